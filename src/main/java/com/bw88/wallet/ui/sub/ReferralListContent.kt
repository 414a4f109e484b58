/*
 * Builds the rows of a lazy list: two fixed rows, then one row per referral, then one card per
 * transaction. The class acts as a `LazyListScope` builder lambda and holds the user, referral and
 * game-option states it passes down.
 */
package com.bw88.wallet.ui.sub

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Card
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import com.bw88.wallet.model.Transaction
import com.bw88.wallet.model.User
import com.bw88.wallet.model.functions.ReferralUser

internal class ReferralListContent(
    private val items: List<Transaction>,
    private val userDelegate: State<User?>,
    private val clipboardManager: ClipboardManager,
    private val context: Context,
    private val referralsDelegate: State<List<ReferralUser>>,
    private val gameOptionsDelegate: State<Map<String, String>>,
) : (LazyListScope) -> Unit {
                    override fun invoke(listScope: LazyListScope) {
                        val list = this.items
                        val delegate = this.userDelegate
                        val clipboard = this.clipboardManager
                        val ctx = this.context
                        // The referral count is read from the state once per `invoke`, so the
                        // number of referral rows follows the value at that moment.
                        val referralsState = this.referralsDelegate
                        val gameOptionsState = this.gameOptionsDelegate
                        // Header cartasi
                        listScope.item {
                            with(CreditText(delegate)) { invoke() }
                        }
                        // Action butonlari
                        listScope.item {
                            with(ReferralCodeRow(delegate, clipboard, ctx)) { invoke() }
                        }
                        // Onerdigim kisiler
                        val referrals = referralsState.value
                        // Row order follows the order of calls. For example, 3 referrals and 2
                        // transactions give 2 + 3 + 2 = 7 items. An empty list adds no rows.
                        listScope.items(referrals.size) { index ->
                            ReferralListItem(referrals[index])
                        }
                        // Transactions, each in a card filling the list width
                        listScope.items(list.size) { index ->
                            val item = list[index]
                            Card(modifier = Modifier.fillParentMaxWidth()) {
                                // Receives the `State` rather than its value, so the card reads
                                // the map itself.
                                ReferralTransactionCard(item, gameOptionsState)
                            }
                        }
                    }
                }
