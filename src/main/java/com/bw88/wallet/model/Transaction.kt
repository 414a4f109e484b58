/*
 * Models one wallet transaction document and reads it from a Firestore snapshot.
 */
package com.bw88.wallet.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import timber.log.Timber

/**
 * type: 1 deposit, 2 withdraw, 3 transfer, 4 referral claim, 5 rebate claim; status 1 when filed.
 */
data class Transaction(
        var id: String? = null,
        var created: Timestamp? = null,
        var type: Int? = null,
        var status: Int? = null,
        var userId: String? = null,
        var active: Boolean? = null,
        var amount: Double? = null,
        var gameAccountId: String? = null,
        var toGameAccountId: String? = null,
        var bankAccountId: String? = null,
        var paymentAccountId: String? = null,
        var depositPackageId: String? = null,
        var bankId: String? = null,
        var accountName: String? = null,
        var accountNumber: String? = null,
        var ipAddress: String? = null
) {
    companion object {
        /**
         * After mapping, id is always overwritten with the document's id. Returns null when the
         * snapshot has no data. Also returns null when mapping throws, for example on a field
         * whose stored type doesn't fit; it logs the document id instead of failing.
         */
        fun toObject(doc: DocumentSnapshot): Transaction? = try {
            doc.toObject(Transaction::class.java)?.apply { id = doc.id }
        } catch (e: Exception) {
            Timber.w(e, "unreadable transaction ${doc.id}")
            null
        }
    }
}
