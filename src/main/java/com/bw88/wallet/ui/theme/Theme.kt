/*
 * Applies the user's saved theme choice from the preferences DataStore, and falls back to the
 * system setting when no choice is stored or the store has not yet emitted.
 */
package com.bw88.wallet.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.preferences.core.stringPreferencesKey
import com.bw88.wallet.lib.AppSingleton

/** the theme chosen in the app settings: THEME_LIGHT or THEME_DARK; unset follows the system */
val THEME_KEY = stringPreferencesKey("theme")
const val THEME_LIGHT = "light"
const val THEME_DARK = "dark"

@Composable
fun BW88Theme(content: @Composable () -> Unit) {
    val preferences = AppSingleton.getDataStore(LocalContext.current).data.collectAsState(initial = null)
    // Any stored value other than the two constants is treated like an unset key and follows the
    // system.
    val dark = when (preferences.value?.get(THEME_KEY)) {
        THEME_DARK -> true
        THEME_LIGHT -> false
        else -> isSystemInDarkTheme()
    }
    // Only primary and secondary are set; the other colors keep the defaults of the chosen scheme.
    MaterialTheme(
        colorScheme = if (dark) darkColorScheme(primary = Color(0xFFBB86FC), secondary = Color(0xFF03DAC5))
        else lightColorScheme(primary = Color(0xFF6200EE), secondary = Color(0xFF018786)),
        content = content
    )
}
