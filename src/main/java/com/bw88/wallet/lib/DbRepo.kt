package com.bw88.wallet.lib

import com.bw88.wallet.model.Brand
import com.bw88.wallet.model.PaymentAccount
import com.bw88.wallet.model.User
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.zip
import timber.log.Timber

class DbRepo(private val db:FirebaseFirestore, private val userId:String?) {

    fun fetchGames(brand:String) = flow<Map<String, String>> {
        val doc = db.collection("brand").document(brand)
        val gameAccountQ = doc.collection("game_account").whereEqualTo("active", true)
        val gameAccountCredentialQ = doc.collection("game_account_credential")
            .whereEqualTo("userId", userId)
        val gameAccountList = getSnapshotFlow(gameAccountQ)
        val gameAccountCredentialList = getSnapshotFlow(gameAccountCredentialQ)
        // zip pairs the n-th active-account result with the n-th credential result, so nothing is
        // emitted until both queries have produced one, and the flow ends when either ends.
        gameAccountList.zip(gameAccountCredentialList, gameZipTransform()).collect(gamesCollector(this))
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
        // An empty list returns the caller's map only when one is given; otherwise a new map is
        // built, and it is empty if items is empty.
        if(items.isEmpty() && map!=null) return map
        // Insertion order is kept, so the map follows the chosen sort order; for a repeated id,
        // the entry sorted later wins.
        return mutableMapOf<String,String>().apply {
            if(fullName){
                items.sortedWith(fullNameOrder()).forEach {
                    // The full form puts the account on a second line under the type and name.
                    put(it.id,"[${it.type}] ${it.name}\n${it.account}")
                }
            }else{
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
        // Config is read from the brand document itself, not from a subcollection.
        getSnapshotFlow(doc).collect(configCollector(this))
    }

    fun fetchUser(brand: String, userId:String) = flow<User> {
        val doc = db.collection("brand").document(brand).collection("user").document(userId)
        getSnapshotFlow(doc).collect {
            emit(User.toObject(it).also {
                Timber.d("fetchConfig:cache=${it.metadata.isFromCache}")
            })
        }
    }
}
