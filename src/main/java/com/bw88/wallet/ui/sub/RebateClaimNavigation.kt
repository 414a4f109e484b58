/*
 * Builds a click handler that navigates to the rebate claim route with no arguments.
 */
package com.bw88.wallet.ui.sub

import com.bw88.wallet.Screen

fun rebateClaimNavigation(navigate: (String, Map<String, Any>?) -> Unit): () -> Unit {
    return {
        navigate(
            Screen.RebateClaim.route,
            null
        )
    }
}
