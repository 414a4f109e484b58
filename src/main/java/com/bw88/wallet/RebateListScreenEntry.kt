/*
 * Composes the rebate list screen for a navigation destination. It receives RebateListNavigate for
 * navigation and RebateListOnBack for going back, and both wrap this entry's NavHostController.
 */
package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.sub.RebateListScreen

class RebateListScreenEntry(private val navController: NavHostController): @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        RebateListScreen(navigation = RebateListNavigate(navController),
            onBack = RebateListOnBack(navController))
    }
}
