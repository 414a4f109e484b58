/*
 * Holds a brand record read from Firestore, with Android app settings nested under config, and
 * builds one from a document snapshot.
 */
package com.bw88.wallet.model

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Every property defaults to null, so Kotlin generates the no-argument constructor that Firestore
 * mapping needs.
 */
data class Brand(
        var id: String? = null,
        var name: String? = null,
        var config: Config? = null
) {

    data class Config(var android: Android? = null) {

        data class Android(
                var versionCode: Int? = null,
                var downloadUrl: String? = null,
                var startMessage: String? = null,
                var depositMessage: String? = null,
                var enableDepositPackage: Boolean? = null,
                var helpMarkdown: String? = null,
                var promotionMarkdown: String? = null,
                var enableReferral: Boolean? = null,
                var liveChatLicense: String? = null,
                var liveChatGroup: String? = null,
                var enablePasscode: Boolean? = null,
                var enablePaymentAccount: Boolean? = null,
                var enableRebate: Boolean? = null
        )
    }

    companion object {
        const val COLLECTION_NAME = "brand"

        fun toObject(doc: DocumentSnapshot): Brand {
            // The document id is not in the field data, so it is copied in after mapping; a
            // missing document makes toObject return null and the !! throw.
            return doc.toObject(Brand::class.java)!!.apply { id = doc.id }
        }
    }
}
