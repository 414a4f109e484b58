/*
 * Adapts a no-argument click callback to the shared submit routine, so a button press starts the
 * rebate claim with the eleven screen values captured at construction.
 */
package com.bw88.wallet.ui.sub

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bw88.wallet.model.User
import kotlinx.coroutines.CoroutineScope

internal class RebateButtonSubmitAction(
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
) : Function0<Unit> {
    override fun invoke() {
        // Passes the state holders rather than snapshots of their values, so whatever submit reads
        // from them reflects the moment of the press.
        RebateClaimLazyContent.submit(coroutineScope, error, gameSelectedOption, context, amountString, user, viewModel, brand, onBack, showBusy, ipAddress)
    }
}
