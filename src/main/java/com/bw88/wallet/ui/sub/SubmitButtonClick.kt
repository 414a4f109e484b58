/*
 * Wraps the submit call as a no-argument click callback holding the same eleven values
 * KeyboardSubmitAction holds, so button and keyboard submissions pass identical arguments.
 */
package com.bw88.wallet.ui.sub

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bw88.wallet.model.User
import kotlinx.coroutines.CoroutineScope

class SubmitButtonClick(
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
) : () -> Unit {
    /**
     * Each click calls submit again with the same captured references; MutableState holders are
     * passed rather than their values, so submit sees whatever the user last typed or selected.
     */
    override fun invoke() {
        submit(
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
    }
}
