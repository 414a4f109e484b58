/*
 * Copies each new text value, unvalidated, into the amountString state it was given.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.runtime.MutableState

class AmountChangeHandler(
    private val amountString: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        amountString.value = value
    }
}
