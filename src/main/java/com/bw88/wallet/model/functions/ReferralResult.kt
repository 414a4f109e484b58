/*
 * Holds the list of referred users, decoded or encoded as one serializable object via
 * kotlinx.serialization.
 */
package com.bw88.wallet.model.functions

import kotlinx.serialization.Serializable

@Serializable
data class ReferralResult(
    val users: List<ReferralUser>
)
