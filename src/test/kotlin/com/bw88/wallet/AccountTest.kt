/*
 * End-to-end UI tests of sign-in, registration, password reset, account changes, theme and
 * passcode, built on AppTestBase. Each test seeds a config and a user, starts the app, drives it
 * through visible text and then checks the screen, the auth state or the stored documents. The
 * forgot-password and phone-change tests read the code from auth.sentCodes instead of a real
 * message, so they wait for it to appear before typing it.
 */
package com.bw88.wallet

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onNodeWithText
import androidx.test.espresso.Espresso.pressBack
import com.bw88.wallet.lib.Helper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountTest : AppTestBase() {
    /**
     * Waits for Forgot password so the sign-in form is on screen before the fields are typed.
     */
    private fun signIn(phone: String, password: String) {
        click("Sign in")
        waitFor("Forgot password")
        type("Mobile phone number", phone)
        type("Password", password)
        click("Sign in")
    }

    @Test fun signInRefusesEmptyAndWrongThenGoesHome() {
        config()
        val uid = user("0811", "secret")
        // Signs out so the app starts without a user.
        auth.signOut()
        start()
        click("Sign in")
        waitFor("Forgot password")
        // Submitting empty fields must fail before any credentials are tried.
        click("Sign in")
        waitFor("All fields are required")
        type("Mobile phone number", "0811")
        type("Password", "wrong")
        click("Sign in")
        waitFor("wrong email or password")
        type("Password", "secret")
        click("Sign in")
        waitFor("Home")
        assertEquals(uid, auth.currentUser!!.uid)
        pressBack() // the back stack was cleared: nothing below Home
        rule.onNodeWithText("Sign in").assertDoesNotExist()
    }

    @Test fun registerWithReferralCodeCreatesTheUserDocument() {
        config()
        val referrer = user("0822")
        auth.signOut()
        start()
        click("Register")
        waitFor("Confirm password")
        type("Mobile phone number", "0833")
        type("Password", "pw1")
        // Mismatched passwords must be refused before the user is created.
        type("Confirm password", "pw2")
        type("Referral code", "0822")
        click("Register")
        waitFor("Passwords do not match")
        type("Confirm password", "pw1")
        click("Register")
        waitFor("Home")
        val uid = auth.currentUser!!.uid
        // The referral code is the referrer's phone number and is stored as refId holding the
        // referrer's id, with both credits starting at 0.
        assertEquals(mapOf("phoneNumber" to "0833", "refCredit" to 0, "rebCredit" to 0, "refId" to referrer), db.all()["brand/bw88/user/$uid"])
    }

    @Test fun forgotPasswordWithTheSentCode() {
        config()
        user("0844", "old")
        auth.signOut()
        start()
        click("Sign in")
        waitFor("Forgot password")
        click("Forgot password")
        waitFor("Request verification code")
        type("Mobile phone number", "0844")
        click("Request verification code")
        rule.waitUntil(5000) { auth.sentCodes.containsKey(Helper.emailOf("0844")) }
        val code = auth.sentCodes[Helper.emailOf("0844")]!!
        // Picks a code certain to differ from the sent one, so the first submit must fail.
        type("Verification code", if (code == "000000") "111111" else "000000")
        type("New password", "new")
        type("Confirm password", "new")
        click("Submit")
        waitFor("invalid verification code")
        type("Verification code", code)
        click("Submit")
        // Leaving the reset form for sign-in is detected by its button text disappearing.
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Request verification code")).fetchSemanticsNodes().isEmpty() } // back on Sign in
        type("Mobile phone number", "0844")
        type("Password", "new")
        click("Sign in")
        waitFor("Home")
    }

    @Test fun changePasswordThenSignInWithTheNewOne() {
        config()
        user("0855", "old")
        start()
        waitFor("Home")
        clickIcon("menu")
        click("Account settings")
        click("Change password")
        waitFor("Current password")
        type("Current password", "old")
        type("New password", "new")
        type("Confirm password", "new")
        click("Submit")
        waitFor("Change phone number")
        // Back to Home, then logout, so the new password is checked by a fresh sign-in.
        pressBack()
        clickIcon("menu")
        click("Logout")
        signIn("0855", "new")
        waitFor("Home")
    }

    @Test fun changePhoneNumberUpdatesTheUserDocument() {
        config()
        val uid = user("0866")
        start()
        waitFor("Home")
        clickIcon("menu")
        click("Account settings")
        click("Change phone number")
        waitFor("Old phone number")
        type("Old phone number", "0866")
        type("New phone number", "0877")
        click("Request verification code")
        rule.waitUntil(5000) { auth.sentCodes.containsKey(Helper.emailOf("0877")) }
        type("Verification code", auth.sentCodes[Helper.emailOf("0877")]!!)
        click("Submit")
        waitFor("Change password")
        // Both the user document and the auth email must follow the new number.
        assertEquals("0877", db.all()["brand/bw88/user/$uid"]!!["phoneNumber"])
        assertEquals(Helper.emailOf("0877"), auth.currentUser!!.email)
    }

    @Test fun themeIsSavedAndHandedToTheLiveChat() {
        config("liveChatLicense" to "L1")
        user()
        start()
        waitFor("Home")
        clickIcon("menu")
        click("App settings")
        waitFor("Dark")
        click("Dark")
        // Waits until the Dark option shows as selected, meaning the DataStore write came back
        // through the collected preferences.
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Dark") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        pressBack()
        waitFor("Home")
        click("Live chat")
        val url = startedIntent()!!.dataString!!
        // The chat URL must carry the percent-encoded theme=dark.
        assertTrue(url, url.contains("theme%3Ddark"))
    }

    @Test fun passcodeIsAskedAtTheNextStartAndAWrongOneRefused() {
        config("enablePasscode" to true)
        user()
        start()
        waitFor("Confirm passcode") // Home's one-time prompt
        type("Passcode", "1234")
        type("Confirm passcode", "1234")
        click("Set passcode")
        waitFor("Home")
        // After a restart the lock must appear, since the passcode is kept in SharedPreferences
        // while the unlocked flag lives only in the view model.
        close()
        start()
        waitFor("Unlock")
        type("Passcode", "9999")
        click("Unlock")
        waitFor("Wrong passcode")
        type("Passcode", "1234")
        click("Unlock")
        waitFor("Home")
    }
}
