/*
 * Shows the promotion web page as a navigation destination. WebScreen is given the promotion type
 * and a PromotionOnBack, both tied to this entry's NavHostController.
 */
package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.WebScreen
import com.bw88.wallet.ui.WebScreenType

/**
 * Has the same shape as ContactWebScreenEntry. Only the WebScreenType and the back callback class
 * differ.
 */
class PromotionWebScreenEntry(private val navController: NavHostController): @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        WebScreen(WebScreenType.promotion, onBack = PromotionOnBack(navController))
    }
}
