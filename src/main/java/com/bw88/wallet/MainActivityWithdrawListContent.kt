package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.WithdrawListScreen

/** Navigation destination content that shows the withdrawal list screen. */
internal class MainActivityWithdrawListContent(
    private val navController: NavHostController,
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        it: NavBackStackEntry,
    ) {
        // Both callbacks receive the same navController held by this destination.
        WithdrawListScreen(navigate = WithdrawListNavigate(navController), onBack = WithdrawListOnBack(navController))
    }
}
