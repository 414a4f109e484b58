/*
 * Shows a referral code label, then a row holding the user's phone number, which serves as the
 * code, and a copy button. The text and the button both read the shared user state. Tapping the
 * button copies the current number to the clipboard and shows a long toast.
 */
package com.bw88.wallet.ui.sub

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import com.bw88.wallet.R
import com.bw88.wallet.model.User

class ReferralCodeRow(private val userState: State<User?>, private val clipboardManager: ClipboardManager, private val context: Context) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = stringResource(R.string.referralCode),
            style = MaterialTheme.typography.bodySmall
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = userState.value?.phoneNumber ?: "NA",
                style = MaterialTheme.typography.titleMedium
            )
            // The state is read when the tap happens, not at composition. With no user, an empty
            // string is copied rather than NA, and the toast is still shown.
            IconButton(onClick = {
                // Copy to clipboard
                clipboardManager.setText(AnnotatedString(userState.value?.phoneNumber ?: ""))
                Toast.makeText(context, "Referral Code copied", Toast.LENGTH_LONG).show()
            }) { Icon(Icons.Filled.ContentCopy, contentDescription = null) }
        }
    }
}
