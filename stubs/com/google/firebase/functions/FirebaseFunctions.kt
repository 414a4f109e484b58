// Stand-in for Cloud Functions for Firebase (not served here): getHttpsCallable(name).call(data) runs the
// app's callable functions in process, on the Firestore and Auth stand-ins. useEmulator records the origin
// the calls are logged against. Functions: fetchReferral -> {users: [{id, phoneNumber}]}, the users whose
// refId is the caller's uid.
package com.google.firebase.functions

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

class FirebaseFunctionsException(message: String) : Exception(message)

class HttpsCallableResult internal constructor(val data: Any?)

class HttpsCallableReference internal constructor(private val functions: FirebaseFunctions, private val name: String) {
    fun call(data: Any?): Task<HttpsCallableResult> {
        Log.d("FirebaseFunctions", "call $name at ${functions.origin}")
        val uid = FirebaseAuth.getInstance().currentUser?.uid
            ?: return Tasks.forException(FirebaseFunctionsException("UNAUTHENTICATED"))
        return when (name) {
            "fetchReferral" -> Tasks.forResult(HttpsCallableResult(mapOf("users" to referredUsers(uid))))
            else -> Tasks.forException(FirebaseFunctionsException("NOT_FOUND: $name"))
        }
    }

    private fun referredUsers(uid: String) = FirebaseFirestore.getInstance().all()
        .filter { (path, data) -> path.matches(Regex("brand/[^/]+/user/[^/]+")) && data["refId"] == uid }
        .map { (path, data) -> mapOf("id" to path.substringAfterLast('/'), "phoneNumber" to data["phoneNumber"]) }
}

class FirebaseFunctions private constructor(region: String) {
    internal var origin = "https://$region-functions"

    fun useEmulator(host: String, port: Int) {
        origin = "http://$host:$port"
    }

    fun getHttpsCallable(name: String) = HttpsCallableReference(this, name)

    companion object {
        private val instances = HashMap<String, FirebaseFunctions>()

        @JvmStatic @Synchronized fun getInstance(region: String) = instances.getOrPut(region) { FirebaseFunctions(region) }
    }
}
