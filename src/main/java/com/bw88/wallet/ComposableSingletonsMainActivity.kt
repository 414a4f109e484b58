/*
 * Builds the activity's content by nesting fixed lambdas: lambda-3 applies BW88Theme around
 * lambda-2, whose full-size background Surface hosts lambda-1's MainScreen, while lambda-4 turns
 * navigation arguments into the update screen.
 */
package com.bw88.wallet

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.bw88.wallet.ui.DownloadUpdateScreen
import com.bw88.wallet.ui.theme.BW88Theme

// Composable lambdas shared by MainActivity: the themed main screen and the download-update route.
internal object `ComposableSingletons$MainActivityKt` {
    val `lambda-1`: @Composable () -> Unit = {
        MainScreen()
    }

    /**
     * MaterialTheme.colorScheme here reads whichever theme encloses the call, which is BW88Theme
     * when this lambda is reached through lambda-3.
     */
    val `lambda-2`: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = `lambda-1`
        )
    }

    val `lambda-3`: @Composable () -> Unit = {
        BW88Theme(content = `lambda-2`)
    }

    /**
     * If the entry has no arguments bundle, both values are null; if the bundle lacks versionCode,
     * getInt gives 0 rather than null.
     */
    val `lambda-4`: @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
        DownloadUpdateScreen(
            url = backStackEntry.arguments?.getString("url"),
            versionCode = backStackEntry.arguments?.getInt("versionCode")
        )
    }

    val `lambda-5`: @Composable () -> Unit = {
    }
}
