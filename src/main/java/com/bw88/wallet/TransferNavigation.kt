package com.bw88.wallet

import androidx.navigation.NavHostController

/**
 * Callback of TransferScreen after a transfer is filed: shows the transfer list.
 */
class TransferNavigation(private val navController: NavHostController): (Map<String,Any?>?) -> Unit {
    override fun invoke(params: Map<String,Any?>?) {
        // Back to the list below the form, or a new list when the form was opened elsewhere.
        navController.popBackStack()
        if (navController.currentDestination?.route != Screen.TransferList.route)
            navigate(navController, Screen.TransferList.route, params)
    }
}
