/*
 * A no-argument click handler that opens the referral claim route with no arguments.
 */
package com.bw88.wallet.ui.sub

import com.bw88.wallet.Screen

class NavigateToClaimClick(private val navigate: (String, Map<String, Any>?) -> Unit) : () -> Unit {
    override fun invoke() {
        navigate(Screen.ReferralClaim.route, null)
    }
}
