package com.bw88.wallet

import androidx.navigation.NavHostController

/**
 * (route, params) callback of FirstScreen; going Home clears the back stack, as NavigateHome does.
 */
class FirstScreenNavigation(private val navController: NavHostController): (String, Map<String,Any?>?) -> Unit {
    override fun invoke(route: String, params: Map<String,Any?>?) {
        navigate(navController, route, params, route == Screen.Home.route)
    }
}
