/*
 * Gives the Robolectric UI tests one shared setup. Each test writes Firestore documents under
 * brand/bw88 through the same Firestore and auth calls the app makes, creates and signs in a user,
 * and then launches MainActivity. It drives the Compose screens by their visible text and content
 * descriptions. Before each test the user is signed out and the view model factory's cached
 * instance is cleared. After each test every scenario that start() opened is closed. Seeding has
 * to come before start(), because the screens read the config, user and game documents as they
 * open.
 */
package com.bw88.wallet

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bw88.wallet.lib.Helper
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.ExperimentalTestApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** seeds the stand-ins through their own calls, signs a user in and starts MainActivity */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
abstract class AppTestBase {
    /**
     * The empty rule attaches to whatever activity ActivityScenario launches, so a test can seed
     * data before any activity exists. Effects run on the main dispatcher, which Robolectric's
     * main looper drives.
     */
    @get:Rule val rule = createEmptyComposeRule(effectContext = Dispatchers.Main)
    val db get() = Firebase.firestore
    val auth get() = Firebase.auth
    /**
     * Every document the app reads in these tests lives under this brand document.
     */
    val brand get() = db.collection("brand").document("bw88")

    /**
     * Holds each scenario that start() launched, so close() can shut them all down after the test.
     */
    private val started = mutableListOf<ActivityScenario<MainActivity>>()

    /**
     * The auth instance is kept across tests, so without signing out the last user an earlier test
     * created would still be current.
     */
    @Before fun signOut() {
        auth.signOut()
        // the view model factory keeps the first test's Application in a static field
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After fun close() = started.forEach { it.close() }

    /**
     * Replaces the whole brand document, so the latest call wins. For example,
     * config("enableRebate" to true) stores {name: "BW88", config: {android: {enableRebate:
     * true}}}.
     */
    fun config(vararg android: Pair<String, Any?>) = set(brand, "name" to "BW88", "config" to mapOf("android" to mapOf(*android)))

    /**
     * set replaces the whole document rather than merging into it, and runBlocking waits until the
     * write has completed.
     */
    fun set(doc: com.google.firebase.firestore.DocumentReference, vararg fields: Pair<String, Any?>) =
        runBlocking { doc.set(mapOf(*fields)).await() }

    /** a new account with its user document, signed in; returns its uid */
    fun user(phone: String = "09${++count}", password: String = "secret", vararg fields: Pair<String, Any?>): String = runBlocking {
        // Creating the account also makes it the current user. Reusing a phone fails, because its
        // email is already in use, so the default draws a fresh number from count (the first is
        // "09101"). Extra fields come after the defaults, and mapOf keeps the last value for a
        // key, so "refCredit" to 75.5 overrides the default 0.
        val uid = auth.createUserWithEmailAndPassword(Helper.emailOf(phone), password).await().user!!.uid
        set(brand.collection("user").document(uid), "phoneNumber" to phone, "refCredit" to 0, "rebCredit" to 0, *fields)
        uid
    }

    /** two active game accounts with the user's credentials, one inactive, one without a credential */
    fun games(uid: String) {
        set(brand.collection("game_account").document("g1"), "active" to true, "name" to "Alpha")
        set(brand.collection("game_account").document("g2"), "active" to true, "name" to "Beta")
        set(brand.collection("game_account").document("g3"), "active" to false, "name" to "Gamma")
        set(brand.collection("game_account").document("g4"), "active" to true, "name" to "Delta")
        // Only g1 to g3 get credentials. That leaves g4 active but without a credential, and g3
        // with a credential but inactive, so only g1 and g2 should be playable.
        listOf("g1", "g2", "g3").forEach {
            set(brand.collection("game_account_credential").document("$uid-$it"), "userId" to uid, "gameAccountId" to it, "username" to "u-$it", "password" to "p")
        }
    }

    /**
     * Scans every stored document and keeps those under the transaction collection whose userId
     * and type match. The type is compared with an Int, so the stored value must equal it as an
     * Int. Returns the field maps.
     */
    fun transactions(uid: String, type: Int) = db.all()
        .filter { (path, data) -> path.startsWith("brand/bw88/transaction/") && data["userId"] == uid && data["type"] == type }.values.toList()

    fun start(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { started += it }

    /**
     * Polls for up to 5 seconds and throws if the text never shows. With substring false the whole
     * text must match.
     */
    fun waitFor(text: String, substring: Boolean = false) =
        rule.waitUntil(5000) { rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Needs exactly one clickable node with this exact text, and fails if there are none or
     * several.
     */
    fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()
    fun clickIcon(description: String) = rule.onNodeWithContentDescription(description).performClick()
    /**
     * Clears the field first so the typed text replaces any old value. An empty text leaves the
     * field empty, which the rule tests use to provoke "Amount is required".
     */
    fun type(label: String, text: String) = rule.onNodeWithText(label).run { performTextClearance(); if (text.isNotEmpty()) performTextInput(text) }

    /** opens the dropdown labelled label and picks option (the menu's item: the last node with its text) */
    fun pick(label: String, option: String) {
        clickIcon(label)
        rule.onAllNodes(hasText(option) and hasClickAction()).onLast().performClick()
    }

    /**
     * Pops the next intent the app started, or returns null if there is none. Each call consumes
     * one intent.
     */
    fun startedIntent(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity

    /**
     * Lives in the companion, so the counter is shared by every test class in the JVM. This keeps
     * generated phone numbers distinct while accounts persist in auth.
     */
    companion object { var count = 100 }
}
