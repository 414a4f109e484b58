package com.bw88.wallet

import androidx.navigation.NavHostController

/**
 * Callback of DepositScreen after a deposit is filed: shows the deposit list.
 */
class DepositNavigation(private val navController: NavHostController): (Map<String,Any?>?) -> Unit {
    override fun invoke(params: Map<String,Any?>?) {
        // Back to the list below the form, or a new list when the form was opened elsewhere.
        navController.popBackStack()
        if (navController.currentDestination?.route != Screen.DepositList.route)
            navigate(navController, Screen.DepositList.route, params)
    }
}
