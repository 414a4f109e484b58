/*
 * Builds a lazy list with one credit header row followed by one rebate row per transaction,
 * passing the user and game-option states through to those composables unread.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.bw88.wallet.model.Transaction
import com.bw88.wallet.model.User

internal class RebateListContent(
    private val items: List<Transaction>,
    private val userState: State<User?>,
    private val gameOptionsState: State<Map<String, String>>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.item { CreditTextItem(userState = userState) }
        // With a null key, rows are identified by position, so reordering the list leaves row
        // state at the index.
        listScope.items(
            count = items.size,
            key = null,
            // All rows share the default (null) content type
            contentType = { null },
            itemContent = { index ->
                RebateListItem(
                    transaction = items[index],
                    gameOptions = gameOptionsState
                )
            }
        )
    }
}
