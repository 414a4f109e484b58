/*
 * Adapts the text field's keyboard Done action to the same RebateClaimLazyContent.submit call that
 * the submit button makes, carrying the identical eleven captured values.
 */
package com.bw88.wallet.ui.sub

import android.content.Context
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bw88.wallet.model.User
import kotlinx.coroutines.CoroutineScope

internal class RebateKeyboardSubmitAction(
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
) : Function1<KeyboardActionScope, Unit> {
    /**
     * The KeyboardActionScope argument is not used, so the keyboard's default Done handling is not
     * triggered here and only the submit runs.
     */
    override fun invoke(scope: KeyboardActionScope) {
        RebateClaimLazyContent.submit(coroutineScope, error, gameSelectedOption, context, amountString, user, viewModel, brand, onBack, showBusy, ipAddress)
    }
}
