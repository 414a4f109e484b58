package com.bw88.wallet

import androidx.navigation.NavHostController

/**
 * Back callback for the transfer list screen.
 */
class TransferListOnBack(private val navController: NavHostController): (Map<String,Any?>?) -> Unit {
    override fun invoke(params: Map<String,Any?>?) {
        onBack(navController, params)
    }
}
