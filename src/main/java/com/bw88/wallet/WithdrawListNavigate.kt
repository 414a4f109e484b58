package com.bw88.wallet

import androidx.navigation.NavHostController

/**
 * (route, params) callback of the withdrawal list screen: its + opens the withdrawal form.
 */
class WithdrawListNavigate(private val navController: NavHostController): (String, Map<String,Any?>?) -> Unit {
    override fun invoke(route: String, params: Map<String,Any?>?) {
        navigate(navController, route, params)
    }
}
