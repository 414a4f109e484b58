/*
 * Exposes Firestore data stored under a brand document as flows that emit again whenever that data
 * changes. Each fetch method builds a query or document reference under "brand/<brand>" and turns
 * its snapshot listener into a flow with getSnapshotFlow. A private collector then maps each
 * snapshot to an id-to-label map, a list, a config or a user, and emits the result into the outer
 * flow. The listener is registered only while the returned flow is being collected.
 */
package com.bw88.wallet.lib

import com.bw88.wallet.model.Brand
import com.bw88.wallet.model.PaymentAccount
import com.bw88.wallet.model.User
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * The userId field is read only by fetchGames to select credentials; fetchUser takes its own
 * userId parameter, which shadows it.
 */
class DbRepo(private val db:FirebaseFirestore, private val userId:String?) {

    fun fetchGames(brand:String) = flow<Map<String, String>> {
        val doc = db.collection("brand").document(brand)
        val gameAccountQ = doc.collection("game_account").whereEqualTo("active", true)
        val gameAccountCredentialQ = doc.collection("game_account_credential")
            .whereEqualTo("userId", userId)
        val gameAccountList = getSnapshotFlow(gameAccountQ)
        val gameAccountCredentialList = getSnapshotFlow(gameAccountCredentialQ)
        // combine pairs the latest result of each query, so nothing is emitted until both have
        // produced one, and a change to either alone gives a new list.
        gameAccountList.combine(gameAccountCredentialList, gameZipTransform()).collect(gamesCollector(this))
    }

    fun fetchBankAccounts(brand:String, fullName:Boolean) = flow <Map<String, String>> {
        val doc = db.collection("brand").document(brand)
        val depositQ = doc.collection("bank_account").whereEqualTo("active", true)
        getSnapshotFlow(depositQ).collect(bankAccountsCollector(fullName,this))
    }

    fun fetchPaymentAccountsList(brand: String) = flow<List<PaymentAccount>> {
        val doc = db.collection("brand").document(brand)
        val pmAcctQ = doc.collection("payment_account").whereEqualTo("active", true)
        getSnapshotFlow(pmAcctQ).collect(paymentAccountsListCollector(this))
    }

    fun formatPaymentAccountsToMap(items:List<PaymentAccount>, fullName:Boolean,map: Map<String,String>?=null) : Map<String,String>{
        // An empty list falls back to the given map unchanged; with no map it yields an empty map.
        if(items.isEmpty() && map!=null) return map
        return mutableMapOf<String,String>().apply {
            if(fullName){
                items.sortedWith(fullNameOrder()).forEach {
                    // Keys are document ids, so entries never merge. For example, type "A", name
                    // "B" and account "123" give "[A] B\n123".
                    put(it.id,"[${it.type}] ${it.name}\n${it.account}")
                }
            }else{
                // Two accounts with the same type and name stay as separate entries because their
                // ids differ.
                items.sortedWith(shortNameOrder()).forEach {
                    put(it.id,"[${it.type}] ${it.name}")
                }
            }
        }
    }

    fun fetchBanks(brand:String) = flow <Map<String, String>> {
        val doc = db.collection("brand").document(brand)
        val bankQ = doc.collection("bank").whereEqualTo("active", true)
        getSnapshotFlow(bankQ).collect(banksCollector(this))
    }


    fun fetchDepositPackages(brand:String) = flow <Map<String, String>> {
        val doc = db.collection("brand").document(brand)
        val packageQ = doc.collection("deposit_package").whereEqualTo("active", true)
        getSnapshotFlow(packageQ).collect(depositPackagesCollector(this))
    }

    fun fetchConfig(brand:String) = flow<Brand.Config> {
        val doc = db.collection("brand").document(brand)
        getSnapshotFlow(doc).collect(configCollector(this))
    }

    fun fetchUser(brand: String, userId:String) = flow<User> {
        val doc = db.collection("brand").document(brand).collection("user").document(userId)
        // Every user snapshot is converted with User.toObject, and the log records whether it came
        // from the local cache.
        getSnapshotFlow(doc).collect { snapshot ->
            emit(User.toObject(snapshot).also {
                Timber.d("fetchConfig:cache=${snapshot.metadata.isFromCache}")
            })
        }
    }

    /**
     * A non-null snapshot is offered with trySend, which does not suspend. An error closes the
     * flow with that error, so the collector throws it. When the flow is cancelled, awaitClose
     * removes the listener.
     */
    fun getSnapshotFlow(query: Query): Flow<QuerySnapshot> = callbackFlow {
        val registration = query.addSnapshotListener { value, error ->
            if (value != null) trySend(value) else close(error)
        }
        awaitClose { registration.remove() }
    }

    private fun getSnapshotFlow(doc: DocumentReference): Flow<DocumentSnapshot> = callbackFlow {
        val registration = doc.addSnapshotListener { value, error ->
            if (value != null) trySend(value) else close(error)
        }
        awaitClose { registration.remove() }
    }

    /** the active game accounts that the user has a credential for: account id to "name (username)", by name */
    private fun gameZipTransform(): suspend (QuerySnapshot, QuerySnapshot) -> Map<String, String> = { accounts, credentials ->
        val usernames = credentials.associate { it.getString("gameAccountId") to it.getString("username") }
        accounts.filter { usernames.containsKey(it.id) }
            .sortedBy { it.getString("name") }
            .associate { it.id to "${it.getString("name")} (${usernames[it.id]})" }
    }

    /**
     * This forwards each combined map unchanged to the outer flow.
     */
    private fun gamesCollector(collector: FlowCollector<Map<String, String>>) =
        FlowCollector<Map<String, String>> { collector.emit(it) }

    private fun bankAccountsCollector(fullName: Boolean, collector: FlowCollector<Map<String, String>>) =
        FlowCollector<QuerySnapshot> { snapshot ->
            collector.emit(formatPaymentAccountsToMap(snapshot.map {
                // The positional order of these four values must match PaymentAccount's
                // constructor, since formatPaymentAccountsToMap reads type, name and account from
                // the result.
                PaymentAccount(it.id, it.getString("bank"), it.getString("accountName"), it.getString("accountNumber"))
            }, fullName))
        }

    /**
     * The !! throws if a document cannot be mapped. The document id is written into id after
     * mapping.
     */
    private fun paymentAccountsListCollector(collector: FlowCollector<List<PaymentAccount>>) =
        FlowCollector<QuerySnapshot> { snapshot ->
            collector.emit(snapshot.map { it.toObject(PaymentAccount::class.java)!!.apply { id = it.id } })
        }

    /**
     * Accounts sort by type, then name, then account. For example, ("A","z") comes before
     * ("B","a").
     */
    private fun fullNameOrder() = compareBy<PaymentAccount>({ it.type }, { it.name }, { it.account })

    private fun shortNameOrder() = compareBy<PaymentAccount>({ it.type }, { it.name })

    /**
     * Banks and deposit packages share namesCollector. A missing name sorts first because sortedBy
     * places nulls lowest, and it is stored as "".
     */
    private fun banksCollector(collector: FlowCollector<Map<String, String>>) = namesCollector(collector)

    private fun depositPackagesCollector(collector: FlowCollector<Map<String, String>>) = namesCollector(collector)

    /** id to name, by name */
    private fun namesCollector(collector: FlowCollector<Map<String, String>>) = FlowCollector<QuerySnapshot> { snapshot ->
        collector.emit(snapshot.sortedBy { it.getString("name") }.associate { it.id to it.getString("name").orEmpty() })
    }

    /**
     * A brand document whose config is null still emits a default Brand.Config().
     */
    private fun configCollector(collector: FlowCollector<Brand.Config>) = FlowCollector<DocumentSnapshot> {
        collector.emit(Brand.toObject(it).config ?: Brand.Config())
    }
}
