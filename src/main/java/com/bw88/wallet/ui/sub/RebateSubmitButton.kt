/*
 * Renders the rebate submit button as a lazy-list item, taking its label from a shared composable
 * lambda. A click builds a RebateButtonSubmitAction from the eleven values held here, which runs
 * the shared submit routine.
 */
package com.bw88.wallet.ui.sub

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bw88.wallet.model.User
import kotlinx.coroutines.CoroutineScope

internal class RebateSubmitButton(
    private val coroutineScope: CoroutineScope,
    private val error: MutableState<String>,
    private val gameSelectedOption: MutableState<Map.Entry<String, String>>,
    private val context: Context,
    private val amountString: MutableState<String>,
    private val user: State<User?>,
    private val viewModel: RebateClaimViewModel,
    private val brand: String,
    private val onBack: (Map<String, Any>?) -> Unit,
    private val showBusy: MutableState<Boolean>,
    private val ipAddress: State<String>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // The click handler is a new object on each recomposition, not remembered, so it carries
        // whatever constructor arguments this instance was given.
        Button(
            onClick = RebateButtonSubmitAction(coroutineScope, error, gameSelectedOption, context, amountString, user, viewModel, brand, onBack, showBusy, ipAddress),
            content = ComposableSingletonsRebateClaimScreenKt.lambda6)
    }
}
