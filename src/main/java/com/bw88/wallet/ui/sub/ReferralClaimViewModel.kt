/*
 * Writes referral claim transactions for a brand to Firestore and streams the games and user data
 * the claim screen needs. Callers take an unsaved auto-ID reference from createRef, then pass it
 * with a filled map to addReferralClaim, which stamps the fixed fields and writes it.
 */
package com.bw88.wallet.ui.sub

import androidx.lifecycle.ViewModel
import com.bw88.wallet.lib.DbRepo
import com.bw88.wallet.lib.Helper
import com.bw88.wallet.model.User
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class ReferralClaimViewModel : ViewModel() {

    private val db = Firebase.firestore
    private val auth = Firebase.auth
    /**
     * Read from auth on each access, while dbRepo keeps only the value present when it was built.
     */
    private val userId : String?
        get() = Helper.getUserId(auth)

    private val dbRepo = DbRepo(db, userId = userId)


    fun fetchGames(brand: String): Flow<Map<String, String>> = dbRepo.fetchGames(brand)
    fun fetchUser(brand: String): Flow<User> = dbRepo.fetchUser(brand, userId!!)

    fun createRef(brand: String): DocumentReference = db
        .collection("brand").document(brand)
        .collection("transaction")
        .document()

    suspend fun addReferralClaim(ref: DocumentReference, brand: String, data: MutableMap<String, Any>) {

        // Mutates the caller's map: a supplied created time is kept, otherwise the server sets it.
        if (!data.containsKey("created"))
            data["created"] = FieldValue.serverTimestamp()

        // type 4 marks a referral claim
        data["type"] = 4
        data["status"] = 1
        data["userId"] = userId!!
        data["active"] = true
        Timber.d("data=$data")

        // Suspends until the write completes; a failed write throws here.
        ref.set(data).await()
    }
}
