/*
 * Five holder classes, each exposing one fixed composable through a companion INSTANCE field, for
 * the referral history title, back icon, refresh icon, add icon and loading text.
 */
package com.bw88.wallet.ui.sub

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bw88.wallet.R

// The static lambdas that ComposableSingletons$ReferralListScreenKt wraps: title, back, refresh, add, loading.

internal class `ComposableSingletons$ReferralListScreenKt$1` {
    companion object { @JvmField val INSTANCE: @Composable () -> Unit = { Text(stringResource(R.string.referral_history_title)) } }
}

internal class `ComposableSingletons$ReferralListScreenKt$2` {
    companion object { @JvmField val INSTANCE: @Composable () -> Unit = { Icon(Icons.Default.ArrowBack, contentDescription = "Back") } }
}

internal class `ComposableSingletons$ReferralListScreenKt$3` {
    companion object {
        @JvmField val INSTANCE: @Composable () -> Unit = {
            Icon(Icons.Default.Refresh, contentDescription = stringResource(R.string.history_refresh_description))
        }
    }
}

internal class `ComposableSingletons$ReferralListScreenKt$4` {
    /**
     * The add icon's content description is this literal text, not a string resource, unlike the
     * refresh icon's.
     */
    companion object { @JvmField val INSTANCE: @Composable () -> Unit = { Icon(Icons.Default.Add, "Localized description") } }
}

internal class `ComposableSingletons$ReferralListScreenKt$5` {
    companion object { @JvmField val INSTANCE: @Composable () -> Unit = { Text(stringResource(R.string.loading)) } }
}
