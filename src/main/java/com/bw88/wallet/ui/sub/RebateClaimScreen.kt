/*
 * Shows a rebate claim form in a Scaffold locked to portrait, with back and support icons in the
 * top bar. It collects the brand's user, game options and public IP from flows as Compose state,
 * and keeps the busy flag, error text, chosen game and amount text in remembered state. All of
 * these, with a coroutine scope and onBack, go to RebateClaimLazyContent, whose result builds the
 * list rows. A loading dialog covers the list while busy is true.
 */
package com.bw88.wallet.ui.sub

import android.content.pm.ActivityInfo
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bw88.wallet.MainActivity
import com.bw88.wallet.R
import com.bw88.wallet.lib.Util
import com.bw88.wallet.ui.BusyDialog
import com.bw88.wallet.ui.LockScreenOrientation
import com.bw88.wallet.ui.OutlinedDropdown
import java.util.Locale
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RebateClaimScreen(viewModel: RebateClaimViewModel = viewModel(), onBack: (Map<String, Any?>?) -> Unit) {
    // Fixes the orientation while this screen is in composition, so the form is laid out in
    // portrait only.
    LockScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    // busy and error are passed down to RebateClaimLazyContent; busy also decides whether the
    // dialog at the end of this function is drawn.
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The brand string is the key both fetchUser and fetchGames take, so they load data for the
    // same brand.
    val brand = context.getString(R.string.brand)
    // Stays "" until the flow emits.
    val ipAddr = Util.getPublicIpFlow.collectAsState("")
    // user stays null until the flow emits, so the amount field first shows "0.00".
    val user = viewModel.fetchUser(brand).collectAsState(null)
    // Until fetchGames emits, the only option is a placeholder with an empty key.
    val gameOptions = viewModel.fetchGames(brand).collectAsState(mapOf("" to "Select ..."))
    // remember has no key, so later gameOptions emissions never change the selection. It starts on
    // the first entry, which is the placeholder until games load.
    val gameSelectedOption = remember { mutableStateOf(gameOptions.value.entries.first()) }
    // Keyed on rebCredit, so the field refills whenever the credit changes. For example, 12.5
    // becomes "12.50" and null becomes "0.00".
    val amountString = remember(key1 = user.value?.rebCredit) { mutableStateOf(String.format(Locale.ROOT, "%.2f", user.value?.rebCredit ?: 0f)) }

    Scaffold(topBar = {
        TopAppBar(title = { Text(text = "Rebate Claim")},
        navigationIcon = {
            IconButton(onClick = { onBack(null) }) {
                Icon(
                    painter = painterResource(id = R.drawable.arrow_back_24px),
                    contentDescription = "Back",
                )
            }
        },
        actions = {
            IconButton(onClick = {}) {
                Icon(
                    painter = painterResource(id = R.drawable.support_agent_24px),
                    contentDescription = "Support",
                )
            }
        })
    }) {
        // Padding from the Scaffold keeps the list below the top bar.
        Box(modifier = Modifier.padding(it)) {
            LazyColumn(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // invoke(this) runs the returned builder inside this LazyColumn's scope, so its
                // items become rows of this list.
                RebateClaimLazyContent(gameOptions, gameSelectedOption, amountString, scope, error, context, user, viewModel, brand, onBack, busy, ipAddr).invoke(this)
            }
            // Declared after the LazyColumn inside the Box, so the dialog is drawn on top of the
            // list.
            if (busy.value) BusyDialog(stringResource(R.string.loading))
        }
    }
}
