package com.bw88.wallet.lib

import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import timber.log.Timber

object Util {
    /** the system property with the address of the IP-echo service that answers with the caller's public IP */
    const val IP_ECHO_URL_PROPERTY = "wallet.ipEchoUrl"

    /** the device's public IP, "" when no echo service is set or it can't be reached */
    val getPublicIpFlow = flow {
        val url = System.getProperty(IP_ECHO_URL_PROPERTY).orEmpty()
        emit(if (url.isEmpty()) "" else withContext(Dispatchers.IO) {
            try {
                URL(url).readText().trim()
            } catch (e: Exception) {
                Timber.w(e)
                ""
            }
        })
    }
}
