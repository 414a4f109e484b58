/*
 * Account screens and the view model behind them: sign-in, registration, password reset and
 * change, and phone number change. Each form keeps its fields in remembered state and checks them
 * with required and passwords. It then hands an action to FormViewModel.submit, which shows the
 * first failed check or the action's failure message, and runs the success callback only after the
 * action finishes. Helper.emailOf turns the phone number into a sign-in email address, so a number
 * change is an email change that takes effect once its verification code is applied.
 */
package com.bw88.wallet.ui

import android.app.Application
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bw88.wallet.R
import com.bw88.wallet.Screen
import com.bw88.wallet.lib.Helper
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

/**
 * Accounts sign in with their mobile phone number and a password (Helper.emailOf); verification codes
 * for a new password or a new number come from the sign-in service.
 */
class AccountViewModel(app: Application) : FormViewModel(app) {
    private val auth = Firebase.auth
    /**
     * User documents live under brand/<brand string>/user and are keyed by the account uid.
     */
    private val users = Firebase.firestore.collection("brand").document(app.getString(R.string.brand)).collection("user")

    suspend fun signIn(phoneNumber: String, password: String) {
        // Throws on a wrong number or password; submit turns that into the form's error.
        auth.signInWithEmailAndPassword(Helper.emailOf(phoneNumber), password).await()
    }

    /** the referral code is the referrer's phone number */
    suspend fun register(phoneNumber: String, password: String, referralCode: String) {
        // A blank code gives no referrer. Otherwise the referrer is the first user whose stored
        // phoneNumber equals the trimmed code, or null when none matches. This lookup runs before
        // the account is created.
        val refId = referralCode.trim().takeIf { it.isNotEmpty() }
            ?.let { users.whereEqualTo("phoneNumber", it).get().await().documents.firstOrNull()?.id }
        // The new account's uid becomes its user document id.
        val uid = auth.createUserWithEmailAndPassword(Helper.emailOf(phoneNumber), password).await().user!!.uid
        // Stores the trimmed number, which is what the referral lookup compares against, with both
        // credits starting at 0.
        users.document(uid).set(mapOf("phoneNumber" to phoneNumber.trim(), "refCredit" to 0, "rebCredit" to 0, "refId" to refId)).await()
    }

    suspend fun requestPasswordReset(phoneNumber: String) {
        // Sends the reset mail to the address derived from the number; the code it carries goes to
        // resetPassword.
        auth.sendPasswordResetEmail(Helper.emailOf(phoneNumber)).await()
    }

    suspend fun resetPassword(code: String, password: String) {
        auth.confirmPasswordReset(code.trim(), password).await()
    }

    /**
     * Signing in again throws when the current password is wrong, so updatePassword is reached
     * only after the current password checks out.
     */
    suspend fun changePassword(currentPassword: String, newPassword: String) {
        val user = auth.currentUser!!
        auth.signInWithEmailAndPassword(user.email!!, currentPassword).await()
        user.updatePassword(newPassword).await()
    }

    suspend fun requestPhoneNumberChange(oldPhoneNumber: String, newPhoneNumber: String) {
        val user = auth.currentUser!!
        // Refuses unless the old number maps to the signed-in account's email; the exception's
        // message is what the form shows.
        if (user.email != Helper.emailOf(oldPhoneNumber)) throw IllegalArgumentException("Old phone number is not this account's")
        user.verifyBeforeUpdateEmail(Helper.emailOf(newPhoneNumber)).await()
    }

    suspend fun changePhoneNumber(newPhoneNumber: String, code: String) {
        // The code is applied first, so the user document changes only once the code is accepted.
        auth.applyActionCode(code.trim()).await()
        users.document(auth.currentUser!!.uid).update(mapOf("phoneNumber" to newPhoneNumber.trim())).await()
    }
}

/**
 * Returns the message when any value is blank, else null. Example: required("0812", " ") gives the
 * message, because whitespace counts as blank.
 */
private fun required(vararg values: String) = "All fields are required".takeIf { values.any { it.isBlank() } }

/**
 * Null when both match. The comparison is exact, so a trailing space makes them differ.
 */
private fun passwords(password: String, confirm: String) = "Passwords do not match".takeIf { password != confirm }

/** signed in: on to Home; else Sign in or Register */
@Composable
fun FirstScreen(navigation: (String, Map<String, Any?>?) -> Unit) {
    if (Firebase.auth.currentUser != null) {
        // Navigation runs from an effect, once when this screen enters composition, rather than
        // during composition itself. Returning early leaves the page empty in the meantime.
        LaunchedEffect(Unit) { navigation(Screen.Home.route, null) }
        return
    }
    FormScreen(stringResource(R.string.app_name), onBack = null) {
        Button(onClick = { navigation(Screen.SignIn.route, null) }) { Text(stringResource(R.string.signIn)) }
        Button(onClick = { navigation(Screen.Register.route, null) }) { Text(stringResource(R.string.register)) }
    }
}

@Composable
fun SignInScreen(
    navigate: (String, Map<String, Any?>?) -> Unit,
    navigateHome: (Map<String, Any?>?) -> Unit,
    onBack: (Map<String, Any>?) -> Unit,
    vm: AccountViewModel = viewModel()
) {
    val phone = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // error and busy are read from the view model, so the page recomposes whenever submit changes
    // them.
    FormScreen(stringResource(R.string.signIn), onBack, vm.error, vm.busy) {
        FormField(phone, stringResource(R.string.mobilePhoneNumber))
        FormField(password, stringResource(R.string.password), password = true)
        // On success the callback opens Home with no params; on failure the page stays and shows
        // the message.
        Button(onClick = {
            vm.submit(required(phone.value, password.value), { navigateHome(null) }) { vm.signIn(phone.value, password.value) }
        }) { Text(stringResource(R.string.signIn)) }
        TextButton({ navigate(Screen.ForgotPassword.route, null) }) { Text(stringResource(R.string.forgotPassword)) }
        TextButton({ navigate(Screen.Register.route, null) }) { Text(stringResource(R.string.register)) }
    }
}

@Composable
fun RegisterScreen(navigateHome: (Map<String, Any?>?) -> Unit, onBack: (Map<String, Any>?) -> Unit, vm: AccountViewModel = viewModel()) {
    val phone = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val referralCode = remember { mutableStateOf("") }
    FormScreen(stringResource(R.string.register), onBack, vm.error, vm.busy) {
        FormField(phone, stringResource(R.string.mobilePhoneNumber))
        FormField(password, stringResource(R.string.password), password = true)
        FormField(confirm, stringResource(R.string.confirmPassword), password = true)
        FormField(referralCode, stringResource(R.string.referralCode))
        // Checks run in order and the first failure wins: blank fields first, then the
        // confirmation. The referral code is optional and is not checked.
        Button(onClick = {
            vm.submit(required(phone.value, password.value) ?: passwords(password.value, confirm.value), { navigateHome(null) }) {
                vm.register(phone.value, password.value, referralCode.value)
            }
        }) { Text(stringResource(R.string.register)) }
    }
}

@Composable
fun ForgotPasswordScreen(onBack: (Map<String, Any>?) -> Unit, vm: AccountViewModel = viewModel()) {
    val phone = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    FormScreen(stringResource(R.string.forgotPassword), onBack, vm.error, vm.busy) {
        FormField(phone, stringResource(R.string.mobilePhoneNumber))
        // First step: requesting the code leaves the screen as it is, since its success callback
        // does nothing.
        Button(onClick = { vm.submit(required(phone.value), {}) { vm.requestPasswordReset(phone.value) } }) {
            Text(stringResource(R.string.requestVerificationCode))
        }
        FormField(code, stringResource(R.string.verificationCode))
        FormField(password, stringResource(R.string.newPassword), password = true)
        FormField(confirm, stringResource(R.string.confirmPassword), password = true)
        // The second step needs only the code and the new password, not the phone number. Success
        // returns to the previous screen.
        Button(onClick = {
            vm.submit(required(code.value, password.value) ?: passwords(password.value, confirm.value), { onBack(null) }) {
                vm.resetPassword(code.value, password.value)
            }
        }) { Text(stringResource(R.string.submit)) }
    }
}

@Composable
fun AccountSettingsScreen(navigate: (String, Map<String, Any?>?) -> Unit, onBack: (Map<String, Any>?) -> Unit) {
    // There is no view model here, so the page shows no error and never the busy dialog.
    FormScreen(stringResource(R.string.accountSettings), onBack) {
        Button(onClick = { navigate(Screen.ChangePassword.route, null) }) { Text(stringResource(R.string.changePassword)) }
        Button(onClick = { navigate(Screen.ChangePhoneNumber.route, null) }) { Text(stringResource(R.string.changePhoneNumber)) }
    }
}

@Composable
fun ChangePasswordScreen(onBack: (Map<String, Any>?) -> Unit, vm: AccountViewModel = viewModel()) {
    val current = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    FormScreen(stringResource(R.string.changePassword), onBack, vm.error, vm.busy) {
        FormField(current, stringResource(R.string.currentPassword), password = true)
        FormField(password, stringResource(R.string.newPassword), password = true)
        FormField(confirm, stringResource(R.string.confirmPassword), password = true)
        Button(onClick = {
            vm.submit(required(current.value, password.value) ?: passwords(password.value, confirm.value), { onBack(null) }) {
                vm.changePassword(current.value, password.value)
            }
        }) { Text(stringResource(R.string.submit)) }
    }
}

@Composable
fun ChangePhoneNumberScreen(onBack: (Map<String, Any>?) -> Unit, vm: AccountViewModel = viewModel()) {
    val old = remember { mutableStateOf("") }
    val new = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    FormScreen(stringResource(R.string.changePhoneNumber), onBack, vm.error, vm.busy) {
        FormField(old, stringResource(R.string.oldPhoneNumber))
        FormField(new, stringResource(R.string.newPhoneNumber))
        // The first step sends a verification for the new number; the screen stays so the code can
        // be entered.
        Button(onClick = {
            vm.submit(required(old.value, new.value), {}) { vm.requestPhoneNumberChange(old.value, new.value) }
        }) { Text(stringResource(R.string.requestVerificationCode)) }
        FormField(code, stringResource(R.string.verificationCode))
        // The old number is not checked here. Whatever is in the new field is written to the user
        // document once the code is accepted.
        Button(onClick = {
            vm.submit(required(new.value, code.value), { onBack(null) }) { vm.changePhoneNumber(new.value, code.value) }
        }) { Text(stringResource(R.string.submit)) }
    }
}
