/*
 * Renders the rebate amount input as one lazy-list item, showing the shared amount state and
 * writing edits back through RebateAmountChangeAction. Pressing the keyboard's Done key calls the
 * same RebateClaimLazyContent.submit routine as the submit button. The class keeps no state of its
 * own; it holds the screen's shared states and collaborators and passes them on to both handlers.
 */
package com.bw88.wallet.ui.sub

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.bw88.wallet.model.User
import kotlinx.coroutines.CoroutineScope

internal class RebateAmountField(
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
    @Composable @OptIn(ExperimentalMaterial3Api::class)
    fun LazyItemScope.invoke() {
        // The change handler is remembered per amountString state object, so recomposition reuses
        // it. The Done handler is rebuilt on every recomposition with the current constructor
        // values.
        OutlinedTextField(
            value = amountString.value,
            onValueChange = remember(amountString) { RebateAmountChangeAction(amountString) },
            label = ComposableSingletonsRebateClaimScreenKt.lambda5,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = RebateKeyboardSubmitAction(coroutineScope, error, gameSelectedOption, context, amountString, user, viewModel, brand, onBack, showBusy, ipAddress))
        )
    }
}
