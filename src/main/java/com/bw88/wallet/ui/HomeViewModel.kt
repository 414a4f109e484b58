/*
 * Supplies the home screen with the signed-in user's id, the referrer and amb from their user
 * document, the chosen theme, the brand config, passcode availability and sign-out.
 */
package com.bw88.wallet.ui

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bw88.wallet.R
import com.bw88.wallet.lib.AppSingleton
import com.bw88.wallet.lib.DbRepo
import com.bw88.wallet.lib.Helper
import com.bw88.wallet.model.Brand
import com.bw88.wallet.model.User
import com.bw88.wallet.ui.theme.THEME_KEY
import com.bw88.wallet.ui.theme.THEME_LIGHT
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class HomeViewModel(app: Application) : AndroidViewModel(app) {
    private val auth = Firebase.auth
    /**
     * The repository gets the user id read at construction.
     */
    private val dbRepo = DbRepo(Firebase.firestore, Helper.getUserId(auth))
    private var user by mutableStateOf<User?>(null)

    /** the theme chosen in the app settings, handed to the live chat */
    var theme = THEME_LIGHT
        private set

    val userId: String? get() = Helper.getUserId(auth)
    /**
     * Null until the first user document arrives.
     */
    val refId: String? get() = user?.refId
    val amb: String? get() = user?.amb

    init {
        // The user document is fetched only when someone is signed in; each emission replaces
        // user.
        userId?.let { id -> viewModelScope.launch { dbRepo.fetchUser(app.getString(R.string.brand), id).collect { user = it } } }
        // Follows the settings store, falling back to light when no theme is saved.
        viewModelScope.launch { AppSingleton.getDataStore(app).data.collect { theme = it[THEME_KEY] ?: THEME_LIGHT } }
    }

    fun fetchConfig(brand: String): Flow<Brand.Config> = dbRepo.fetchConfig(brand)

    /**
     * True when storedPasscode returns a value.
     */
    fun isPasscodeAvailable(context: Context) = PasscodeLockViewModel.storedPasscode(context) != null

    fun logout() = auth.signOut()
}
