/*
 * Small composables shared by the referral and rebate claim screens: fixed text lambdas, the game
 * picker, a toolbar action, and list items for referred users and transactions. Transaction items
 * delegate to TransactionSummary or TransactionRow with the current game map, so game ids show as
 * names once the games state has loaded.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bw88.wallet.R
import com.bw88.wallet.model.Transaction
import com.bw88.wallet.model.functions.ReferralUser
import com.bw88.wallet.ui.OutlinedDropdown
import com.bw88.wallet.ui.TransactionRow
import com.bw88.wallet.ui.TransactionSummary

/** the amount field's label and the submit button's text of the claim screens */
internal object ComposableSingletonsReferralClaimScreenKt {
    val lambda5: @Composable () -> Unit = { Text(stringResource(R.string.amount)) }
    val lambda6: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.submit)) }
}

internal object ComposableSingletonsRebateClaimScreenKt {
    /**
     * Points at the same lambda instances as the referral object, so both screens share one amount
     * label and one submit text.
     */
    val lambda5 = ComposableSingletonsReferralClaimScreenKt.lambda5
    val lambda6 = ComposableSingletonsReferralClaimScreenKt.lambda6
}

/** the game picker of the claim forms */
@Composable
fun GameOptionsItem(gameOptions: State<Map<String, String>>, gameSelectedOption: MutableState<Map.Entry<String, String>>) =
    OutlinedDropdown(stringResource(R.string.game), gameOptions.value, gameSelectedOption.value) { gameSelectedOption.value = it }

@Composable
fun ReferralClaimTitle() = Text(stringResource(R.string.refferalClaim))

@Composable
fun ReferralClaimActions() {
    IconButton(onClick = {}) { Icon(painterResource(R.drawable.support_agent_24px), contentDescription = "Support") }
}

@Composable
fun LazyItemScope.ReferralListItem(referral: ReferralUser) {
    // fillParentMaxWidth sizes the card to the enclosing lazy list, which is why this is an
    // extension on LazyItemScope; only the phone number is shown.
    Card(Modifier.fillParentMaxWidth()) { Text(referral.phoneNumber, Modifier.padding(8.dp)) }
}

/**
 * The bare summary without a card, whereas RebateListItem wraps the same content in a full-width
 * card.
 */
@Composable
fun ReferralTransactionCard(transaction: Transaction, gameOptions: State<Map<String, String>>) =
    TransactionSummary(transaction, gameOptions.value)

@Composable
fun RebateListItem(transaction: Transaction, gameOptions: State<Map<String, String>>) =
    TransactionRow(transaction, gameOptions.value)
