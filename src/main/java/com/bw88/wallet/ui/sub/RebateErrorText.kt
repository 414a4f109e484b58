/*
 * Shows the current error message as red text with horizontal padding in a lazy-list item,
 * rereading the error state so it recomposes when that value changes.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class RebateErrorText(private val error: MutableState<String>) {
    @Composable
    fun LazyItemScope.invoke() {
        Text(
            error.value,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color.Red)
    }
}
