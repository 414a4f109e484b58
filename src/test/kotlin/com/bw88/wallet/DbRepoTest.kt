/*
 * Checks DbRepo's Firestore flows and its formatting helper directly, without launching an
 * activity. latest() starts collecting on an unconfined scope, idles the main looper so pending
 * snapshot results are delivered, then cancels and returns the last value seen, or null if nothing
 * arrived.
 */
package com.bw88.wallet

import android.os.Looper
import com.bw88.wallet.lib.DbRepo
import com.bw88.wallet.model.PaymentAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DbRepoTest : AppTestBase() {
    private fun <T> latest(flow: Flow<T>): T? {
        var value: T? = null
        // Unconfined starts the collection at once on the calling thread, so the listener exists
        // before the looper is idled.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { flow.collect { value = it } }
        // Runs the queued main-looper tasks, which is where listener results arrive.
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()
        return value
    }

    @Test fun fetchGamesPairsActiveAccountsWithTheUsersCredentials() {
        val uid = user()
        games(uid)
        set(brand.collection("game_account_credential").document("other"), "userId" to "someone", "gameAccountId" to "g4", "username" to "x")
        // g3 is inactive and g4 has no credential of this user, so only g1 and g2 remain, each
        // shown as name and username.
        assertEquals(mapOf("g1" to "Alpha (u-g1)", "g2" to "Beta (u-g2)"), latest(DbRepo(db, uid).fetchGames("bw88")))
        // a change to the credentials alone reaches a running collection
        var games: Map<String, String>? = null
        // Keeps one collection running while a credential is added. The flow must therefore emit
        // again when only the credentials change, with no change to game_account.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { DbRepo(db, uid).fetchGames("bw88").collect { games = it } }
        shadowOf(Looper.getMainLooper()).idle()
        set(brand.collection("game_account_credential").document("$uid-g4"), "userId" to uid, "gameAccountId" to "g4", "username" to "u-g4")
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()
        assertEquals(mapOf("g1" to "Alpha (u-g1)", "g2" to "Beta (u-g2)", "g4" to "Delta (u-g4)"), games)
    }

    @Test fun fetchBankAccountsListsActiveAccountsInFullForm() {
        set(brand.collection("bank_account").document("b1"), "active" to true, "bank" to "KBank", "accountName" to "Shop", "accountNumber" to "111")
        set(brand.collection("bank_account").document("b2"), "active" to true, "bank" to "ABank", "accountName" to "Shop", "accountNumber" to "222")
        set(brand.collection("bank_account").document("b3"), "active" to false, "bank" to "ZBank", "accountName" to "Old", "accountNumber" to "333")
        // Built with null in place of a uid. Inactive b3 is left out, and the result is ordered by
        // bank (ABank before KBank), not by document id.
        val accounts = latest(DbRepo(db, null).fetchBankAccounts("bw88", fullName = true))!!
        assertEquals(listOf("b2" to "[ABank] Shop\n222", "b1" to "[KBank] Shop\n111"), accounts.toList())
    }

    @Test fun formatPaymentAccountsToMap() {
        val repo = DbRepo(db, null)
        val given = mapOf("x" to "kept")
        // An empty list returns the given map unchanged. Without a given map the result is empty.
        assertEquals(given, repo.formatPaymentAccountsToMap(emptyList(), fullName = true, given))
        assertEquals(emptyMap<String, String>(), repo.formatPaymentAccountsToMap(emptyList(), fullName = false))
        val items = listOf(
            PaymentAccount("3", "wallet", "Ann", "9"), PaymentAccount("1", "bank", "Ann", "2"),
            PaymentAccount("2", "bank", "Ann", "1"), PaymentAccount("4", "bank", "Bob", "0"))
        // The full form is "[type] name\naccount". Entries sort by type, then name, then account
        // number. So Ann's account 1 (id "2") comes before account 2 (id "1"), and every bank
        // entry comes before the wallet.
        assertEquals(listOf("2" to "[bank] Ann\n1", "1" to "[bank] Ann\n2", "4" to "[bank] Bob\n0", "3" to "[wallet] Ann\n9"),
            repo.formatPaymentAccountsToMap(items, fullName = true).toList())
        // The short form drops the number. Ann's two bank entries now tie and come out in input
        // order, id "1" before id "2".
        assertEquals(listOf("1" to "[bank] Ann", "2" to "[bank] Ann", "4" to "[bank] Bob", "3" to "[wallet] Ann"),
            repo.formatPaymentAccountsToMap(items, fullName = false).toList())
    }
}
