/*
 * Shows the user's rebate credit as large display text with two decimal places.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.bw88.wallet.model.User

@Composable
fun LazyItemScope.CreditTextItem(userState: State<User?>) {
    // A null user yields 0.0, shown as "Credit: 0.00"; a credit of 7.5 shows as "Credit: 7.50".
    Text(text = "Credit: %.2f".format(userState.value?.rebCredit ?: 0.0),
        style = MaterialTheme.typography.displaySmall)
}
