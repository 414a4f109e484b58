/*
 * Shows the contact web page as a navigation destination. Its back action is a ContactOnBack built
 * on the same NavHostController this entry holds, so leaving the page goes through that
 * controller.
 */
package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.WebScreen
import com.bw88.wallet.ui.WebScreenType

/**
 * The class is typed as the composable function that a navigation graph takes as a route's
 * content.
 */
class ContactWebScreenEntry(private val navController: NavHostController): @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        WebScreen(WebScreenType.contact, onBack = ContactOnBack(navController))
    }
}
