package com.bw88.wallet

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.WithdrawScreen

/** Navigation destination content that shows the withdrawal screen. */
internal class MainActivityWithdrawContent(
    private val navController: NavHostController,
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    /**
     * None of the three arguments is read, so the screen depends only on the navController held
     * here.
     */
    override fun invoke(
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        WithdrawScreen(null, MainActivityWithdrawContent1(navController))
    }
}
