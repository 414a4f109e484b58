package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.WithdrawScreen

/** Navigation destination content that shows the withdrawal screen. */
internal class MainActivityWithdrawContent(
    private val navController: NavHostController,
) : @Composable (NavBackStackEntry) -> Unit {
    /**
     * The back stack entry is not read, so the screen depends only on the navController held
     * here.
     */
    @Composable
    override fun invoke(
        it: NavBackStackEntry,
    ) {
        WithdrawScreen(onBack = WithdrawOnBack(navController))
    }
}
