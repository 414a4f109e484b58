package com.bw88.wallet

import androidx.navigation.NavHostController

/**
 * Adapts navigate to the (route, params) callback shape for ReferralListScreen; params may be null.
 */
class ReferralListNavigation(private val navController: NavHostController): (String, Map<String,Any?>?) -> Unit {
    override fun invoke(route: String, params: Map<String,Any?>?) {
        navigate(navController, route, params)
    }
}
