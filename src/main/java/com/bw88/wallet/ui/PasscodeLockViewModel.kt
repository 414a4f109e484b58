package com.bw88.wallet.ui

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

/**
 * The passcode is stored on the device; once it is entered, the app stays unlocked while it runs.
 */
class PasscodeLockViewModel : ViewModel() {
    var unlocked by mutableStateOf(false)
        private set

    /** true and unlocked when the passcode is the stored one */
    fun unlock(context: Context, passcode: String): Boolean {
        unlocked = passcode == storedPasscode(context)
        return unlocked
    }

    companion object {
        private fun preferences(context: Context) = context.getSharedPreferences("passcode", Context.MODE_PRIVATE)

        fun storedPasscode(context: Context): String? = preferences(context).getString("passcode", null)

        fun savePasscode(context: Context, passcode: String) = preferences(context).edit().putString("passcode", passcode).apply()
    }
}
