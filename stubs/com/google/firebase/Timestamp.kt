// Stand-in for the Firebase Android SDK (not served here): Timestamp, and the seed file that the
// stand-ins load when the system property "wallet.seed" names one (see stubs/seed.json).
package com.google.firebase

import com.google.gson.Gson
import java.io.File
import java.util.Date

data class Timestamp(val seconds: Long, val nanoseconds: Int) : Comparable<Timestamp> {
    fun toDate() = Date(seconds * 1000 + nanoseconds / 1_000_000)
    override fun compareTo(other: Timestamp) = compareValuesBy(this, other, { it.seconds }, { it.nanoseconds })
}

internal object Seed {
    @Suppress("UNCHECKED_CAST")
    fun section(name: String): Map<String, Any?> = System.getProperty("wallet.seed")
        ?.let { (Gson().fromJson(File(it).readText(), Map::class.java) as Map<String, Any?>)[name] as Map<String, Any?>? }
        ?: emptyMap()
}
