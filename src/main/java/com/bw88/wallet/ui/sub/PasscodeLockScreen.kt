/*
 * A lock form that checks the typed passcode against the stored one through
 * PasscodeLockViewModel.unlock. It never navigates itself; success only flips the view model's
 * unlocked state and clears the error.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.bw88.wallet.R
import com.bw88.wallet.ui.FormField
import com.bw88.wallet.ui.FormScreen
import com.bw88.wallet.ui.PasscodeLockViewModel

@Composable
fun PasscodeLockScreen(passcodeLockViewModel: PasscodeLockViewModel) {
    val context = LocalContext.current
    val passcode = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    FormScreen(stringResource(R.string.app_name), onBack = null, error = error.value) {
        FormField(passcode, "Passcode", password = true)
        // A wrong entry also sets unlocked to false, since unlock assigns the comparison result.
        Button(onClick = {
            error.value = if (passcodeLockViewModel.unlock(context, passcode.value)) "" else "Wrong passcode"
        }) { Text("Unlock") }
    }
}
