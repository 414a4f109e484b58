package com.bw88.wallet

import androidx.navigation.NavHostController

/**
 * Back callback for the contact web screen; it passes nullable params to onBack.
 */
class ContactOnBack(private val navController: NavHostController): (Map<String,Any?>?) -> Unit {
    override fun invoke(params: Map<String,Any?>?) {
        onBack(navController, params)
    }
}
