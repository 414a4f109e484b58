package com.bw88.wallet.model

import com.google.firebase.firestore.DocumentSnapshot

/**
 * A user document under brand/{brand}/user/{uid}; refId is the uid of the user who referred this one.
 */
data class User(
        var id: String? = null,
        var phoneNumber: String? = null,
        var refCredit: Double? = null,
        var rebCredit: Double? = null,
        var refId: String? = null,
        var amb: String? = null
) {
    companion object {
        fun toObject(doc: DocumentSnapshot): User = (doc.toObject(User::class.java) ?: User()).apply { id = doc.id }
    }
}
