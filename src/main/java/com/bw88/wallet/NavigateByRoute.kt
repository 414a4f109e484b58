/*
 * Wraps the shared navigate helper as a two-argument callback. The route and the optional params
 * are forwarded through its three-argument form.
 */
package com.bw88.wallet

import androidx.navigation.NavHostController

class NavigateByRoute(private val navController: NavHostController): (String, Map<String,Any?>?) -> Unit {
    override fun invoke(route: String, params: Map<String,Any?>?) {
        navigate(navController, route, params)
    }
}
