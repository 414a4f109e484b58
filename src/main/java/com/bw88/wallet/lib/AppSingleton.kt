/*
 * Holds process-wide shared clients: a preferences DataStore for the settings file and a Firebase
 * Functions client.
 */
package com.bw88.wallet.lib

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.bw88.wallet.BuildConfig
import com.google.firebase.functions.FirebaseFunctions

object AppSingleton {
    private val dataStores = HashMap<String, DataStore<Preferences>>()

    /** the app's settings: one store for each settings file */
    @Synchronized
    fun getDataStore(ctx: Context): DataStore<Preferences> {
        val file = ctx.applicationContext.preferencesDataStoreFile("settings")
        // Keyed by file path and synchronized, so each file gets one store, since DataStore allows
        // only one active instance per file.
        return dataStores.getOrPut(file.path) { PreferenceDataStoreFactory.create { file } }
    }

    val firebaseFunctions: FirebaseFunctions by lazy {
        FirebaseFunctions.getInstance(BuildConfig.FIREBASE_FUNCTIONS_REGION).apply {
            // Points the client at the emulator only when an emulator host is configured.
            BuildConfig.FIREBASE_FUNCTIONS_EMULATOR_HOST?.let { useEmulator(it, BuildConfig.FIREBASE_FUNCTIONS_EMULATOR_PORT) }
        }
    }
}
