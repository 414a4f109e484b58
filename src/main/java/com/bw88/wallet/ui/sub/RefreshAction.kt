/*
 * Puts a refresh icon button into a row scope, such as an app bar's actions, that bumps a shared
 * counter on each tap.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class RefreshAction(private val refreshItemsState: MutableState<Int>) {
    @Composable
    operator fun RowScope.invoke() {
        // Incrementing writes a new state value, so composables that read the counter recompose;
        // for example, 3 becomes 4.
        IconButton(onClick = {
            refreshItemsState.value++
        }) { Icon(Icons.Filled.Refresh, contentDescription = null) }
    }
}
