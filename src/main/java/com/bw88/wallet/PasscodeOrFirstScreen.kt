/*
 * Chooses this destination's content each time it composes. It shows FirstScreen when isPasscodeOk
 * accepts the view model and context, and PasscodeLockScreen otherwise.
 */
package com.bw88.wallet

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bw88.wallet.ui.FirstScreen
import com.bw88.wallet.ui.PasscodeLockViewModel
import com.bw88.wallet.ui.sub.PasscodeLockScreen

/**
 * The one PasscodeLockViewModel goes both to the check and to the lock screen, so both work on the
 * same instance.
 */
class PasscodeOrFirstScreen(private val passcodeLockViewModel: PasscodeLockViewModel,
    private val context: Context, private val navController: NavHostController): @Composable (NavBackStackEntry) -> Unit {
    /**
     * The check runs during composition, so the choice of screen changes only when this content
     * recomposes.
     */
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // Show the lock screen until the passcode check passes
        if (isPasscodeOk(passcodeLockViewModel, context))
            // FirstScreenNavigation shares this entry's NavHostController.
            FirstScreen(navigation = FirstScreenNavigation(navController))
        else
            PasscodeLockScreen(passcodeLockViewModel = passcodeLockViewModel)
    }
}
