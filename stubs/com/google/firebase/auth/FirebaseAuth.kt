// Stand-in for Firebase Authentication (a sign-in service: not rebuilt, only what lets the app run):
// email + password accounts kept in memory, and the verification codes it makes for a password reset or
// an email change, logged and kept in sentCodes (newest per address) where a test can read them.
// Loads the "auth" section of the seed file: accounts (uid, email, password) and the signed-in email.
package com.google.firebase.auth

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Seed
import java.util.UUID
import kotlin.random.Random

class FirebaseAuthException(message: String) : Exception(message)

class AuthResult internal constructor(val user: FirebaseUser?)

class FirebaseUser internal constructor(private val auth: FirebaseAuth, val uid: String) {
    val email: String? get() = auth.accounts[uid]?.email

    fun updatePassword(password: String): Task<Void> = auth.run { accounts[uid]!!.password = password; done() }

    /** sends a code to newEmail; applyActionCode(code) then makes it this account's email */
    fun verifyBeforeUpdateEmail(newEmail: String): Task<Void> = auth.run {
        if (accounts.values.any { it.email == newEmail }) return fail("email already in use")
        emailChanges[sendCode(newEmail)] = uid to newEmail
        done()
    }
}

class FirebaseAuth private constructor() {
    internal class Account(var email: String, var password: String)

    internal val accounts = LinkedHashMap<String, Account>()
    internal val emailChanges = HashMap<String, Pair<String, String>>()
    private val passwordResets = HashMap<String, String>()

    /** the verification codes sent, the newest for each address */
    val sentCodes = LinkedHashMap<String, String>()

    var currentUser: FirebaseUser? = null
        private set

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val uid = accounts.entries.firstOrNull { it.value.email == email && it.value.password == password }?.key
            ?: return fail("wrong email or password")
        currentUser = FirebaseUser(this, uid)
        return Tasks.forResult(AuthResult(currentUser))
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (accounts.values.any { it.email == email }) return fail("email already in use")
        val uid = UUID.randomUUID().toString().replace("-", "").take(28)
        accounts[uid] = Account(email, password)
        currentUser = FirebaseUser(this, uid)
        return Tasks.forResult(AuthResult(currentUser))
    }

    fun signOut() {
        currentUser = null
    }

    fun sendPasswordResetEmail(email: String): Task<Void> {
        if (accounts.values.none { it.email == email }) return fail("no account for $email")
        passwordResets[sendCode(email)] = email
        return done()
    }

    fun confirmPasswordReset(code: String, newPassword: String): Task<Void> {
        val email = passwordResets.remove(code) ?: return fail("invalid verification code")
        accounts.values.first { it.email == email }.password = newPassword
        return done()
    }

    fun applyActionCode(code: String): Task<Void> {
        val (uid, email) = emailChanges.remove(code) ?: return fail("invalid verification code")
        accounts[uid]!!.email = email
        return done()
    }

    internal fun sendCode(address: String) = "%06d".format(Random.nextInt(1_000_000)).also {
        sentCodes[address] = it
        Log.i("FirebaseAuth", "verification code for $address: $it")
    }

    internal fun done(): Task<Void> = Tasks.forResult(null)
    internal fun <T> fail(message: String): Task<T> = Tasks.forException(FirebaseAuthException(message))

    companion object {
        private var instance: FirebaseAuth? = null

        @Suppress("UNCHECKED_CAST")
        @JvmStatic @Synchronized fun getInstance() = instance ?: FirebaseAuth().also { auth ->
            instance = auth
            val seed = Seed.section("auth")
            (seed["accounts"] as List<Map<String, String>>?)?.forEach { auth.accounts[it["uid"]!!] = Account(it["email"]!!, it["password"]!!) }
            (seed["signedIn"] as String?)?.let { email -> auth.currentUser = auth.accounts.entries.first { it.value.email == email }.key.let { FirebaseUser(auth, it) } }
        }
    }
}
