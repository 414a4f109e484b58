/*
 * A payment account record; every field has a default, so it can be built with no arguments.
 */
package com.bw88.wallet.model

data class PaymentAccount(
        var id: String = "",
        var type: String? = null,
        var name: String? = null,
        var account: String? = null
)
