/*
 * Drives the home screen. With every flag on, each button and menu item must open its screen, and
 * Back must return to Home. With the flags off, the referral, rebate and live chat entries are
 * absent. Further tests cover the update screen for a config versionCode, a dismissed start
 * message that stays hidden once saved in the DataStore, and logout returning to the first screen.
 */
package com.bw88.wallet

import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.test.espresso.Espresso.pressBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.test.core.app.ApplicationProvider
import com.bw88.wallet.lib.AppSingleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class HomeTest : AppTestBase() {
    /**
     * A live chat license is what makes Live chat appear. The markdown strings let the loop check
     * rendering: a leading "#" must not survive as text.
     */
    private val allOn = arrayOf("enableReferral" to true, "enableRebate" to true, "liveChatLicense" to "L1", "liveChatGroup" to "2",
        "promotionMarkdown" to "# Big promotion", "helpMarkdown" to "Call us")

    @Test fun homeButtonsAndMenuOpenTheirScreens() {
        config(*allOn, "enablePasscode" to true)
        val uid = user()
        games(uid)
        start()
        // enablePasscode makes this prompt appear over Home, and pressing Back dismisses it.
        waitFor("Set passcode") // the one-time passcode prompt
        pressBack()
        waitFor("Home")
        for ((button, shows) in listOf("Deposit" to "Submit", "Withdraw" to "Add", "Transfer" to "Add", "Referral" to "Referral history",
                "Rebate" to "Rebate history", "Play games" to "Alpha", "Promotion" to "Big promotion", "Contact us" to "Call us")) {
            click(button)
            // The Withdraw and Transfer lists show an "Add" icon rather than a text, so they are
            // waited for by content description.
            if (shows == "Add") rule.waitUntil(5000) { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Add")).fetchSemanticsNodes().isNotEmpty() }
            else waitFor(shows, substring = true)
            rule.onNodeWithText("#", substring = true).assertDoesNotExist() // the markdown is rendered
            pressBack()
            waitFor("Home")
        }
        for ((item, shows) in listOf("Account settings" to "Change phone number", "App settings" to "Theme", "Update passcode" to "Confirm passcode")) {
            clickIcon("menu")
            click(item)
            waitFor(shows)
            pressBack()
            waitFor("Home")
        }
        click("Live chat")
        val intent = startedIntent()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The query is URL-encoded, so "userId%3D" is an encoded "userId=" followed by the
        // signed-in uid. The URL itself is the failure message.
        assertTrue(intent.dataString!!, intent.dataString!!.contains("licence/L1/") && intent.dataString!!.contains("userId%3D$uid"))
        // A second launch in the same test, after the prompt was already dismissed once.
        start() // the passcode prompt opens only once
        waitFor("Home")
        rule.onNodeWithText("Set passcode").assertDoesNotExist()
    }

    @Test fun flagsOffHideReferralAndRebate() {
        // Referral is switched off, and rebate and the live chat license are simply not
        // configured, so all three are hidden.
        config("enableReferral" to false)
        user()
        start()
        waitFor("Deposit")
        rule.onNodeWithText("Referral").assertDoesNotExist()
        rule.onNodeWithText("Rebate").assertDoesNotExist()
        rule.onNodeWithText("Live chat").assertDoesNotExist()
    }

    @Test fun newerVersionOpensTheUpdateScreenWithItsUrl() {
        config("versionCode" to 59, "downloadUrl" to "https://example.com/app-59.apk")
        user()
        start()
        waitFor("Version 59 is available")
        rule.onNodeWithText("https://example.com/app-59.apk").assertExists()
        click("Open website")
        // Open website starts a VIEW intent whose data is the configured download URL.
        assertEquals("https://example.com/app-59.apk", startedIntent()!!.dataString)
    }

    @Test fun dismissedStartMessageIsNotShownAgain() {
        config("startMessage" to "Welcome back")
        user()
        start()
        waitFor("Welcome back")
        clickIcon("Dismiss")
        val saved = androidx.datastore.preferences.core.stringPreferencesKey("lastStartMessage")
        // waitForIdle inside the condition lets the dismissal's write run. The condition then
        // re-reads the DataStore until the key holds the message.
        rule.waitUntil(5000) { rule.waitForIdle(); runBlocking { AppSingleton.getDataStore(ApplicationProvider.getApplicationContext()).data.first()[saved] } == "Welcome back" }
        // Closes the first activity before launching a new one, so the second launch has to read
        // the saved message afresh.
        close()
        start()
        waitFor("Home")
        // the saved message is read in the background, and the message may show until it arrives
        repeat(10) { Thread.sleep(100); rule.waitForIdle() }
        rule.onNodeWithText("Welcome back").assertDoesNotExist()
    }

    @Test fun logoutReturnsToFirst() {
        config()
        user()
        start()
        waitFor("Home")
        clickIcon("menu")
        click("Logout")
        waitFor("Register")
        // Logout must also sign out of auth, not only change the screen.
        assertEquals(null, auth.currentUser)
    }
}
