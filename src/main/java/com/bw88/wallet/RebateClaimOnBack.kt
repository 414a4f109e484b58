/*
 * Callback for the rebate claim screen that hands the controller and the optional params to the
 * shared onBack helper.
 */
package com.bw88.wallet

import androidx.navigation.NavHostController

class RebateClaimOnBack(private val navController: NavHostController): (Map<String,Any?>?) -> Unit {
    override fun invoke(params: Map<String,Any?>?) {
        onBack(navController, params)
    }
}
