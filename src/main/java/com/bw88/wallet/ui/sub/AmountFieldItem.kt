/*
 * Renders the amount input as one lazy-list item: an outlined text field bound to amountString,
 * with a decimal keyboard whose Done key starts the same submit call the button uses. Typed text
 * flows through AmountChangeHandler into amountString, and submit later reads that same state
 * together with the other shared states it receives. Every constructor value is handed unchanged
 * to KeyboardSubmitAction, and the label slot is filled by lambda5 from
 * ComposableSingletonsReferralClaimScreenKt.
 */
package com.bw88.wallet.ui.sub

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.bw88.wallet.model.User
import kotlinx.coroutines.CoroutineScope

class AmountFieldItem(
    private val amountString: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val error: MutableState<String>,
    private val gameSelectedOption: MutableState<Map.Entry<String, String>>,
    private val context: Context,
    private val user: State<User?>,
    private val viewModel: ReferralClaimViewModel,
    private val brand: String,
    private val onBack: (Map<String, Any>?) -> Unit,
    private val showBusy: MutableState<Boolean>,
    private val ipAddress: State<String>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) { 
        OutlinedTextField(
            value = amountString.value,
            onValueChange = remember(amountString) { AmountChangeHandler(amountString) },
            label = ComposableSingletonsReferralClaimScreenKt.lambda5,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                // The "Done" key submits the claim just like the button does
                onDone = KeyboardSubmitAction(
                    coroutineScope = coroutineScope,
                    error = error,
                    gameSelectedOption = gameSelectedOption,
                    context = context,
                    amountString = amountString,
                    user = user,
                    viewModel = viewModel,
                    brand = brand,
                    onBack = onBack,
                    showBusy = showBusy,
                    ipAddress = ipAddress
                )
            )
        )
     }
}
