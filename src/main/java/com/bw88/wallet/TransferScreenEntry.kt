/*
 * Destination content for the transfer screen. The screen gets a TransferNavigation built on this
 * entry's NavHostController as its only callback.
 */
package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.TransferScreen

class TransferScreenEntry(private val navController: NavHostController): @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        TransferScreen(navigation = TransferNavigation(navController))
    }
}
