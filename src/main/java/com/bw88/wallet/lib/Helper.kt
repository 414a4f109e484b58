package com.bw88.wallet.lib

import com.google.firebase.auth.FirebaseAuth

object Helper {
    fun getUserId(auth: FirebaseAuth): String? = auth.currentUser?.uid

    /** accounts sign in by mobile phone number: the number is the account's email name */
    fun emailOf(phoneNumber: String) = "${phoneNumber.trim()}@phone.bw88"
}
