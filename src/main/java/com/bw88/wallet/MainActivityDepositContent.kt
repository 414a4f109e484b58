/*
 * Renders the deposit screen as the content of a navigation destination, giving it navigation
 * built from the controller this class holds.
 */
package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.DepositScreen

/** Navigation destination content that shows the deposit screen. */
internal class MainActivityDepositContent(
    private val navController: NavHostController,
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        it: NavBackStackEntry,
    ) {
        // A new DepositNavigation is built each time invoke runs, and the back stack entry is
        // never read.
        DepositScreen(navigation = DepositNavigation(navController))
    }
}
