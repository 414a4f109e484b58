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
import com.bw88.wallet.lib.Backend
import com.bw88.wallet.lib.Util
import com.bw88.wallet.ui.BusyDialog
import com.bw88.wallet.ui.LockScreenOrientation
import com.bw88.wallet.ui.OutlinedDropdown
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RebateClaimScreen(viewModel: RebateClaimViewModel = viewModel(), onBack: (Map<String, Any?>?) -> Unit) {
    LockScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val brand = context.getString(R.string.brand)
    // Stays null until the flow emits, and is passed to submitClaim as it is.
    val ipAddr by Util.getPublicIpFlow.collectAsState(null)
    val user by viewModel.fetchUser(brand).collectAsState(null)
    // Until fetchGames emits, the only option is a placeholder with a null key.
    val gameOptions by viewModel.fetchGames(brand).collectAsState(mapOf(null to "Select ..."))
    // remember has no key, so later gameOptions emissions never change the selection. It starts on
    // the first entry, which is the null-keyed placeholder until games load.
    var gameSelectedOption by remember { mutableStateOf(gameOptions.entries.first()) }
    // Keyed on refCredit, so the field refills whenever the credit changes. For example, 12.5
    // becomes "12.50" and null becomes "0.00".
    var amountString by remember(key1 = user?.refCredit) { mutableStateOf(String.format("%.2f", user?.refCredit ?: 0f)) }
    fun String?.showToast() = Toast.makeText(context, this, Toast.LENGTH_LONG).show()
    fun String.showError() {
        error = this
        this.showToast()
    }
    fun clearError() {
        error = ""
    }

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
        Box(modifier = Modifier.padding(it)) {
            LazyColumn(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                item(key = "game") {
                    OutlinedDropdown(
                        label = stringResource(R.string.game),
                        options = gameOptions,
                        selectedOption = gameSelectedOption,
                        onSelect = {
                            gameSelectedOption = it
                        }
                    )
                }
                item(key = "amount") {
                    OutlinedTextField(
                        value = amountString,
                        label = { Text(stringResource(R.string.amount)) },
                        trailingIcon = {
                            if (error.isNotBlank()) Icon(Icons.Filled.Warning, "error", tint = MaterialTheme.colorScheme.error)
                        },
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Decimal),
                        modifier = Modifier.fillMaxWidth(),
                        onValueChange = {
                            amountString = it
                        }
                    )
                }
                item(key = "error") {
                    // The error item always exists; when there is no error it renders an empty
                    // Spacer so the keyed list keeps its shape.
                    if (error.isNotBlank()) {
                        Text(text = error, color = MaterialTheme.colorScheme.error)
                    } else {
                        Spacer(modifier = Modifier)
                    }
                }
                item(key = "empty1") { Spacer(modifier = Modifier) }
                item(key = "submit") {
                    // Disabled until fetchUser emits a user, so validation never sees a missing
                    // user at click time.
                    Button(modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = ButtonDefaults.MinHeight), enabled = user != null, onClick = {
                        clearError()
                        amountString = amountString.replace(",", "")
                        val amount = amountString.toFloatOrNull()
                        when {
                            // Commas were stripped and written back to the field before parsing,
                            // so "1,250.5" becomes 1250.5. Any non-null amount passes this step.
                            amount!=null->{}
                            // Blank and malformed input get different messages, and both stop the
                            // submit.
                            amountString.isBlank()->{
                                "amount is required".showError()
                                return@Button
                            }
                            else->{
                                "amount is invalid".showError()
                                return@Button
                            }
                        }
                        when {
                            ((user?.refCredit) ?: 0f) >=50&& user?.isTester ==false->{
                            }
                            ((user?.refCredit) ?: 0f) >=10&& user?.isTester ==true->{
                            }
                            else -> {
                                "Insufficient amount".showError()
                                // Reached when refCredit is below 50 for a non-tester, below 10
                                // for a tester, or when isTester is null. The check reads
                                // refCredit, not the typed amount.
                                return@Button
                            }
                        }
                        busy = true
                        scope.launch{
                            try {
                                // The claim is sent only when Backend.VERSION matches the user's
                                // frontendVersion. On a mismatch the update prompt is shown, and
                                // finally still clears busy.
                                if (Backend.VERSION !=user?.frontendVersion){
                                    (context as? MainActivity)?.showFrontendUpdate()
                                    return@launch
                                }
                                val response=viewModel.submitClaim(
                                    sessionId = user?.sessionId,
                                    member = user?.userId,
                                    game = gameSelectedOption.key,
                                    amount = amount,
                                    ipAddr = ipAddr,
                                    brand = brand,
                                ).first()
                                // A null or empty response means success. Any other string is an
                                // error message from the backend.
                                if (response.isNullOrEmpty()) {
                                    context.run{
                                        getString(R.string.request_submitted).showToast()
                                    }
                                    // Returns refCredit as text under KEY_POINT_DEDUCT, so 75.5
                                    // becomes "75.5", or null if user is null.
                                    onBack(mapOf(ChangePoint.KEY_POINT_DEDUCT to user?.refCredit?.toString()))
                                    return@launch
                                }
                                // Only the exact text "insufficient balance" is swapped for the
                                // localized string. Any other response is shown verbatim.
                                hashMapOf(
                                    "insufficient balance" to context.getString(R.string.insufficient_balance)
                                ).getOrDefault(response, response).showError()
                            } catch (ex: Exception) {
                                // Any exception is shown to the user as its toString text.
                                ex.toString().showError()
                            } finally {
                                // Runs on success, error and the version return, so the busy
                                // dialog never stays stuck.
                                busy = false
                            }
                        }
                    }) {
                        Text(text = stringResource(R.string.submit))
                    }
                }
            }
            if (busy) BusyDialog(stringResource(R.string.loading))
        }
    }
}
