/*
 * Fills a lazy list with a rebate-claim form: a game picker, an amount field, an error line and a
 * submit button. Every item receives the same state objects, so a choice or message set in one
 * item shows in the others on recomposition. The companion's submit checks the chosen game, the
 * amount and the user's rebate credit before any network work, then files the claim in a coroutine
 * while the busy flag is raised.
 */
package com.bw88.wallet.ui.sub

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bw88.wallet.model.User
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implementing the function type lets an instance be passed directly as the content lambda of a
 * lazy list.
 */
internal class RebateClaimLazyContent(
    private val gameOptions: State<Map<String, String>>,
    private val gameSelectedOption: MutableState<Map.Entry<String, String>>,
    private val amountString: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val error: MutableState<String>,
    private val context: Context,
    private val user: State<User?>,
    private val viewModel: RebateClaimViewModel,
    private val brand: String,
    private val onBack: (Map<String, Any>?) -> Unit,
    private val showBusy: MutableState<Boolean>,
    private val ipAddress: State<String>,
) : (LazyListScope) -> Unit {
    /**
     * Items are added in display order: picker, amount field, error text, then button.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            GameOptionsItem(
                gameOptions,
                gameSelectedOption,
            )
        }

        lazyColumn.item {
            with(RebateAmountField(
                coroutineScope,
                error,
                gameSelectedOption,
                context,
                amountString,
                user,
                viewModel,
                brand,
                onBack,
                showBusy,
                ipAddress,
            )) { invoke() }
        }
        lazyColumn.item { with(RebateErrorText(error)) { invoke() } }

        lazyColumn.item {
            // Gets exactly the same arguments as the amount field.
            with(RebateSubmitButton(
                coroutineScope,
                error,
                gameSelectedOption,
                context,
                amountString,
                user,
                viewModel,
                brand,
                onBack,
                showBusy,
                ipAddress,
            )) { invoke() }
        }
    }

    companion object {
        /**
         * Stops at the first failed check, leaving only that message in error; nothing is launched
         * unless every check passes.
         */
        internal fun submit(
            coroutineScope: CoroutineScope,
            error: MutableState<String>,
            gameSelectedOption: MutableState<Map.Entry<String, String>>,
            context: Context,
            amountString: MutableState<String>,
            user: State<User?>,
            viewModel: RebateClaimViewModel,
            brand: String,
            onBack: (Map<String, Any>?) -> Unit,
            showBusy: MutableState<Boolean>,
            ipAddress: State<String>,
        ) {
            // Clearing first keeps an earlier message from staying up after a retry.
            ReferralClaimScreenClearError(error)

            if (gameSelectedOption.value.key.isNullOrEmpty()) {
                ReferralClaimScreenShowError(error, context, "Game is required")
                return
            }
            if (amountString.value.isNullOrEmpty()) {
                ReferralClaimScreenShowError(error, context, "Amount is required")
                return
            }
            // Unparsable text becomes 0.0, so "abc" fails the next check with "Amount is
            // required", the same as a blank field.
            val amount =
                try {
                    amountString.value.toDouble()
                } catch (e: NumberFormatException) {
                    0.0
                }
            if (amount <= 0.0) {
                ReferralClaimScreenShowError(error, context, "Amount is required")
                return
            }
            // Show the entered amount normalized to two decimals
            amountString.value = "%.2f".format(Locale.ROOT, amount)
            // A missing user counts as zero credit, so any positive amount is rejected; with
            // credit 50.0, entering 60 shows the limit message.
            if (amount > (user.value?.rebCredit ?: 0.0)) {
                ReferralClaimScreenShowError(
                    error,
                    context,
                    String.format("Amount exceeds available Credit: %.2f", user.value?.rebCredit),
                )
                return
            }

            coroutineScope.launch {
                showBusy.value = true
                try {
                    // The reference is created before the claim and passed into it, so a failure
                    // here skips addRebateClaim and goes to the catch.
                    val ref = viewModel.createRef(brand)
                    val data =
                        mutableMapOf<String, Any>(
                            "gameAccountId" to gameSelectedOption.value.key,
                            "amount" to amount,
                            "ipAddress" to ipAddress.value,
                        )
                    viewModel.addRebateClaim(ref, brand, data)
                    ReferralClaimScreenShowToast(context, "Successful")
                    // Passing null to onBack leaves the screen without returning any data.
                    onBack(null)
                } catch (e: Exception) {
                    Timber.d(e)
                    ReferralClaimScreenShowError(error, context, e.message.toString())
                }
                // Runs after both success and a caught exception, so the busy indicator is always
                // cleared.
                showBusy.value = false
            }
        }
    }
}
