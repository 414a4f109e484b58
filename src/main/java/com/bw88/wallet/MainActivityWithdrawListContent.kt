package com.bw88.wallet

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.WithdrawListScreen

/** Navigation destination content that shows the withdrawal list screen. */
internal class MainActivityWithdrawListContent(
    private val navController: NavHostController,
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Both callbacks receive the same navController held by this destination. The composer and
        // changed arguments are not passed on.
        WithdrawListScreen(null, MainActivityWithdrawListContent1(navController), MainActivityWithdrawListContent2(navController))
    }
}
