// Stand-in for the Firebase Android SDK (not served here): the Firebase entry point of the ktx extensions.
package com.google.firebase.ktx

object Firebase
