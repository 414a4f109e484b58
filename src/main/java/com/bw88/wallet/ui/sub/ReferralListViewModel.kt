/*
 * Exposes a signed-in user's referral data to the UI as cold flows. Games and the user profile
 * come from DbRepo, claims stream live from a Firestore snapshot listener, and referral users come
 * from one call to the fetchReferral callable function. The user id is read from FirebaseAuth
 * through Helper each time it is accessed, except that DbRepo receives the value present when the
 * view model is built.
 */
package com.bw88.wallet.ui.sub

import androidx.lifecycle.ViewModel
import com.bw88.wallet.lib.AppSingleton
import com.bw88.wallet.lib.DbRepo
import com.bw88.wallet.lib.Helper
import com.bw88.wallet.lib.Resource
import com.bw88.wallet.model.Transaction
import com.bw88.wallet.model.User
import com.bw88.wallet.model.functions.ReferralResult
import com.bw88.wallet.model.functions.ReferralUser
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import timber.log.Timber

class ReferralListViewModel() : ViewModel() {

    private val db: FirebaseFirestore = Firebase.firestore
    private val auth: FirebaseAuth = Firebase.auth

    /**
     * userId is evaluated here once, at construction, so this repository keeps the id of whoever
     * was signed in at that moment.
     */
    private val dbRepo = DbRepo(db, userId)

    private val userId: String?
        get() = Helper.getUserId(auth)

    fun getFunctions(): FirebaseFunctions = AppSingleton.firebaseFunctions

    fun fetchGames(brand: String): Flow<Map<String, String>> = dbRepo.fetchGames(brand)

    /**
     * The !! throws if no user is signed in when this is called.
     */
    fun fetchUser(brand: String): Flow<User> = dbRepo.fetchUser(brand, userId!!)

    fun fetchClaims(brand: String, refresh: Int? = null): Flow<Resource<List<Transaction>>> = callbackFlow {

        // Active transactions of type 4 for the current user, newest first
        val listener = db.collection("brand").document(brand).collection("transaction")
            .whereEqualTo("userId", userId)
            .whereEqualTo("active", true)
            .whereEqualTo("type", 4)
            .orderBy("created", Query.Direction.DESCENDING)
            .limit(100)
            .addSnapshotListener { value, error ->
                var data: List<Transaction>?
                if (error == null && value != null) {
                    data = mutableListOf<Transaction>()
                    // Documents that Transaction.toObject cannot convert return null and are
                    // dropped, so the emitted list may be shorter than the snapshot.
                    value.forEach {
                        val transaction = Transaction.toObject(it)
                        if (null != transaction) {
                            data.add(transaction)
                        }
                    }
                    trySend(Resource.success(data))
                } else {
                    Timber.w(error)
                    trySend(Resource.error("$error", null))
                }
            }
        // Removes the Firestore listener once the collector cancels; callbackFlow needs this
        // suspension to keep the channel open.
        awaitClose { listener.remove() }
    }

    fun fetchRefferals(): Flow<List<ReferralUser>> = flow {
        val data = emptyMap<String, Any>()

        val functions = getFunctions()
        val func = functions.getHttpsCallable("fetchReferral")
        val task = func.call(data).await()
        // The callable's result is cast to a map, which throws if the function returns another
        // shape.
        val map = task.data as Map<String, Any>
        // The map is rewritten as JSON text so kotlinx.serialization can decode it into
        // ReferralResult; default Json settings reject keys that the class does not declare.
        val jsonString = JSONObject(map).toString()
        Timber.d("result=$jsonString")

        val referralData: ReferralResult = Json.decodeFromString(jsonString)

        val users = referralData.users
        // Emits one list and completes; collecting the flow again calls the function again.
        emit(users)
    }
}
