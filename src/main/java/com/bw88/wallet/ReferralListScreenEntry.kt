/*
 * Composes the referral list screen for a navigation destination. It passes ReferralListNavigation
 * as the navigation callback and ReferralListOnBack as the onBack callback, both built on one
 * NavHostController.
 */
package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.sub.ReferralListScreen

class ReferralListScreenEntry(private val navController: NavHostController): @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        ReferralListScreen(navigation = ReferralListNavigation(navController) ,
            onBack = ReferralListOnBack(navController))
    }
}
