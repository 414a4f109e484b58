/*
 * Writes each edited text straight into the shared amount state, with no filtering or validation.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.runtime.MutableState

internal class RebateAmountChangeAction(private val amountString: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(value: String) { amountString.value = value }
}
