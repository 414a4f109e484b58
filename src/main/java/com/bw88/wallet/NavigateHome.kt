/*
 * Navigates to Screen.Home's route with the caller's params. Like NavigateFirst, it passes true as
 * the fourth argument.
 */
package com.bw88.wallet

import androidx.navigation.NavHostController

class NavigateHome(private val navController: NavHostController): (Map<String,Any?>?) -> Unit {
    override fun invoke(params: Map<String,Any?>?) {
        navigate(navController, Screen.Home.route, params, true)
    }
}
