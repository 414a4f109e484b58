/*
 * Adapts the shared submit function to the keyboard action signature, so pressing the IME action
 * key runs the same submission as the button. It holds references to the states and callbacks of
 * the screen and forwards them on each invocation.
 */
package com.bw88.wallet.ui.sub

import android.content.Context
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bw88.wallet.model.User
import kotlinx.coroutines.CoroutineScope

class KeyboardSubmitAction(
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
) : (KeyboardActionScope) -> Unit {
    /**
     * The KeyboardActionScope is not forwarded; submit gets only the captured state holders, so it
     * can read their current values at the moment the key is pressed.
     */
    override fun invoke(scope: KeyboardActionScope) {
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
