/*
 * Renders the user's referral credit as large text inside a lazy list item, reading the shared
 * user state.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.bw88.wallet.model.User

class CreditText(private val userState: State<User?>) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // With no user this shows 0.00; a credit of 7.5 shows as Credit: 7.50.
        Text(
            text = "Credit: %.2f".format(userState.value?.refCredit ?: 0.0),
            style = MaterialTheme.typography.displaySmall
        )
    }
}
