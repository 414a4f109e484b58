/*
 * Shows the current error state as red text inset 16 dp on each side, recomposing whenever the
 * value of that state changes.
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

class ErrorTextItem(
    private val error: MutableState<String>
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        Text(
            text = error.value,
            color = Color.Red,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}
