/*
 * Tests referral claims (type 4) and rebate claims (type 5). seed() builds a signed-in user with
 * 75.5 referral credit and 40 rebate credit, a user referred by them, and one earlier claim of
 * each type worth 10, then waits for Home. The tests check the lists, check that a submitted claim
 * is stored with the expected fields, and check that a missing game, an empty or zero amount, or
 * an amount above the credit is refused without writing a transaction. The German-locale test
 * checks the credit check survives comma formatting.
 */
package com.bw88.wallet

import androidx.compose.ui.test.onNodeWithText
import com.bw88.wallet.lib.Util
import com.google.firebase.firestore.FieldValue
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

class ClaimTest : AppTestBase() {
    /**
     * Drawn from the shared counter when each test instance is built, so every test gets phone
     * numbers no earlier account used.
     */
    private val phone = "07${++count}"
    private val referredPhone = "07${++count}"

    /** a user with credit, games, a referred user and one claim of each kind, Home shown */
    private fun seed(): String {
        config("enableReferral" to true, "enableRebate" to true)
        // The referred user is created first. Each user() call signs in its new account, so the
        // credited user made next is the one signed in when the app starts.
        val referred = user(referredPhone)
        val uid = user(phone, "secret", "refCredit" to 75.5, "rebCredit" to 40)
        set(brand.collection("user").document(referred), "phoneNumber" to referredPhone, "refId" to uid)
        games(uid)
        // Document ids are old4<uid> and old5<uid>. Their amount of 10 is what claim() uses to
        // tell them apart from a new claim.
        for (type in 4..5) set(brand.collection("transaction").document("old$type$uid"), "userId" to uid, "active" to true, "type" to type,
            "status" to 1, "amount" to 10, "gameAccountId" to "g1", "created" to FieldValue.serverTimestamp())
        start()
        waitFor("Home")
        return uid
    }

    /**
     * Picks the one transaction of this type whose amount is not 10, which is the newly filed
     * claim. single throws if there are none or several. Only the compared keys are kept, so
     * server-set fields such as created do not enter the comparison.
     */
    private fun claim(uid: String, type: Int) = transactions(uid, type).single { it["amount"] != 10 }
        .filterKeys { it in setOf("type", "amount", "gameAccountId", "userId", "status") }

    @Test fun referralListShowsCreditCodeReferredUsersAndClaims() {
        seed()
        click("Referral")
        waitFor("Credit: 75.50")
        waitFor(phone) // the referral code
        waitFor(referredPhone) // the referred user
        waitFor("Alpha (u-g1)  10.00")
    }

    @Test fun referralClaimIsFiledThenListed() {
        // Port 0 takes any free port. The server answers every path with the address followed by a
        // newline, and the app finds the server through the system property set next.
        val echo = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { out -> out.write("198.51.100.7\n".toByteArray()) } }
            start()
        }
        System.setProperty(Util.IP_ECHO_URL_PROPERTY, "http://127.0.0.1:${echo.address.port}/")
        val uid = seed()
        click("Referral")
        // This is the content description of the add button on the referral screen.
        clickIcon("Localized description")
        waitFor("Referral claim")
        pick("Game", "Beta (u-g2)")
        type("Amount", "20")
        click("Submit")
        waitFor("Beta (u-g2)  20.00")
        // Stops the server and clears the property so later tests in the JVM do not reach a dead
        // address.
        echo.stop(0)
        System.clearProperty(Util.IP_ECHO_URL_PROPERTY)
        // Typed as "20" but stored as the Double 20.0.
        assertEquals(mapOf("type" to 4, "amount" to 20.0, "gameAccountId" to "g2", "userId" to uid, "status" to 1), claim(uid, 4))
        // The server sent a trailing newline, so matching without it shows the app trims the
        // response before storing it as ipAddress.
        assertEquals("198.51.100.7", transactions(uid, 4).single { it["amount"] == 20.0 }["ipAddress"])
    }

    @Test fun rebateClaimIsFiledThenListed() {
        val uid = seed()
        click("Rebate")
        waitFor("Credit: 40.00")
        clickIcon("Add rebate claim")
        waitFor("Rebate Claim")
        pick("Game", "Beta (u-g2)")
        type("Amount", "40")
        click("Submit")
        waitFor("Beta (u-g2)  40.00")
        assertEquals(mapOf("type" to 5, "amount" to 40.0, "gameAccountId" to "g2", "userId" to uid, "status" to 1), claim(uid, 5))
    }

    /**
     * Walks one form through three refusals in order: no game chosen, an empty amount and a zero
     * amount (both "Amount is required"), then 100, which exceeds either credit.
     */
    private fun submitRules(credit: String) {
        click("Submit")
        waitFor("Game is required")
        pick("Game", "Alpha (u-g1)")
        type("Amount", "")
        click("Submit")
        waitFor("Amount is required")
        type("Amount", "0")
        click("Submit")
        waitFor("Amount is required")
        type("Amount", "100")
        click("Submit")
        waitFor("Amount exceeds available Credit: $credit")
    }

    @Test fun referralClaimRules() {
        val uid = seed()
        click("Referral")
        clickIcon("Localized description")
        waitFor("Referral claim")
        submitRules("75.50")
        // Only the seeded claim of worth 10 exists, so none of the refused submits wrote a
        // transaction.
        assertEquals(1, transactions(uid, 4).size)
    }

    @Test fun rebateClaimRules() {
        val uid = seed()
        click("Rebate")
        clickIcon("Add rebate claim")
        waitFor("Rebate Claim")
        submitRules("40.00")
        assertEquals(1, transactions(uid, 5).size)
    }

    /**
     * Under de-DE the credit is shown as 40,00. After the over-credit error, a second submit must
     * give the same error and not "Amount is required". That means the value written back into the
     * field still parses as an amount in this locale.
     */
    @Test @Config(qualifiers = "de-rDE-w411dp-h1600dp") fun rebateClaimIsCheckedAgainUnderACommaLocale() {
        seed()
        click("Rebate")
        clickIcon("Add rebate claim")
        waitFor("Rebate Claim")
        waitFor("40.00") // the credit, prefilled in the form the claim reads
        pick("Game", "Alpha (u-g1)")
        type("Amount", "100")
        click("Submit")
        waitFor("Amount exceeds available Credit: 40,00")
        click("Submit") // the field now holds the amount as the claim wrote it back
        // assertDoesNotExist does not wait, so the UI is first let settle to make sure the second
        // submit has been handled.
        rule.waitForIdle()
        rule.onNodeWithText("Amount is required").assertDoesNotExist()
        waitFor("Amount exceeds available Credit: 40,00")
    }
}
