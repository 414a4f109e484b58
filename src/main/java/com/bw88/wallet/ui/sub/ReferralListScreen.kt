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
@Composable
fun ReferralListScreen(
    model: ReferralListViewModel = viewModel(),
    navigate: (String, Map<String, Any>) -> Unit,
    onBack: (Map<String, Any>?) -> Unit
) {
   val context = LocalContext.current
   val scope = rememberCoroutineScope()
   val clip = LocalClipboardManager.current
   val brand = context.getString(R.string.brand)

   // Each collector starts from an empty value (null, empty list, empty map) and the screen
   // renders with it until the first emission.
   val user by model.fetchUser(brand).collectAsState(null)
   val referrals by model.fetchRefferals().collectAsState(emptyList())
   val games by model.fetchGames(brand).collectAsState(emptyMap())
   // Each refresh tap increments this counter, which changes the argument passed to fetchClaims so
   // the claims are requested again.
   var refresh by remember { mutableStateOf(0) }
   // Claims start as loading with no data, so the first frame shows the loading text, not an empty
   // list.
   val results by model.fetchClaims(brand, refresh).collectAsState(Resource.loading(null))
   // Missing data is treated as an empty list, so only the user and referral rows appear.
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
         FloatingActionButton(onClick = remember(navigate) {
            {
               // The remember around this lambda keeps the same click handler until navigate
               // changes.
               navigate(NavigationScreen.REFERRAL_EDIT.route, emptyMap())
            }
         }) {
            Icon(Icons.Filled.Add, "Localized description")
         }
      }
   ) { innerPadding ->
      Box(modifier = Modifier.padding(innerPadding)) {
         // Only ERROR and LOADING are matched; every other status renders the list, even when it
         // has no rows.
         when (results.status) {
            Resource.Status.ERROR -> {
               Text(text = "Error: ${results}.message}")
            }

            Resource.Status.LOADING -> {
               Text(text = stringResource(id = R.string.loading))
            }

            else -> {
               LazyColumn(
                  modifier = Modifier.padding(8.dp),
                  verticalArrangement = Arrangement.spacedBy(8.dp)
               ) {
                  // The header and the current user's row are shown only once a user has been
                  // emitted.
                  user?.let { currentUser ->
                     item {
                        Column {
                           Box(
                              modifier = Modifier
                                 .fillMaxWidth()
                                 .padding(16.dp),
                              contentAlignment = Alignment.Center
                           ) {
                              Text(
                                 text = stringResource(id = R.string.referral_claim_instructions),
                                 style = MaterialTheme.typography.bodyLarge,
                                 fontWeight = FontWeight.SemiBold
                              )
                           }
                           HorizontalDivider(
                              modifier = Modifier.fillMaxWidth(),
                              thickness = 1.dp,
                              color = Color.Gray
                           )
                           ReferralUserRow(currentUser)
                        }
                     }
                  }

                  // Keys must be unique across the whole LazyColumn, so two referrals with the
                  // same username, or a username equal to a transaction hash below, would make the
                  // list throw.
                  items(items = referrals, key = { it.username }) {
                     ReferralUserRow(user = user, referral = it)
                  }

                  // Transaction hashes serve as keys in the same key space as the usernames above,
                  // so a repeated hash is not allowed either.
                  items(items = list, key = { it.transactionHash }) {
                     ReferredTransactionRow(it, games, referrals)
                  }
               }
            }
         }
      }
   }
}
