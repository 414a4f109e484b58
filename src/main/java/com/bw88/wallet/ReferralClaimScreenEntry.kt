/*
 * Destination content for the referral claim screen. The screen receives a single
 * ReferralClaimNavigation built on this entry's NavHostController and no separate onBack callback.
 */
package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.sub.ReferralClaimScreen

class ReferralClaimScreenEntry(private val navController: NavHostController): @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        ReferralClaimScreen(navigation = ReferralClaimNavigation(navController))
    }
}
