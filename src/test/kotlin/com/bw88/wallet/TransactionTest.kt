/*
 * Files deposits (type 1), withdrawals (type 2) and transfers (type 3) through their forms and
 * checks both the stored transaction and its row in the list. seed() writes the config, a user
 * with games, and one bank account, payment account, deposit package and bank, then opens Home.
 * filed() waits for the single transaction of a type, checks the fields every filing sets, and
 * returns the rest for an exact comparison.
 */
package com.bw88.wallet

import androidx.compose.ui.test.onNodeWithText
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TransactionTest : AppTestBase() {
    private fun seed(vararg config: Pair<String, Any?>): String {
        // The caller's pairs come after depositMessage, so they add flags to it. Because config
        // replaces the brand document, each test starts from only these keys.
        config("depositMessage" to "Pay within 15 minutes", *config)
        val uid = user()
        games(uid)
        set(brand.collection("bank_account").document("b1"), "active" to true, "bank" to "KBank", "accountName" to "Shop", "accountNumber" to "111")
        set(brand.collection("payment_account").document("p1"), "active" to true, "type" to "wallet", "name" to "Pay", "account" to "777")
        set(brand.collection("deposit_package").document("d1"), "active" to true, "name" to "Gold")
        set(brand.collection("bank").document("k1"), "active" to true, "name" to "KBank")
        start()
        waitFor("Home")
        return uid
    }

    /** the fields of the one transaction of the type, with the ones every filed transaction has checked */
    private fun filed(uid: String, type: Int): Map<String, Any?> {
        // The write lands some time after Submit, so this polls for up to 5 seconds. single then
        // requires exactly one transaction of this type.
        rule.waitUntil(5000) { transactions(uid, type).isNotEmpty() }
        val tx = transactions(uid, type).single()
        assertEquals(1, tx["status"])
        assertEquals(true, tx["active"])
        assertTrue(tx["created"] is Timestamp)
        // What remains is only the form's fields, so the exact map match also proves nothing extra
        // was stored, such as a bankAccountId on a payment deposit.
        return tx - listOf("status", "active", "created", "userId", "type")
    }

    @Test fun depositToABankAccount() {
        val uid = seed()
        click("Deposit")
        waitFor("Pay within 15 minutes")
        // Without enableDepositPackage the package field is not shown.
        rule.onNodeWithText("Deposit package").assertDoesNotExist()
        pick("Game", "Beta (u-g2)")
        // Bank account options use the full "[bank] name\nnumber" form.
        pick("Bank account", "[KBank] Shop\n111")
        type("Amount", "150")
        click("Submit")
        assertEquals(mapOf("gameAccountId" to "g2", "bankAccountId" to "b1", "amount" to 150.0), filed(uid, 1))
        waitFor("Beta (u-g2)  150.00") // the deposit list
    }

    @Test fun depositToAPaymentAccountWithAPackage() {
        val uid = seed("enablePaymentAccount" to true, "enableDepositPackage" to true)
        click("Deposit")
        waitFor("Pay within 15 minutes")
        pick("Game", "Alpha (u-g1)")
        pick("Payment", "[wallet] Pay\n777")
        pick("Deposit package", "Gold")
        // A fractional amount is stored as 20.5 and listed with two decimals as 20.50.
        type("Amount", "20.5")
        click("Submit")
        assertEquals(mapOf("gameAccountId" to "g1", "paymentAccountId" to "p1", "depositPackageId" to "d1", "amount" to 20.5), filed(uid, 1))
        waitFor("Alpha (u-g1)  20.50")
    }

    @Test fun depositWithoutAmountIsRefused() {
        val uid = seed()
        click("Deposit")
        pick("Game", "Alpha (u-g1)")
        pick("Bank account", "[KBank] Shop\n111")
        click("Submit")
        waitFor("Amount is required")
        // The refused submit wrote no deposit at all.
        assertEquals(emptyList<Any>(), transactions(uid, 1))
    }

    @Test fun withdrawIsFiledAndListed() {
        val uid = seed()
        click("Withdraw")
        clickIcon("Add")
        waitFor("Your bank")
        pick("Game", "Alpha (u-g1)")
        type("Amount", "30")
        // The "Your bank" options are the names from the bank collection, and the stored bankId is
        // that document's id, k1.
        pick("Your bank", "KBank")
        type("Your bank account name", "Ann")
        type("Your bank account number", "123")
        click("Submit")
        assertEquals(mapOf("gameAccountId" to "g1", "amount" to 30.0, "bankId" to "k1", "accountName" to "Ann", "accountNumber" to "123"), filed(uid, 2))
        waitFor("Alpha (u-g1)  30.00")
    }

    @Test fun transferIsFiledAndListed() {
        val uid = seed()
        click("Transfer")
        clickIcon("Add")
        waitFor("From game")
        pick("From game", "Alpha (u-g1)")
        // The same game on both sides is refused with a message. Changing To game then lets the
        // same form submit, and filed() expects exactly one transfer.
        pick("To game", "Alpha (u-g1)")
        type("Amount", "5")
        click("Submit")
        waitFor("Choose two different games")
        pick("To game", "Beta (u-g2)")
        click("Submit")
        assertEquals(mapOf("gameAccountId" to "g1", "toGameAccountId" to "g2", "amount" to 5.0), filed(uid, 3))
        waitFor("Alpha (u-g1)  5.00")
    }

    @Test fun gameListShowsTheUsersAccountsAndGoesOnToTransfer() {
        seed()
        click("Play games")
        waitFor("Alpha (u-g1)")
        // Gamma is inactive and Delta has no credential of this user, so neither is listed.
        rule.onNodeWithText("Gamma (u-g3)").assertDoesNotExist()
        rule.onNodeWithText("Delta", substring = true).assertDoesNotExist()
        // Tapping a game goes on to the transfer form, which shows "From game".
        click("Beta (u-g2)")
        waitFor("From game")
    }
}
