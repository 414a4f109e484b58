/*
 * Composes the game list screen for a navigation destination. It supplies GameListNavigate as the
 * navigation callback and GameListOnBack as the onBack callback, and both are built on this
 * entry's one NavHostController.
 */
package com.bw88.wallet

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.GameListScreen

class GameListScreenEntry(private val navController: NavHostController): @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        GameListScreen(navigation = GameListNavigate(navController),
            onBack = GameListOnBack(navController))
    }
}
