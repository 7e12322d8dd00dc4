/*
 * Drives password recovery from the login screen. The user name is sent from the email screen, the
 * one-time code the test server issued is entered on the OTP screen, and a new password is set on
 * the reset screen. server.otp, server.expireOtp and server.password read or change the server's
 * state and show whether the password changed. Entering a full code is enough to submit it; back
 * presses leave the flow and return to the login form.
 */
package app

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import app.login.EmailFragment
import app.login.LoginFragment
import app.login.OtpFragment
import app.login.PasswordResetFragment
import app.prefs.dataStore
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.activities.LoginActivity
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PasswordRecoveryTest : AppTest() {
    /**
     * The parent account that every test recovers.
     */
    private val user = "adaeze.okafor"

    @Test
    fun recoveredPasswordLogsIn() {
        val activity = otpScreen()
        // setText alone submits the code, and the current code moves on to the reset screen.
        type(activity, R.id.otpView, server.otp(user))
        waitUntil("reset screen") { activity.viewModel.currentFragment is PasswordResetFragment && activity.findViewById<View>(R.id.resetPasswordButton) != null }
        type(activity, R.id.passwordTextField, "Fresh+2025&")
        type(activity, R.id.confirmPasswordTextField, "Fresh+2025&")
        activity.findViewById<View>(R.id.resetPasswordButton).performClick()
        waitUntil("login screen") { loginShown(activity) }
        // The success toast and the server's stored password both confirm the change.
        assertEquals(activity.getString(R.string.password_changed_message), ShadowToast.getTextOfLatestToast())
        assertEquals("Fresh+2025&", server.password(user))
        // The restored (empty) search text hides the list again: the school is found by its name.
        type(activity, R.id.selectSchoolTextField, "Greenfield Academy")
        waitUntil("school found") { schoolRows(activity).size == 1 }
        schoolRows(activity)[0].performClick()
        type(activity, R.id.userNameTextField, user)
        type(activity, R.id.passwordTextField, "Fresh+2025&")
        activity.findViewById<View>(R.id.loginButton).performClick()
        // Logging in with the new password must start the dashboard.
        waitUntil("dashboard") { shadowOf(activity).nextStartedActivity?.component?.className == DashboardActivity::class.java.name }
    }

    @Test
    fun recoveryRefusesBadNamesAndCodesAndGoesBack() {
        val activity = loginScreen()
        // Forgot password with no school picked reports the school error and stays on the login
        // form.
        activity.findViewById<View>(R.id.forgotPasswordTextView).performClick()
        assertEquals(activity.getString(R.string.select_school_error), error(activity, R.id.selectSchoolLayout))
        schoolRows(activity)[0].performClick()
        activity.findViewById<View>(R.id.forgotPasswordTextView).performClick()
        waitUntil("email screen") { activity.findViewById<View>(R.id.proceedButton) != null }
        // An empty user name is refused on the screen itself; an unknown one brings the invalid
        // user name snackbar.
        activity.findViewById<View>(R.id.proceedButton).performClick()
        assertEquals(activity.getString(R.string.empty_field_error_text), error(activity, R.id.userNameLayout))
        type(activity, R.id.userNameTextField, "nobody")
        activity.findViewById<View>(R.id.proceedButton).performClick()
        waitUntil("unknown user") { snackbarText() == activity.getString(R.string.invalid_user_name) }
        type(activity, R.id.userNameTextField, user)
        activity.findViewById<View>(R.id.proceedButton).performClick()
        waitUntil("otp screen") { activity.findViewById<View>(R.id.otpView) != null }

        val code = server.otp(user)
        // Picks a six-digit code that can't be the real one.
        type(activity, R.id.otpView, if (code == "000000") "000001" else "000000")
        waitUntil("wrong code") { snackbarText() == activity.getString(R.string.invalid_otp_text) }
        // Once the code has expired, even the correct code gives the expired message and leaves
        // the OTP screen current.
        server.expireOtp(user)
        type(activity, R.id.otpView, code)
        waitUntil("expired code") { snackbarText() == activity.getString(R.string.expired_otp_message) }
        assertTrue(activity.viewModel.currentFragment is OtpFragment)

        // Back steps from the OTP screen to the email screen, then to the login form.
        activity.onBackPressed()
        waitUntil("back to email") { activity.viewModel.currentFragment is EmailFragment && activity.findViewById<View>(R.id.proceedButton) != null }
        activity.onBackPressed()
        waitUntil("back to login") { loginShown(activity) }
    }

    @Test
    fun resetChecksLengthAndConfirmation() {
        val activity = otpScreen()
        type(activity, R.id.otpView, server.otp(user))
        waitUntil("reset screen") { activity.findViewById<View>(R.id.resetPasswordButton) != null }
        // A three-character password is refused with an error on the password field.
        type(activity, R.id.passwordTextField, "abc")
        type(activity, R.id.confirmPasswordTextField, "abc")
        activity.findViewById<View>(R.id.resetPasswordButton).performClick()
        assertTrue(activity.findViewById<TextInputLayout>(R.id.passwordLayout).isErrorEnabled)
        // With a longer password but a different confirmation, the error must move to the confirm
        // field and clear from the password field.
        type(activity, R.id.passwordTextField, "Fresh2025")
        type(activity, R.id.confirmPasswordTextField, "Fresh2026")
        activity.findViewById<View>(R.id.resetPasswordButton).performClick()
        assertTrue(!activity.findViewById<TextInputLayout>(R.id.passwordLayout).isErrorEnabled)
        assertTrue(activity.findViewById<TextInputLayout>(R.id.confirmPasswordLayout).isErrorEnabled)
        // Idling lets any posted request run, so the unchanged server password shows no reset was
        // sent.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Parent#2024", server.password(user))
        assertTrue(activity.viewModel.currentFragment is PasswordResetFragment)
        // From the reset screen, one back press returns straight to the login form.
        activity.onBackPressed()
        waitUntil("back to login") { loginShown(activity) }
    }

    private fun loginScreen(): LoginActivity {
        // Marks the tour as seen so the activity opens on the school list.
        runBlocking { RuntimeEnvironment.getApplication().dataStore.edit { it[booleanPreferencesKey("FIRST_TIME")] = false } }
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil("school list") { activity.viewModel.currentFragment is LoginFragment && schoolRows(activity).size == 2 }
        return activity
    }

    /** Greenfield picked, forgot password, the parent's user name sent: the OTP screen. */
    private fun otpScreen(): LoginActivity {
        val activity = loginScreen()
        schoolRows(activity)[0].performClick()
        activity.findViewById<View>(R.id.forgotPasswordTextView).performClick()
        waitUntil("email screen") { activity.findViewById<View>(R.id.proceedButton) != null }
        type(activity, R.id.userNameTextField, user)
        activity.findViewById<View>(R.id.proceedButton).performClick()
        waitUntil("otp screen") { activity.viewModel.currentFragment is OtpFragment && activity.findViewById<View>(R.id.otpView) != null }
        return activity
    }

    private fun loginShown(activity: LoginActivity) =
        activity.viewModel.currentFragment is LoginFragment && activity.findViewById<View>(R.id.loginButton)?.isShown == true

    private fun schoolRows(activity: LoginActivity): List<TextView> {
        val list = activity.findViewById<RecyclerView>(R.id.schoolsRecyclerView) ?: return emptyList()
        // Treats each row view itself as the school-name TextView.
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    private fun type(activity: LoginActivity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /**
     * Null when the layout shows no error.
     */
    private fun error(activity: LoginActivity, id: Int) = activity.findViewById<TextInputLayout>(id).error?.toString()
}
