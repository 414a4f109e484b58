package com.bw88.wallet

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.DepositScreen

/** Navigation destination content that shows the deposit screen. */
internal class MainActivityDepositContent(
    private val navController: NavHostController,
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // A new callback object wrapping navController is built on every invocation. The back
        // stack entry is never read.
        DepositScreen(null, MainActivityDepositContent1(navController))
    }
}
