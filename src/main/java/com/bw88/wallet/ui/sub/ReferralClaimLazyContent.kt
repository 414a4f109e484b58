/*
 * Builds the referral claim form as lazy list content and runs its submission.
 * ReferralClaimLazyContent adds four items to a LazyListScope: a game picker, an amount field, an
 * error line and a submit button. It hands each item the same state holders, so all of them read
 * and write one selected game, amount, error message and busy flag. submit checks its inputs in a
 * fixed order and stops at the first failure. Only then does it launch a coroutine that creates a
 * ref id through the view model and records the claim under that id.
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
 * Implementing Function1 lets an instance be passed anywhere a LazyListScope lambda is expected.
 */
class ReferralClaimLazyContent(
    private val gameOptions: State<Map<String, String>>,
    private val gameSelectedOption: MutableState<Map.Entry<String, String>>,
    private val amountString: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val error: MutableState<String>,
    private val context: Context,
    private val user: State<User?>,
    private val viewModel: ReferralClaimViewModel,
    private val brand: String,
    private val onBack: (Map<String, Any?>?) -> Unit,
    private val showBusy: MutableState<Boolean>,
    private val ipAddress: State<String>,
) : Function1<LazyListScope, Unit> {
    /**
     * The order of the item calls sets the on-screen order, which places the error text between
     * the amount field and the button.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            GameOptionsItem(gameOptions, gameSelectedOption)
        }
        lazyListScope.item {
            AmountFieldItem(
                amountString,
                coroutineScope,
                error,
                gameSelectedOption,
                context,
                user,
                viewModel,
                brand,
                onBack,
                showBusy,
                ipAddress
            ).invoke(this)
        }
        lazyListScope.item {
            ErrorTextItem(error).invoke(this)
        }
        lazyListScope.item {
            // The argument order differs from AmountFieldItem: amountString is fifth here but
            // first there.
            SubmitButtonItem(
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
                ipAddress
            ).invoke(this)
        }
    }

}

// Validates the selected game and amount, then submits the referral claim in the background.
internal fun submit(
    coroutineScope: CoroutineScope,
    error: MutableState<String>,
    gameSelectedOption: MutableState<Map.Entry<String, String>>,
    context: Context,
    amountString: MutableState<String>,
    user: State<User?>,
    viewModel: ReferralClaimViewModel,
    brand: String,
    onBack: (Map<String, Any>?) -> Unit,
    showBusy: MutableState<Boolean>,
    ipAddress: State<String>,
) {
    // Clearing first stops a message from an earlier attempt lingering once this attempt passes.
    ReferralClaimScreenClearError(error)
    val gid = gameSelectedOption.value
    if (gid.key.isNullOrEmpty()) {
        ReferralClaimScreenShowError(error, context, "Game is required")
        return
    }
    val amount = amountString.value
    if (amount.isNullOrEmpty()) {
        ReferralClaimScreenShowError(error, context, "Amount is required")
        return
    }
    // For example, "abc" leaves value at 0.0 and "-5" parses to -5.0, so the check below rejects
    // both.
    var value = 0.00
    try {
        value = amountString.value.toDouble()
    } catch (e: NumberFormatException) {
        // An unparsable amount stays 0 and is rejected below.
    }
    if (value <= 0.00) {
        ReferralClaimScreenShowError(error, context, "Amount is required")
        return
    }
    // For example, "3.14159" is written back to the field as "3.14", but value itself stays
    // 3.14159 and is what gets sent. Locale.ROOT keeps the dot as the decimal separator.
    val formattedValue = String.format(Locale.ROOT, "%.2f", value)
    amountString.value = formattedValue
    // A null user or refCredit counts as 0.0, so every positive amount then fails the credit
    // check. With credit 50.0, an amount of 60 fails.
    var refCredit = 0.0
    user.value?.refCredit?.let {
        refCredit = it
    }
    if (value > refCredit) {
        ReferralClaimScreenShowError(
            error,
            context, String.format(
                "Amount exceeds available Credit: %.2f",
                user.value?.refCredit
            )
        )
        return
    }
    coroutineScope.launch {
        showBusy.value = true
        try {
            // createRef must finish before addReferralClaim, because its result becomes the
            // claim's id.
            val refId =
                viewModel.createRef(
                    brand
                )
            val info = mutableMapOf<String, Any>(
                "gameAccountId" to gameSelectedOption.value.key,
                "amount" to value,
                "ipAddress" to ipAddress.value
            )
            viewModel.addReferralClaim(
                refId, brand, info
            )
            ReferralClaimScreenShowToast(context, "Successful")
            onBack(null)
        } catch (e: java.lang.Exception) {
            Timber.d(e);
            ReferralClaimScreenShowError(error, context, e.message.toString());
        }
        showBusy.value = false
    }
}
