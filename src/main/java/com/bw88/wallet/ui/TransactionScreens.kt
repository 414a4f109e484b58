/*
 * Deposit, withdrawal and transfer forms and their history lists, all backed by
 * TransactionViewModel. The view model exposes DbRepo flows scoped to the brand string and the
 * signed-in user id; screens remember each flow once and collect it as Compose state with empty
 * initial values. Each form keeps its selections as map entries, checks them with invalid, and
 * passes the result plus a field map to file, which adds the type, status, owner and server
 * timestamp and writes a new document under the brand's transaction collection. The list screens
 * query that same collection by type, so a filed transaction appears only in the list of its own
 * type.
 */
package com.bw88.wallet.ui

import android.app.Application
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bw88.wallet.R
import com.bw88.wallet.Screen
import com.bw88.wallet.lib.DbRepo
import com.bw88.wallet.lib.Helper
import com.bw88.wallet.model.Transaction
import com.bw88.wallet.ui.sub.BackButtonContent
import com.bw88.wallet.ui.sub.GameOptionsItem
import com.bw88.wallet.ui.sub.RefreshIconContent
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.text.DateFormat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

/** transaction types */
const val DEPOSIT = 1
/**
 * The type values are stored in each document's type field and used as the equality filter in
 * fetchTransactions, so changing one hides already stored transactions of that type from its list.
 */
const val WITHDRAW = 2
const val TRANSFER = 3

/** deposits, withdrawals and transfers of the signed-in user */
class TransactionViewModel(app: Application) : FormViewModel(app) {
    private val db = Firebase.firestore
    /**
     * Captured once when the view model is created; file requires it to be non-null.
     */
    private val userId = Helper.getUserId(Firebase.auth)
    private val brand = app.getString(R.string.brand)
    private val dbRepo = DbRepo(db, userId)

    fun fetchConfig() = dbRepo.fetchConfig(brand)
    fun fetchGames() = dbRepo.fetchGames(brand)
    fun fetchBankAccounts() = dbRepo.fetchBankAccounts(brand, fullName = true)
    /**
     * Converted to a map so it can stand in for the bank accounts in the same deposit dropdown.
     */
    fun fetchPaymentAccounts() = dbRepo.fetchPaymentAccountsList(brand).map { dbRepo.formatPaymentAccountsToMap(it, fullName = true) }
    fun fetchDepositPackages() = dbRepo.fetchDepositPackages(brand)
    fun fetchBanks() = dbRepo.fetchBanks(brand)

    /** the latest 100 active transactions of the type, newest first */
    fun fetchTransactions(type: Int): Flow<List<Transaction>> = dbRepo.getSnapshotFlow(
        db.collection("brand").document(brand).collection("transaction")
            .whereEqualTo("userId", userId)
            .whereEqualTo("active", true)
            .whereEqualTo("type", type)
            .orderBy("created", Query.Direction.DESCENDING)
            .limit(100)
    ).map { snapshot -> snapshot.mapNotNull { Transaction.toObject(it) } }

    /** shows invalid when it is not null; else writes a transaction of the type with the form's fields, then onDone */
    fun file(type: Int, invalid: String?, fields: Map<String, Any?>, onDone: () -> Unit) = submit(invalid, onDone) {
        // On duplicate keys the right-hand map wins, so created, type, status, userId and active
        // always take these values even if fields holds them; status starts at 1 and created is
        // filled in by the server.
        val data = fields + mapOf("created" to FieldValue.serverTimestamp(), "type" to type, "status" to 1,
            "userId" to userId!!, "active" to true)
        // document() with no id makes a new auto-id reference, so each call adds a transaction
        // instead of overwriting one; await suspends until the write is done, and a failed write
        // throws out of this block.
        db.collection("brand").document(brand).collection("transaction").document().set(data).await()
    }
}

/**
 * The placeholder selection: its key is empty, which invalid reads as nothing chosen, and its
 * value is the text the dropdown shows.
 */
private fun noneSelected() = mapOf("" to "Select ...").entries.first()

/**
 * Unparseable text counts as zero and so fails the amount rule; for example "12.5" gives 12.5,
 * "abc" gives 0.0 and "-3" gives -3.0.
 */
private fun amountOf(text: String) = text.toDoubleOrNull() ?: 0.0

/** the first rule that fails, or null: a choice must be made, the amount must be over 0 */
private fun invalid(amount: String, vararg choices: Pair<Map.Entry<String, String>, String>) =
    choices.firstOrNull { it.first.key.isEmpty() }?.let { "${it.second} is required" }
        ?: "Amount is required".takeIf { amountOf(amount) <= 0.0 }

/**
 * Wraps OutlinedDropdown so a picked entry is written straight back into the caller's selection
 * state.
 */
@Composable
private fun Dropdown(label: String, options: State<Map<String, String>>, selected: MutableState<Map.Entry<String, String>>) =
    OutlinedDropdown(label, options.value, selected.value) { selected.value = it }

@Composable
fun DepositScreen(viewModel: TransactionViewModel = viewModel(), navigation: (Map<String, Any?>?) -> Unit) {
    // Null until the config flow emits; while null, payment accounts and deposit packages count as
    // disabled.
    val config = remember { viewModel.fetchConfig() }.collectAsState(initial = null).value?.android
    val paymentAccounts = config?.enablePaymentAccount == true
    val games = remember { viewModel.fetchGames() }.collectAsState(initial = emptyMap())
    // Keyed on the flag, so when the config switches between payment and bank accounts the other
    // list is fetched.
    val accounts = remember(paymentAccounts) {
        if (paymentAccounts) viewModel.fetchPaymentAccounts() else viewModel.fetchBankAccounts()
    }.collectAsState(initial = emptyMap())
    val packages = remember { viewModel.fetchDepositPackages() }.collectAsState(initial = emptyMap())
    val game = remember { mutableStateOf(noneSelected()) }
    // Also keyed on the flag, so the selection is reset when the account list changes and a key
    // from one list is never sent under the other field name.
    val account = remember(paymentAccounts) { mutableStateOf(noneSelected()) }
    // Stays the placeholder while the package dropdown is hidden, so no package id is sent.
    val depositPackage = remember { mutableStateOf(noneSelected()) }
    val amount = remember { mutableStateOf("") }
    val accountLabel = stringResource(if (paymentAccounts) R.string.payment else R.string.bankAccount)
    // No back callback is given; after a successful file the screen calls navigation with null.
    FormScreen(stringResource(R.string.deposit), onBack = null, viewModel.error, viewModel.busy) {
        config?.depositMessage?.let { Text(it) }
        GameOptionsItem(games, game)
        Dropdown(accountLabel, accounts, account)
        if (config?.enableDepositPackage == true) Dropdown(stringResource(R.string.depositPackage), packages, depositPackage)
        FormField(amount, stringResource(R.string.amount))
        // The account key goes under paymentAccountId or bankAccountId depending on the flag, and
        // depositPackageId is added only when a package was chosen. For example game g1, account
        // b1, amount "50" and no package give gameAccountId g1, amount 50.0 and bankAccountId b1.
        // invalid checks Game, then Account, then the amount, and returns the first failure.
        Button(onClick = {
            val fields = mapOf("gameAccountId" to game.value.key, "amount" to amountOf(amount.value),
                (if (paymentAccounts) "paymentAccountId" else "bankAccountId") to account.value.key) +
                listOfNotNull(depositPackage.value.key.takeIf { it.isNotEmpty() }?.let { "depositPackageId" to it })
            viewModel.file(DEPOSIT, invalid(amount.value, game.value to "Game", account.value to "Account"), fields) { navigation(null) }
        }) { Text(stringResource(R.string.submit)) }
    }
}

@Composable
fun WithdrawScreen(viewModel: TransactionViewModel = viewModel(), onBack: (Map<String, Any?>?) -> Unit) {
    val games = remember { viewModel.fetchGames() }.collectAsState(initial = emptyMap())
    val banks = remember { viewModel.fetchBanks() }.collectAsState(initial = emptyMap())
    val game = remember { mutableStateOf(noneSelected()) }
    val bank = remember { mutableStateOf(noneSelected()) }
    val amount = remember { mutableStateOf("") }
    val accountName = remember { mutableStateOf("") }
    val accountNumber = remember { mutableStateOf("") }
    FormScreen(stringResource(R.string.withdraw), onBack, viewModel.error, viewModel.busy) {
        GameOptionsItem(games, game)
        FormField(amount, stringResource(R.string.amount))
        Dropdown(stringResource(R.string.yourBank), banks, bank)
        FormField(accountName, stringResource(R.string.yourBankAccountName))
        FormField(accountNumber, stringResource(R.string.yourBankAccountNumber))
        // Rules run in the order game, bank, amount, account name, account number, and only the
        // first failure is shown. Whitespace-only names and numbers are refused, and accepted ones
        // are trimmed before being written.
        Button(onClick = {
            val invalid = invalid(amount.value, game.value to "Game", bank.value to "Bank")
                ?: "Account name is required".takeIf { accountName.value.isBlank() }
                ?: "Account number is required".takeIf { accountNumber.value.isBlank() }
            viewModel.file(WITHDRAW, invalid, mapOf("gameAccountId" to game.value.key, "amount" to amountOf(amount.value),
                "bankId" to bank.value.key, "accountName" to accountName.value.trim(), "accountNumber" to accountNumber.value.trim())) { onBack(null) }
        }) { Text(stringResource(R.string.submit)) }
    }
}

@Composable
fun TransferScreen(viewModel: TransactionViewModel = viewModel(), navigation: (Map<String, Any?>?) -> Unit) {
    val games = remember { viewModel.fetchGames() }.collectAsState(initial = emptyMap())
    val from = remember { mutableStateOf(noneSelected()) }
    val to = remember { mutableStateOf(noneSelected()) }
    val amount = remember { mutableStateOf("") }
    FormScreen(stringResource(R.string.transfer), onBack = null, viewModel.error, viewModel.busy) {
        Dropdown(stringResource(R.string.fromGame), games, from)
        Dropdown(stringResource(R.string.toGame), games, to)
        FormField(amount, stringResource(R.string.amount))
        // The same-game rule runs only once both games are chosen and the amount is positive,
        // because the chain stops at the first message; two placeholders therefore report From
        // game is required.
        Button(onClick = {
            val invalid = invalid(amount.value, from.value to "From game", to.value to "To game")
                ?: "Choose two different games".takeIf { from.value.key == to.value.key }
            viewModel.file(TRANSFER, invalid, mapOf("gameAccountId" to from.value.key, "toGameAccountId" to to.value.key,
                "amount" to amountOf(amount.value))) { navigation(null) }
        }) { Text(stringResource(R.string.submit)) }
    }
}

/**
 * No view model is passed, so TransactionListScreen gets one from its own viewModel() default.
 */
@Composable
fun DepositListScreen(navigate: (String, Map<String, Any?>?) -> Unit, onBack: (Map<String, Any?>?) -> Unit) =
    TransactionListScreen(stringResource(R.string.deposit), DEPOSIT, { navigate(Screen.Deposit.route, null) }, onBack)

@Composable
fun WithdrawListScreen(viewModel: TransactionViewModel = viewModel(), navigate: (String, Map<String, Any?>?) -> Unit, onBack: (Map<String, Any?>?) -> Unit) =
    TransactionListScreen(stringResource(R.string.withdraw), WITHDRAW, { navigate(Screen.Withdraw.route, null) }, onBack, viewModel)

@Composable
fun TransferListScreen(viewModel: TransactionViewModel = viewModel(), navigate: (String, Map<String, Any?>?) -> Unit, onBack: (Map<String, Any?>?) -> Unit) =
    TransactionListScreen(stringResource(R.string.transfer), TRANSFER, { navigate(Screen.Transfer.route, null) }, onBack, viewModel)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TransactionListScreen(title: String, type: Int, onAdd: () -> Unit, onBack: (Map<String, Any?>?) -> Unit,
                                  viewModel: TransactionViewModel = viewModel()) {
    // Handed to the refresh icon; whenever its value changes, remember's key rebuilds the query
    // flow.
    val refresh = remember { mutableStateOf(0) }
    val items = remember(refresh.value) { viewModel.fetchTransactions(type) }.collectAsState(initial = emptyList())
    // Game names for the rows; until they arrive, rows show raw game account ids.
    val games = remember { viewModel.fetchGames() }.collectAsState(initial = emptyMap())
    Scaffold(
        topBar = { TopAppBar(title = { Text(title) }, navigationIcon = { BackButtonContent(onBack) }, actions = { RefreshIconContent(refresh) }) },
        floatingActionButton = { FloatingActionButton(onClick = onAdd) { Icon(Icons.Filled.Add, "Add") } }
    ) { padding ->
        LazyColumn(Modifier.padding(padding).padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows come in the query's order, newest first, at most 100.
            items(items.value) { TransactionRow(it, games.value) }
        }
    }
}

@Composable
fun TransactionRow(transaction: Transaction, games: Map<String, String>) {
    Card(Modifier.fillMaxWidth()) { TransactionSummary(transaction, games) }
}

/** game, amount and when the transaction was filed */
@Composable
fun TransactionSummary(transaction: Transaction, games: Map<String, String>) {
    Column(Modifier.padding(8.dp)) {
        // Shows the game name when known, else the id, else nothing, then the amount with two
        // decimals in the default locale; for example 12.5 shows as 12.50 and a missing amount as
        // 0.00.
        Text("${games[transaction.gameAccountId] ?: transaction.gameAccountId.orEmpty()}  ${"%.2f".format(transaction.amount ?: 0.0)}")
        // The date line is left out when created is null.
        transaction.created?.let { Text(DateFormat.getDateTimeInstance().format(it.toDate())) }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GameListScreen(navigation: (Map<String, Any?>?) -> Unit, onBack: (Map<String, Any?>?) -> Unit, viewModel: TransactionViewModel = viewModel()) {
    val games = remember { viewModel.fetchGames() }.collectAsState(initial = emptyMap())
    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.playGames)) }, navigationIcon = { BackButtonContent(onBack) }) }) { padding ->
        LazyColumn(Modifier.padding(padding).padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(games.value.entries.toList()) {
                // Every card calls navigation with null, so the callback receives nothing about
                // which game was tapped.
                Card(Modifier.fillMaxWidth().clickable { navigation(null) }) { Text(it.value, Modifier.padding(16.dp)) }
            }
        }
    }
}
