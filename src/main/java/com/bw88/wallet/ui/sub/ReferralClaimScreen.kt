/*
 * Builds the referral-credit claim screen, locked to portrait. It collects the user and game list
 * from the view model, plus the public IP from Util, as Compose state. These go into
 * ReferralClaimLazyContent inside a scaffold, along with shared mutable state: the busy flag,
 * error text, selected game and formatted amount. A busy dialog covers the list while showBusy is
 * true. The helpers at the end set or clear the shared error text, and showing an error also
 * raises a long toast.
 */
package com.bw88.wallet.ui.sub

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bw88.wallet.R
import com.bw88.wallet.lib.Util
import com.bw88.wallet.model.User
import com.bw88.wallet.ui.BusyDialog
import com.bw88.wallet.ui.LockScreenOrientation

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReferralClaimScreen(viewModel: ReferralClaimViewModel = viewModel(), navigation: (Map<String, Any?>?) -> Unit) {
    LockScreenOrientation(SCREEN_ORIENTATION_PORTRAIT)

    // Remembered so the busy flag and error text survive recomposition; both are passed down for
    // the content to change.
    val showBusy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    val brand = context.getString(R.string.brand)

    // Empty until the public IP is resolved; the content must handle that state.
    val ipAddress = Util.getPublicIpFlow.collectAsState(initial = "")
    // Starts as null, so the amount below falls back to zero until the user arrives.
    val user = viewModel.fetchUser(brand).collectAsState(initial = null)
    // The placeholder map gives the selection below a first entry to take, so first() cannot fail
    // on an empty map.
    val gameOptions = viewModel.fetchGames(brand).collectAsState(initial = mapOf("" to "Select ..."))
    // Remembered once from the initial placeholder map, so the selection starts on the empty-keyed
    // "Select ..." entry and is not reset when the real games arrive.
    val selectedOption = remember { mutableStateOf(gameOptions.value.entries.first()) }

    // Re-format the claimable amount whenever the user's referral credit changes
    val amount = user.value?.refCredit
    // Keyed on the credit so a new value rebuilds the text, e.g. 12.5 becomes "12.50" and a null
    // user gives "0.00".
    val amountString = remember(amount) {
        mutableStateOf("%.2f".format(user.value?.refCredit ?: 0.00f))
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { ReferralClaimTitle() },
                navigationIcon = { BackButtonContent(navigation) },
                actions = { ReferralClaimActions() }
            )
        }
    ) {
        Box(
            modifier = Modifier.padding(it)
        ) {
            LazyColumn(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The content builder returns a lambda on the list scope; invoking it with this
                // adds its items to this column.
                ReferralClaimLazyContent(gameOptions, selectedOption, amountString, coroutineScope, error, context, user, viewModel, brand, navigation, showBusy, ipAddress).invoke(this)
            }

            // Placed after the list in the same Box, so the dialog is drawn on top of it.
            if (showBusy.value) {
                BusyDialog(stringResource(R.string.loading))
            }
        }
    }
}

fun ReferralClaimScreenShowToast(context: Context, msg: String) = Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
/**
 * Stores the message for the screen and shows the same text as a long toast.
 */
fun ReferralClaimScreenShowError(error: MutableState<String>, context: Context, msg: String) {
    error.value = msg
    ReferralClaimScreenShowToast(context, msg)
}

/**
 * Resets to the empty string the screen starts with.
 */
fun ReferralClaimScreenClearError(error: MutableState<String>) {
    error.value = ""
}
