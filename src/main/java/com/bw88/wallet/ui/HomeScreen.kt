/*
 * Renders the signed-in home screen: a top bar with live chat and an account menu, a column of
 * action buttons that navigate elsewhere, and a version footer. On entry and whenever the stored
 * start message changes, it collects the remote config from the view model. That config decides
 * several things: whether to route to the update screen, whether live chat is offered, which
 * passcode, referral and rebate options appear, and whether to show a start-message snackbar.
 * Navigation is delegated entirely to the `navigate` and `navigateFirst` callbacks, and remembered
 * state links the config collector to the UI below it.
 */
package com.bw88.wallet.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bw88.wallet.BuildConfig
import com.bw88.wallet.R
import com.bw88.wallet.Screen
import com.bw88.wallet.lib.AppSingleton
import com.bw88.wallet.model.LiveChat
import java.util.Locale
import kotlinx.coroutines.launch
import timber.log.Timber

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    viewModel: HomeViewModel = viewModel(),
    navigate: (route: String, args: Map<String, Any?>?) -> Unit,
    navigateFirst: () -> Unit
) {
    val ctx = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    val lastStartMessageKey = stringPreferencesKey("lastStartMessage")
    val promptSetPasscodeKey = stringPreferencesKey("promptSetPassword")
    // The DataStore flow starts as null, so `preferences` is null until the first read completes.
    // Until then `lastStartMessage` is "". When the stored value arrives, the key of the effect
    // below changes from "" to that value and the effect restarts.
    val preferencesFlow = AppSingleton.getDataStore(ctx).data.collectAsState(initial = null)
    val preferences = preferencesFlow.value
    val lastStartMessage = preferences?.get(lastStartMessageKey) ?: ""

    // These four flags start empty or false and are filled only from the config collector. A
    // config without live chat settings or feature flags therefore leaves the button hidden and
    // the options off.
    val liveChat = remember { mutableStateOf<LiveChat?>(null) }
    val enablePasscode = remember { mutableStateOf(false) }
    val enableReferral = remember { mutableStateOf(false) }
    val enableRebate = remember { mutableStateOf(false) }

    val brand = stringResource(R.string.brand)

    // Keyed on `lastStartMessage`, this restarts the whole fetch-and-collect each time that value
    // changes. That includes right after a dismissed snackbar message is saved.
    LaunchedEffect(lastStartMessage) {
        try {
            // Every config emission runs the update check, the flag updates, the passcode prompt
            // and the snackbar logic in that order. A null config or null `android` section skips
            // all of them.
            viewModel.fetchConfig(brand)
                .collect { config ->
                    config?.android?.let { android ->
                        if (android.versionCode != null && android.versionCode!! > 58)
                            // With a config `versionCode` of 59, for example, the update route is
                            // pushed with that code and the download URL. The URL falls back to an
                            // empty string when it is missing. A `versionCode` of 58 or null skips
                            // this.
                            navigate(
                                Screen.DownloadUpdate.route,
                                mapOf("versionCode" to android.versionCode, "url" to (android.downloadUrl ?: ""))
                            )


                        // Live chat appears only when a license string is present and non-empty.
                        // The group is passed as given, possibly null.
                        if (!android.liveChatLicense.isNullOrEmpty()) {
                            liveChat.value = LiveChat(android.liveChatGroup, android.liveChatLicense)
                        }
                        // Comparing with `== true` maps both false and null from the config to
                        // false.
                        enablePasscode.value = android.enablePasscode == true
                        enableReferral.value = android.enableReferral == true
                        enableRebate.value = android.enableRebate == true

                        // A required update stays on top: no passcode prompt is pushed over it.
                        if (android.versionCode != null && android.versionCode!! > 58) return@let
                        // The prompt flag is written before navigating. Because of that, the
                        // passcode screen is pushed only while the stored flag is absent, and
                        // later emissions or launches find it set.
                        if (enablePasscode.value) {
                            // prompt to set a passcode only once
                            if (preferencesFlow.value?.get(promptSetPasscodeKey) == null) {
                                AppSingleton.getDataStore(ctx).edit {
                                    it[promptSetPasscodeKey] = "1"
                                }
                                navigate(Screen.SetPasscode.route, null)
                            }
                        }
                    }

                    config?.android?.apply {
                        startMessage?.apply {
                            // The message shows only when it is non-empty and differs from the one
                            // last saved. For example, a config message "Welcome" with "Welcome"
                            // already stored shows nothing.
                            if (isNotEmpty() && this != lastStartMessage) {
                                // `showSnackbar` suspends until the snackbar goes away. With
                                // Indefinite duration that happens only through the dismiss
                                // action, so collection of further config values waits here.
                                val result = snackbarHostState.showSnackbar(
                                    message = this,
                                    actionLabel = null,
                                    duration = SnackbarDuration.Indefinite,
                                    withDismissAction = true,
                                )
                                // Only an explicit dismissal records the message. Any other result
                                // leaves it unsaved, so it can show again on a later emission or
                                // visit.
                                when (result) {
                                    // The save is launched in the composition's scope instead of
                                    // being awaited inside the effect. The write it makes changes
                                    // `lastStartMessage`, which restarts this effect.
                                    SnackbarResult.Dismissed -> scope.launch {
                                        saveLastStartMessage(ctx, lastStartMessageKey, this@apply)
                                    }

                                    else -> {}
                                }
                            }
                        }
                    }
                }
        } catch (e: Exception) {
            // Any exception from fetching or collecting ends collection for this run of the
            // effect. It is logged and not rethrown.
            Timber.e(e)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Home") },
                actions = {
                    val openMenu = remember { mutableStateOf(false) }
                    liveChat.value?.let {
                        // The live chat URL is built on each tap from the view model's current
                        // user. A missing `userId` becomes "NA" and a missing `refId` becomes
                        // empty. The URL is then opened through an ACTION_VIEW intent.
                        TextButton({
                            val uri = it.getEncodedURL(
                                userId = viewModel.userId ?: "NA",
                                refId = viewModel.refId.orEmpty(),
                                theme = viewModel.theme
                            )
                            ctx.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    uri.toUri()
                                )
                            )
                        }) {
                            Text(stringResource(R.string.liveChat))
                        }
                    }
                    IconButton({
                        // `openMenu` is remembered inside the actions slot and controls the
                        // dropdown's expansion. Each menu item closes it after acting.
                        openMenu.value = true
                    }) {
                        Icon(Icons.Default.MoreVert, "menu")
                    }
                    DropdownMenu(
                        expanded = openMenu.value,
                        onDismissRequest = { openMenu.value = false },
                    ) {
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.accountSettings)) },
                            onClick = { navigate(Screen.AccountSettings.route, null); openMenu.value = false },
                            leadingIcon = { Icon(Icons.Filled.Settings, "accountSettings") }
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.appSettings)) },
                            onClick = { navigate(Screen.AppSettings.route, null); openMenu.value = false },
                            leadingIcon = { Icon(Icons.Filled.Settings, "appSettings") }
                        )
                        // The passcode item appears when the config enables passcodes or when the
                        // view model reports a passcode is available for this context. Either
                        // condition is enough.
                        if (enablePasscode.value || viewModel.isPasscodeAvailable(ctx)) {
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.updatePasscode)) },
                                onClick = { navigate(Screen.SetPasscode.route, null); openMenu.value = false },
                                leadingIcon = { Icon(Icons.Filled.Settings, "updatePasscode") }
                            )
                        }
                        // Logout calls the view model first and then `navigateFirst`, before
                        // closing the menu.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.logout)) },
                            onClick = { viewModel.logout(); navigateFirst(); openMenu.value = false },
                            leadingIcon = { Icon(Icons.AutoMirrored.Filled.Logout, "logout") }
                        )
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                item {
                    Text(text = viewModel.userId ?: "NA")
                }

                // `Option` is a local class that pairs a label string resource, an icon drawable
                // and a navigation action for one button.
                class Option(val stringId: Int, val resId: Int, val onClick: () -> Unit)

                val actions = listOf(
                    Option(R.string.deposit, R.drawable.ic_deposit, onClick = { navigate(Screen.Deposit.route, null) }),
                    Option(R.string.withdraw, R.drawable.ic_withdraw, onClick = { navigate(Screen.WithdrawList.route, null) }),
                    Option(R.string.transfer, R.drawable.ic_transfer, onClick = { navigate(Screen.TransferList.route, null) }),
                    Option(R.string.referral, R.drawable.ic_reward, onClick = { navigate(Screen.ReferralList.route, null) }),
                    Option(R.string.rebate, R.drawable.ic_reward, onClick = { navigate(Screen.RebateList.route, null) }),
                    Option(R.string.playGames, R.drawable.ic_play, onClick = { navigate(Screen.GameList.route, null) }),
                    Option(R.string.promotion, R.drawable.ic_promotion, onClick = { navigate(Screen.Promotion.route, null) }),
                    Option(R.string.contactUs, R.drawable.ic_contact_us, onClick = { navigate(Screen.Contact.route, null) }),
                )
                // Every option is emitted as an item. Referral and rebate items render nothing
                // when their config flag is false, so they take no space in the list.
                items(actions) {
                    if (it.stringId == R.string.referral && !enableReferral.value) {
                    } else if (it.stringId == R.string.rebate && !enableRebate.value) {

                    } else {
                        // The spacer sits above each visible button, giving 16dp between buttons
                        // and 16dp above the first.
                        Spacer(modifier = Modifier.height(16.dp))

                        Button(
                            onClick = it.onClick,
                            modifier = Modifier.width(180.dp),
                        ) {
                            // The label string is reused as the icon's content description, so
                            // accessibility services read the same text as the button.
                            Icon(
                                painter = painterResource(it.resId),
                                contentDescription = stringResource(id = it.stringId),
                                modifier = Modifier.width(32.dp)
                            )
                            // Weight 1 lets the label fill the fixed 180dp button width left over
                            // after the 32dp icon.
                            Text(
                                text = stringResource(it.stringId), modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 8.dp)
                            )
                        }
                    }
                }

                item {
                    Column(
                        modifier = Modifier.padding(top = 16.dp, start = 8.dp, end = 8.dp)
                    ) {
                        Text(text = "Version ${BuildConfig.VERSION_NAME}")
                        // `Locale.ROOT` keeps uppercasing independent of the device locale. When
                        // `amb` is null, the fixed rights text is shown instead.
                        Text(text = "${viewModel.amb?.uppercase(Locale.ROOT) ?: "All Rights Reserved"}")
                        Text(text = "by Example Corp")
                    }
                }
            }
        }
    }
}

/**
 * This writes the dismissed start message to DataStore under the given key. The `lastStartMessage`
 * read at the top of `HomeScreen` picks the new value up from the preferences flow.
 */
private suspend fun saveLastStartMessage(ctx: Context, key: Preferences.Key<String>, message: String) {
    AppSingleton.getDataStore(ctx).edit {
        it[key] = message
        // The log line runs inside the edit transaction, once per save.
        Timber.d("save=$message")
    }
}
