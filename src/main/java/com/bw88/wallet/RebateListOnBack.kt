/*
 * Callback for the rebate list that passes the controller and the optional params to the shared
 * onBack helper.
 */
package com.bw88.wallet

import androidx.navigation.NavHostController

class RebateListOnBack(private val navController: NavHostController): (Map<String,Any?>?) -> Unit {
    override fun invoke(params: Map<String,Any?>?) {
        onBack(navController, params)
    }
}
