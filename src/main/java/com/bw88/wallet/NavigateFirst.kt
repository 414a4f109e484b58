/*
 * Zero-argument callback that navigates to Screen.First's route with null params and true as
 * navigate's fourth argument.
 */
package com.bw88.wallet

import androidx.navigation.NavHostController

class NavigateFirst(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        navigate(navController, Screen.First.route, null, true)
    }
}
