/*
 * Two settings forms built on FormScreen. The theme form reads the preferences DataStore as state
 * and writes the chosen theme back to it, so anything collecting the same store, such as the app
 * theme, follows the change. The passcode form checks two text fields locally and, when they pass,
 * stores the passcode in the passcode SharedPreferences before calling onBack with null.
 */
package com.bw88.wallet.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.core.edit
import com.bw88.wallet.R
import com.bw88.wallet.lib.AppSingleton
import com.bw88.wallet.ui.theme.THEME_DARK
import com.bw88.wallet.ui.theme.THEME_KEY
import com.bw88.wallet.ui.theme.THEME_LIGHT
import kotlinx.coroutines.launch

@Composable
fun AppSettingsScreen(onBack: (Map<String, Any>?) -> Unit) {
    val dataStore = AppSingleton.getDataStore(LocalContext.current)
    val scope = rememberCoroutineScope()
    // Null until the DataStore first emits, so at first no radio button is selected.
    val preferences = dataStore.data.collectAsState(initial = null)
    FormScreen(stringResource(R.string.appSettings), onBack) {
        Text("Theme")
        listOf(THEME_LIGHT to "Light", THEME_DARK to "Dark").forEach { (theme, label) ->
            val selected = preferences.value?.get(THEME_KEY) == theme
            // Selecting a row launches a coroutine that writes the theme key; the selection shown
            // comes back through the collected preferences, not from local state.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.selectable(selected) { scope.launch { dataStore.edit { it[THEME_KEY] = theme } } }
            ) {
                // onClick is null because the whole row handles selection through selectable.
                RadioButton(selected = selected, onClick = null)
                Text(label)
            }
        }
    }
}

@Composable
fun SetPasscodeScreen(onBack: (Map<String, Any>?) -> Unit) {
    val context = LocalContext.current
    val passcode = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    FormScreen(stringResource(R.string.setPasscode), onBack, error.value) {
        FormField(passcode, "Passcode", password = true)
        FormField(confirm, "Confirm passcode", password = true)
        Button(onClick = {
            error.value = when {
                // The emptiness check comes first, so with both fields empty the passcode is
                // refused even though they match.
                passcode.value.isEmpty() -> "Passcode is required"
                passcode.value != confirm.value -> "Passcodes do not match"
                else -> ""
            }
            if (error.value.isEmpty()) {
                PasscodeLockViewModel.savePasscode(context, passcode.value)
                onBack(null)
            }
        }) { Text(stringResource(R.string.setPasscode)) }
    }
}
