/*
 * Shows a referral history screen for the brand named in string resources. It collects the user,
 * referred users, games and claim results from the view model as Compose state. A refresh counter
 * is an argument to the claims fetch, so the top-bar refresh button changes that argument. The
 * body switches on the claims resource status: error text, loading text, or a lazy list built by
 * ReferralListContent. The back button calls onBack with null, and the floating button hands
 * navigation to NavigateToClaimClick. The JvmName annotation sets the generated class name to
 * ReferralListScreenKt.
 */
@file:JvmName("ReferralListScreenKt")

package com.bw88.wallet.ui.sub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bw88.wallet.R
import com.bw88.wallet.lib.Resource

/**
 * Lists the current user, the referred users and the claimable referral transactions
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReferralListScreen(
    model: ReferralListViewModel = viewModel(),
    navigation: (String, Map<String, Any>?) -> Unit,
    onBack: (Map<String, Any>?) -> Unit
) {
   val context = LocalContext.current
   val scope = rememberCoroutineScope()
   val clip = LocalClipboardManager.current
   // The brand goes to the user, games and claims fetches, but fetchRefferals takes no brand.
   val brand = context.getString(R.string.brand)

   val user = model.fetchUser(brand).collectAsState(null)
   val referrals = model.fetchRefferals().collectAsState(emptyList())
   val games = model.fetchGames(brand).collectAsState(emptyMap())
   // The refresh button increments this counter. The new value recomposes the screen, and the next
   // fetchClaims call receives it.
   var refresh by remember { mutableStateOf(0) }
   // Starts as a loading resource with null data, so the loading text shows until the claims flow
   // first emits.
   val results by model.fetchClaims(brand, refresh).collectAsState(Resource.loading(null))
   // Data can be null while loading or on error. This falls back to an empty list so
   // ReferralListContent always gets a non-null list.
   val list = (results.data ?: listOf())

   Scaffold(
      topBar = {
         TopAppBar(
            title = { Text(text = stringResource(id = R.string.referral_history_title)) },
            navigationIcon = {
               IconButton(onClick = { onBack(null) }) {
                  Icon(Icons.Default.ArrowBack, contentDescription = "Back")
               }
            },
            actions = {
               IconButton(
                  onClick = { refresh++ }
               ) {
                  Icon(
                     Icons.Default.Refresh,
                     contentDescription = stringResource(id = R.string.history_refresh_description)
                  )
               }
            }
         )
      },
      floatingActionButton = {
         FloatingActionButton(onClick = remember(navigation) { NavigateToClaimClick(navigation) }) {
            Icon(Icons.Filled.Add, "Localized description")
         }
      }
   ) { innerPadding ->
      Box(modifier = Modifier.padding(innerPadding)) {
         // Only ERROR and LOADING have their own branches. Every other status draws the list.
         when (results.status) {
            Resource.Status.ERROR -> {
               Text(text = "Error: ${results.message}")
            }

            Resource.Status.LOADING -> {
               Text(text = stringResource(id = R.string.loading))
            }

            else -> {
               LazyColumn(
                  modifier = Modifier.padding(8.dp),
                  verticalArrangement = Arrangement.spacedBy(8.dp)
               ) {
                  // ReferralListContent returns a lambda that runs with this LazyColumn's scope as
                  // its argument. The user, referrals and games are passed as State holders rather
                  // than their current values.
                  ReferralListContent(list, user, clip, context, referrals, games).invoke(this)
               }
            }
         }
      }
   }
}
