/*
 * Shows the rebate claims list for the brand named in resources, with a back button, a refresh
 * action and a button that opens the claim flow. User, games and claims come from the view model
 * as flows collected into Compose state. Claims are fetched with a counter that the refresh action
 * increments. While claims load or fail, a text message takes the place of the list; otherwise
 * RebateListContent builds the rows from the claims, user and games.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bw88.wallet.R
import com.bw88.wallet.lib.Resource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RebateListScreen(
    viewModel: RebateListViewModel = viewModel(),
    navigation: (route: String, params: Map<String, Any>?) -> Unit,
    onBack: (Map<String, Any>?) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current

    // The brand string is read once per composition and passed to all three fetches.
    val brand = context.getString(R.string.brand)
    // The user state starts as null and stays null until the flow emits; the state object itself,
    // not its value, is handed to the list content.
    val user = viewModel.fetchUser(brand).collectAsState(null)
    val games = viewModel.fetchGames(brand).collectAsState(mapOf())
    // Bumped to re-fetch the claims list
    val refreshItems = remember { mutableStateOf(0) }
    // The initial value is loading with no data, so the LOADING branch below shows until the flow
    // first emits.
    val claims = viewModel.fetchClaims(brand, refreshItems.value)
        .collectAsState(
            initial = Resource.loading(null)
        )
    // Falls back to an empty list whenever the resource has no data, such as while loading or
    // after an error.
    val items = claims.value.data ?: listOf()
    Scaffold(
        topBar = {
            TopAppBar(
               title = { Text(stringResource(R.string.txlist_title)) },
               navigationIcon = {
                   IconButton(onClick = { onBack(null) }) {
                       Icon(Icons.Default.ArrowBack, contentDescription = null)
                   }
               },
               actions = {
                   IconButton(onClick = { refreshItems.value = refreshItems.value + 1 }) {
                       Icon(Icons.Default.Refresh, contentDescription = null)
                   }
               }
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = rebateClaimNavigation(navigation)
            ) {
                Icon(
                    Icons.Default.Add,
                    contentDescription = stringResource(R.string.txlist_add_rebate)
                )
            }
        }
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // Any status other than ERROR or LOADING shows the list.
            when(claims.value.status) {
                Resource.Status.ERROR -> Text("Error: ${claims.value.message}")
                Resource.Status.LOADING -> Text(stringResource(R.string.loading))
                else -> {
                    LazyColumn(
                        modifier = Modifier.padding(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The returned function is called with this LazyColumn's scope, so it adds
                        // its rows here.
                        RebateListContent(items, user, games).invoke(this)
                    }
                }
            }
        }
    }
}
