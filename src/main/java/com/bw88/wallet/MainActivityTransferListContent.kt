package com.bw88.wallet

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.TransferListScreen

/** Navigation destination content that shows the transfer list screen. */
internal class MainActivityTransferListContent(
    private val navController: NavHostController,
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The arguments are positional: a null first, then two callbacks wrapping the same
        // navController. A new pair is built on every invocation.
        TransferListScreen(
            null,
            MainActivityTransferListContent1(navController),
            MainActivityTransferListContent2(navController)
        )
    }
}
