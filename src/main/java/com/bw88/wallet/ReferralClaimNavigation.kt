package com.bw88.wallet

import androidx.navigation.NavHostController

/**
 * Back callback for ReferralClaimScreen; it passes params to onBack, null included.
 */
class ReferralClaimNavigation(private val navController: NavHostController): (Map<String,Any?>?) -> Unit {
    override fun invoke(params: Map<String,Any?>?) {
        onBack(navController, params)
    }
}
