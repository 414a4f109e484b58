package com.bw88.wallet

import androidx.navigation.NavHostController

/**
 * Callback of GameListScreen: a chosen game goes on to the transfer form.
 */
class GameListNavigate(private val navController: NavHostController): (Map<String,Any?>?) -> Unit {
    override fun invoke(params: Map<String,Any?>?) {
        navigate(navController, Screen.Transfer.route, params)
    }
}
