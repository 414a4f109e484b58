/*
 * Describes one referred user; both fields are non-null without defaults, so decoding requires
 * each to be present.
 */
package com.bw88.wallet.model.functions

import kotlinx.serialization.Serializable

@Serializable
data class ReferralUser(
    val id: String,
    val phoneNumber: String
)
