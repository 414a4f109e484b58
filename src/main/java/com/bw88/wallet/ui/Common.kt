/*
 * Shared form building blocks. FormViewModel holds a form's error text and busy flag as Compose
 * state and runs submissions in its own scope. FormScreen lays out a page with a top bar, the
 * caller's fields, that error and a busy dialog. FormField and OutlinedDropdown are its inputs.
 * LockScreenOrientation pins the activity's orientation for as long as its caller stays composed.
 */
package com.bw88.wallet.ui

import android.app.Activity
import android.app.Application
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bw88.wallet.R
import com.bw88.wallet.ui.sub.BackButtonContent
import kotlinx.coroutines.launch
import timber.log.Timber

/** a form's state: the error of its last submit, and busy while one runs */
open class FormViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Compose state with private setters: only submit changes error and busy, and pages that read
     * them recompose.
     */
    var error by mutableStateOf("")
        private set
    var busy by mutableStateOf(false)
        private set

    /** shows invalid when it is not null; else runs action, then onDone, or shows the failure's message */
    fun submit(invalid: String?, onDone: () -> Unit, action: suspend () -> Unit) {
        // Each submit clears the previous error, or replaces it with the validation message.
        error = invalid.orEmpty()
        // Invalid input never starts the action or sets busy.
        if (invalid != null) return
        busy = true
        viewModelScope.launch {
            try {
                action()
                // onDone runs only when action returned without throwing. An exception thrown from
                // onDone is caught too and shown as the error.
                onDone()
            } catch (e: Exception) {
                Timber.w(e)
                // A failure with no message falls back to the exception's toString.
                error = e.message ?: e.toString()
            }
            // Reached after success and failure alike, so the busy dialog closes either way.
            busy = false
        }
    }
}

@Composable
fun BusyDialog(text: String) {
    // The empty dismiss handler keeps back presses and outside taps from closing the dialog; it
    // goes away only when the caller stops showing it.
    Dialog(onDismissRequest = {}) {
        Surface(shape = MaterialTheme.shapes.medium) { Text(text, modifier = Modifier.padding(24.dp)) }
    }
}

/** holds the activity in the given orientation while the caller is shown */
@Composable
fun LockScreenOrientation(orientation: Int) {
    // A context that isn't an Activity leaves the orientation untouched.
    val activity = LocalContext.current as? Activity ?: return
    DisposableEffect(orientation) {
        // The orientation in force beforehand is saved and restored on dispose. Dispose also runs
        // before a new value is applied when orientation changes.
        val original = activity.requestedOrientation
        activity.requestedOrientation = orientation
        onDispose { activity.requestedOrientation = original }
    }
}

/** a read-only field showing the selected option's label; its arrow opens the options */
@Composable
fun <K> OutlinedDropdown(
    label: String,
    options: Map<K, String>,
    selectedOption: Map.Entry<K, String>,
    onSelect: (Map.Entry<K, String>) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    Box {
        // Read-only, with an ignored change handler, so the value changes only through onSelect.
        OutlinedTextField(
            value = selectedOption.value,
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { IconButton({ expanded = true }) { Icon(Icons.Filled.ArrowDropDown, label) } },
            modifier = Modifier.fillMaxWidth()
        )
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.entries.forEach {
                // Choosing an option reports it and closes the menu; the caller decides what
                // becomes selected.
                DropdownMenuItem(text = { Text(it.value) }, onClick = { onSelect(it); expanded = false })
            }
        }
    }
}

/** a form page: top bar with back, the fields, the error of its last submit, busy while it runs */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FormScreen(
    title: String,
    onBack: ((Map<String, Any>?) -> Unit)?,
    error: String = "",
    busy: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    // The back icon appears only when onBack is given; FirstScreen passes null.
    Scaffold(topBar = {
        TopAppBar(title = { Text(title) }, navigationIcon = { onBack?.let { BackButtonContent(it) } })
    }) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = {
                content()
                if (error.isNotEmpty()) Text(error, color = MaterialTheme.colorScheme.error)
            }
        )
        // The busy dialog shows on top of the page while busy. The error text below the fields
        // appears only when it is not empty.
        if (busy) BusyDialog(stringResource(R.string.loading))
    }
}

@Composable
fun FormField(state: MutableState<String>, label: String, password: Boolean = false) {
    // Every keystroke is written straight into state, and password fields are masked.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth()
    )
}
