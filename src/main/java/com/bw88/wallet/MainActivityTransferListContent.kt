package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.TransferListScreen

/** Navigation destination content that shows the transfer list screen. */
internal class MainActivityTransferListContent(
    private val navController: NavHostController,
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        it: NavBackStackEntry,
    ) {
        // Two callbacks wrapping the same navController. A new pair is built on every invocation.
        TransferListScreen(
            navigate = TransferListNavigate(navController),
            onBack = TransferListOnBack(navController)
        )
    }
}
