/*
 * Destination content for the rebate claim screen. The screen receives only an onBack callback, a
 * RebateClaimOnBack built on this entry's NavHostController.
 */
package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.sub.RebateClaimScreen

class RebateClaimScreenEntry(private val navController: NavHostController): @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        RebateClaimScreen(onBack = RebateClaimOnBack(navController))
    }
}
