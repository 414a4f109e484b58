/*
 * Renders the submit button as a lazy-list item whose click runs submit through SubmitButtonClick,
 * with the button content taken from lambda6 of ComposableSingletonsReferralClaimScreenKt. It
 * receives the same states and callbacks as AmountFieldItem and hands them down unchanged.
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

class SubmitButtonItem(
    private val coroutineScope: CoroutineScope,
    private val error: MutableState<String>,
    private val gameSelectedOption: MutableState<Map.Entry<String, String>>,
    private val context: Context,
    private val amountString: MutableState<String>,
    private val user: State<User?>,
    private val viewModel: ReferralClaimViewModel,
    private val brand: String,
    private val onBack: (Map<String, Any>?) -> Unit,
    private val showBusy: MutableState<Boolean>,
    private val ipAddress: State<String>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        Button(
            onClick = SubmitButtonClick(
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
            ),
            content = ComposableSingletonsReferralClaimScreenKt.lambda6
        )
     }
}
