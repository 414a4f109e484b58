package com.bw88.wallet

import androidx.navigation.NavHostController

/**
 * Back callback for ReferralListScreen; null params are passed through unchanged.
 */
class ReferralListOnBack(private val navController: NavHostController): (Map<String,Any?>?) -> Unit {
    override fun invoke(params: Map<String,Any?>?) {
        onBack(navController, params)
    }
}
