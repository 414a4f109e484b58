/*
 * Wraps a back callback in an arrow icon button; each tap calls the callback with null, so no
 * result map is passed back.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

class BackNavigationIcon(private val onBack: (Map<String, Any>?) -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = { onBack(null) }) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
    }
}
