/*
 * Shows a back-arrow icon button that invokes the supplied back callback.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The click lambda is remembered with onBack as its key, so recomposition reuses it until a
 * different callback is passed.
 */
@Composable
fun BackButtonContent(onBack: (Map<String, Any>?) -> Unit) {
    // Going back passes no result to the previous screen
    IconButton(onClick = remember(onBack) { { onBack(null) } }) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }
}
