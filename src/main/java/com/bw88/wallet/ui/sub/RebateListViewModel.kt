/*
 * Streams the signed-in user's rebate claims for a brand from Firestore in real time, next to the
 * games, the user data and the shared Cloud Functions client. fetchClaims wraps a snapshot
 * listener in a callbackFlow, so each database change emits a fresh Resource, and the listener
 * lives only while the flow is collected.
 */
package com.bw88.wallet.ui.sub

import androidx.lifecycle.ViewModel
import com.bw88.wallet.lib.AppSingleton
import com.bw88.wallet.lib.DbRepo
import com.bw88.wallet.lib.Helper
import com.bw88.wallet.lib.Resource
import com.bw88.wallet.model.Transaction
import com.bw88.wallet.model.User
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

class RebateListViewModel : ViewModel() {

    private val db = Firebase.firestore
    private val auth = Firebase.auth
    /**
     * Read from auth on each access, while dbRepo keeps only the value present when it was built.
     */
    private val userId : String?
        get() = Helper.getUserId(auth)

    private val dbRepo = DbRepo(db, userId = userId)


    fun fetchGames(brand: String): Flow<Map<String, String>> = dbRepo.fetchGames(brand)
    /**
     * userId!! throws when nobody is signed in.
     */
    fun fetchUser(brand: String): Flow<User> = dbRepo.fetchUser(brand,userId!!)

    fun getFunctions(): FirebaseFunctions = AppSingleton.firebaseFunctions


    fun fetchClaims(brand: String, refresh: Int? = null): Flow<Resource<List<Transaction>>> = callbackFlow {

        // latest 100 active rebate claims (type 5) of the current user
        var query = db
            .collection("brand").document(brand)
            .collection("transaction")
            .whereEqualTo("userId", userId)
            .whereEqualTo("active", true)
            .whereEqualTo("type", 5)
            .orderBy("created", Query.Direction.DESCENDING)
            .limit(100)

        val listenerRegistration = query.addSnapshotListener { snapshots, e ->

            var res = if (e == null && snapshots != null) {
                // Each snapshot holds the full current result, at most 100 claims with the newest
                // first; documents that Transaction.toObject maps to null are dropped.
                Resource.success(snapshots.mapNotNull { doc -> Transaction.toObject(doc) })
            }
            else {
                Timber.w(e)
                Resource.error(e.toString(), null)
            }

            trySend(res)
        }
        // Runs when the collector cancels, detaching the listener so no further snapshots arrive.
        awaitClose {
            listenerRegistration.remove()
        }
    }
}
