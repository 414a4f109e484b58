/*
 * Shows a refresh icon button that increments a shared counter state on each click.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun RowScope.RefreshIconContent(refreshItems: MutableState<Int>) {
    // Incrementing gives each click a distinct value, so repeated clicks still change the state: 0
    // becomes 1, then 2.
    IconButton(onClick = remember(refreshItems) { { refreshItems.value = refreshItems.value + 1 } }) {
        Icon(Icons.Default.Refresh, contentDescription = "Refresh")
    }
}
