/*
 * Builds the app's navigation graph and the helpers that the screen callbacks use. MainScreen
 * remembers one NavHostController and maps each route to its screen, starting at the First route.
 * Screens receive lambdas or small callback objects that wrap that controller. navigate turns a
 * params map into a query string and can clear the back stack. onBack writes params into the
 * previous entry's saved state before popping. isPasscodeOk decides whether the passcode gate can
 * be skipped.
 */
package com.bw88.wallet

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.bw88.wallet.ui.AccountSettingsScreen
import com.bw88.wallet.ui.AppSettingsScreen
import com.bw88.wallet.ui.ChangePasswordScreen
import com.bw88.wallet.ui.ChangePhoneNumberScreen
import com.bw88.wallet.ui.DepositListScreen
import com.bw88.wallet.ui.ForgotPasswordScreen
import com.bw88.wallet.ui.HomeScreen
import com.bw88.wallet.ui.PasscodeLockViewModel
import com.bw88.wallet.ui.RegisterScreen
import com.bw88.wallet.ui.SetPasscodeScreen
import com.bw88.wallet.ui.SignInScreen

@Composable
fun MainScreen() {
    // Remembered so the same controller, and with it the back stack, survives recomposition.
    val navController = rememberNavController()
    val context = LocalContext.current
    // Obtained outside the NavHost, so it is not tied to a single back stack entry and keeps its
    // unlock state as the route changes.
    val passcodeLockViewModel: PasscodeLockViewModel = viewModel()
    val back: (Map<String, Any?>?) -> Unit = { onBack(navController, it) }
    val navigateByRoute = NavigateByRoute(navController)
    NavHost(navController, startDestination = Screen.First.route) {
        composable(Screen.First.route) { PasscodeOrFirstScreen(passcodeLockViewModel, context, navController)(it) }
        composable(Screen.SignIn.route) { SignInScreen(navigateByRoute, NavigateHome(navController), back) }
        composable(Screen.Register.route) { RegisterScreen(NavigateHome(navController), back) }
        composable(Screen.ForgotPassword.route) { ForgotPasswordScreen(back) }
        composable(Screen.Home.route) { HomeScreen(navigate = navigateByRoute, navigateFirst = NavigateFirst(navController)) }
        composable(Screen.DepositList.route) { DepositListScreen(navigateByRoute, back) }
        composable(Screen.Deposit.route) { MainActivityDepositContent(navController)(it) }
        composable(Screen.WithdrawList.route) { MainActivityWithdrawListContent(navController)(it) }
        composable(Screen.Withdraw.route) { MainActivityWithdrawContent(navController)(it) }
        composable(Screen.TransferList.route) { MainActivityTransferListContent(navController)(it) }
        composable(Screen.Transfer.route) { TransferScreenEntry(navController)(it) }
        composable(Screen.GameList.route) { GameListScreenEntry(navController)(it) }
        composable(Screen.ReferralList.route) { ReferralListScreenEntry(navController)(it) }
        composable(Screen.ReferralClaim.route) { ReferralClaimScreenEntry(navController)(it) }
        composable(Screen.RebateList.route) { RebateListScreenEntry(navController)(it) }
        composable(Screen.RebateClaim.route) { RebateClaimScreenEntry(navController)(it) }
        composable(Screen.Promotion.route) { PromotionWebScreenEntry(navController)(it) }
        composable(Screen.Contact.route) { ContactWebScreenEntry(navController)(it) }
        composable(Screen.ChangePassword.route) { ChangePasswordScreen(back) }
        composable(Screen.ChangePhoneNumber.route) { ChangePhoneNumberScreen(back) }
        // The update route takes url and versionCode as optional query arguments. url may be
        // missing or null, and a missing versionCode reads as 0.
        composable(
            "${Screen.DownloadUpdate.route}?url={url}&versionCode={versionCode}",
            arguments = listOf(
                navArgument("url") { type = NavType.StringType; nullable = true },
                navArgument("versionCode") { type = NavType.IntType; defaultValue = 0 },
            )
        ) { `ComposableSingletons$MainActivityKt`.`lambda-4`(it) }
        composable(Screen.SetPasscode.route) { SetPasscodeScreen(back) }
        composable(Screen.AccountSettings.route) { AccountSettingsScreen(navigateByRoute, back) }
        composable(Screen.AppSettings.route) { AppSettingsScreen(back) }
    }
}

/** opens the route with params as its arguments; clear empties the back stack first */
fun navigate(navController: NavHostController, route: String, params: Map<String, Any?>?, clear: Boolean = false) {
    // Each entry becomes key=value, with the value percent-encoded and null written as empty; keys
    // are used as given. Example: mapOf("id" to 7, "note" to "a b", "x" to null) gives
    // id=7&note=a%20b&x=.
    val query = params.orEmpty().entries.joinToString("&") { (key, value) -> "$key=${Uri.encode(value?.toString().orEmpty())}" }
    // Null or empty params give the bare route, with no trailing '?'.
    navController.navigate(if (query.isEmpty()) route else "$route?$query") {
        // Popping up to the graph's own id, inclusive, removes every entry on the back stack
        // before the new destination is added, so the new screen becomes the only entry.
        if (clear) popUpTo(navController.graph.id) { inclusive = true }
    }
}

/** goes back, handing params to the screen below through its saved state */
fun onBack(navController: NavHostController, params: Map<String, Any?>?) {
    // Values must be set before popping, because afterwards previousBackStackEntry would be a
    // different entry. With null params, or no previous entry, nothing is written.
    params?.forEach { (key, value) -> navController.previousBackStackEntry?.savedStateHandle?.set(key, value) }
    navController.popBackStack()
}

/** no passcode is stored, or it has been entered */
fun isPasscodeOk(passcodeLockViewModel: PasscodeLockViewModel, context: Context) =
    passcodeLockViewModel.unlocked || PasscodeLockViewModel.storedPasscode(context) == null
