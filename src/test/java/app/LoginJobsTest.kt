/*
 * Exercises the login screen end to end against the test server: the first-launch tour, the school
 * search, password and Google sign-in, restoring a stored session, and the error paths. Most tests
 * start from loginScreen, which marks the tour as seen before launch so the school list appears
 * directly. storeSession instead authenticates through the API client and persists the user, the
 * school and the logged-in flag, so the activity can skip the form. Success is checked by building
 * the dashboard from the intent the login started (dashboardFrom), which expects the parent's two
 * wards. Failures are checked through snackbars, field errors, alerts and the absence of any
 * started activity.
 */
package app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.ApiClient
import app.api.service.AuthService
import app.fragments.OnboardingFragment
import app.login.LoginFragment
import app.prefs.currentSnackbar
import app.prefs.dataStore
import app.prefs.isLoggedIn
import app.prefs.persistModel
import app.prefs.setLoggedIn
import app.session.PreferenceKeys
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.activities.LoginActivity
import com.bralatia.safsmsparent.models.Authentication
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import me.relex.circleindicator.CircleIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest : AppTest() {
    /**
     * A getter, so each use fetches the current test application instead of one captured when the
     * class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun tourNextEndsOnTheLastPageAndLaterLaunchesSkipIt() {
        // No FIRST_TIME value is stored here, so this launch shows the tour.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil("onboarding") { activity.viewModel.currentFragment is OnboardingFragment }
        val pager = activity.findViewById<ViewPager>(R.id.ftuViewPager)
        // Three indicator dots, one per tour page.
        assertEquals(3, activity.findViewById<CircleIndicator>(R.id.indicator).childCount)
        val next = activity.findViewById<View>(R.id.nextImageView)
        next.performClick()
        assertEquals(1, pager.currentItem)
        next.performClick()
        assertEquals(2, pager.currentItem)
        // Next on the last page (index 2) ends the tour and opens the school list with both
        // schools.
        next.performClick()
        waitUntil("school list") { activity.viewModel.currentFragment is LoginFragment && schoolRows(activity).size == 2 }
        // A second launch in the same test goes straight to the school list, so ending the tour
        // must have stored that it was seen.
        val later = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil("school list without the tour") { later.viewModel.currentFragment is LoginFragment }
    }

    @Test
    fun tourSurvivesRecreation() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // let yields null until the pager exists, and == true turns that null into false, so the
        // wait keeps polling.
        waitUntil("tour page") { controller.get().findViewById<View>(R.id.ftuViewPager)?.let { "Follow your wards" in texts(it) } == true }
        // recreate destroys and rebuilds the activity as a configuration change would. Afterwards
        // the school list must still be reached with both schools.
        controller.recreate()
        waitUntil("school list") { schoolRows(controller.get()).size == 2 }
    }

    @Test
    fun searchFiltersTheSchoolsAndTappingOneShowsTheLoginForm() {
        val activity = loginScreen()
        assertEquals(listOf("Greenfield Academy", "Hillside Community School"), schoolRows(activity).map { it.text.toString() })
        // The lowercase query still matches, so the filter ignores case; only one row remains.
        activity.findViewById<EditText>(R.id.selectSchoolTextField).setText("hillside community school")
        waitUntil("filtered") { schoolRows(activity).map { it.text.toString() } == listOf("Hillside Community School") }
        // The login form stays hidden until a school is picked.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loginLayout).visibility)
        schoolRows(activity)[0].performClick()
        // Picking a school swaps the list for the form and stores the chosen school in the view
        // model.
        assertTrue(activity.findViewById<View>(R.id.loginLayout).shown())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.schoolsRecyclerView).visibility)
        assertEquals("Hillside Community School", activity.viewModel.selectedSchool.client?.name)
    }

    @Test
    fun passwordLoginStoresTheSessionAndOpensTheDashboardWithTheWards() {
        val activity = loginScreen()
        pickSchool(activity, "Greenfield Academy")
        // Password login for the parent; the dashboard must then start with the two wards and the
        // logged-in flag set.
        logIn(activity, "adaeze.okafor", "Parent#2024")
        dashboardFrom(activity)
        assertTrue(isLoggedIn(app))
    }

    @Test
    fun googleSignInOfAParentOpensTheDashboard() {
        val activity = loginScreen()
        pickSchool(activity, "Greenfield Academy")
        // The sign-in result carries the auth code under serverAuthCode. This code belongs to a
        // parent account; the staff code in the errors test is refused.
        googleSignIn(activity, Activity.RESULT_OK, Intent().putExtra("serverAuthCode", "gauth-parent-1001"))
        dashboardFrom(activity)
        assertTrue(isLoggedIn(app))
    }

    @Test
    fun aStoredSessionSkipsLoginAndHandsTheWardsOver() {
        // A user and a school are persisted before launch, so LoginActivity skips the form and
        // starts the dashboard itself.
        storeSession("Greenfield Academy", "adaeze.okafor")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val intent = startedDashboard(activity)
        // PrefBundle carries the wards as text; finding a ward's first name there shows they were
        // handed over in the intent.
        assertTrue(intent.getStringExtra("PrefBundle")!!.contains("Chidi"))
        dashboardFrom(activity, intent)
    }

    @Test
    fun loginErrors() {
        val activity = loginScreen()
        // With no school picked, the click reports the school error on the school field.
        activity.findViewById<View>(R.id.loginButton).performClick()
        assertEquals(activity.getString(R.string.select_school_error), layoutError(activity, R.id.selectSchoolLayout))
        pickSchool(activity, "Greenfield Academy")
        activity.findViewById<View>(R.id.loginButton).performClick()
        assertEquals(activity.getString(R.string.empty_field_error_text), layoutError(activity, R.id.userNameLayout))
        assertEquals(activity.getString(R.string.empty_field_error_text), layoutError(activity, R.id.passwordLayout))
        // A wrong password must bring the invalid-login snackbar. A staff account's credentials
        // bring the user type mismatch instead.
        logIn(activity, "adaeze.okafor", "wrong-password")
        waitUntil("401 snackbar") { snackbarText() == activity.getString(R.string.invalid_login_details) }
        logIn(activity, "musa.bello", "Staff#2024")
        waitUntil("user type snackbar") { snackbarText() == activity.getString(R.string.user_type_mismatch_error) }
        // None of these failures may start an activity or set the logged-in flag.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(!isLoggedIn(app))
    }

    @Test
    fun googleSignInErrorsSignOutWithAnAlertAndACancelStays() {
        val activity = loginScreen()
        pickSchool(activity, "Greenfield Academy")
        // A staff account's code is refused with the wrong-user-type alert title. An unknown code
        // fails with the failed-to-login message.
        googleSignIn(activity, Activity.RESULT_OK, Intent().putExtra("serverAuthCode", "gauth-staff-2001"))
        waitUntil("wrong type alert") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(activity.getString(R.string.wrong_user_type), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        googleSignIn(activity, Activity.RESULT_OK, Intent().putExtra("serverAuthCode", "no-such-code"))
        waitUntil("failed alert") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(activity.getString(R.string.failed_to_login), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // Clears the record of alerts so the null check below covers only the cancel.
        ShadowAlertDialog.reset()
        // A cancelled sign-in with no data shows nothing and leaves the login form current.
        googleSignIn(activity, Activity.RESULT_CANCELED, null)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(activity.viewModel.currentFragment is LoginFragment)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(!isLoggedIn(app))
    }

    @Test
    fun restoreWithoutWardsShowsTheSchoolsAndADashboardWithoutSessionReturnsToLogin() {
        // This stored user's wards cannot be loaded, so the launch falls back to the school list
        // with the wards error instead of starting the dashboard.
        storeSession("Hillside Community School", "kwame.mensah")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil("school list") { activity.viewModel.currentFragment is LoginFragment && schoolRows(activity).size == 2 }
        // The wards error was the last snackbar; showing the school list dismisses it.
        assertEquals(activity.getString(R.string.wards_error_text),
            currentSnackbar?.view?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString())
        assertNull(shadowOf(activity).nextStartedActivity)

        // Removing the stored user leaves the logged-in flag set but no session. The dashboard
        // must then start login, finish itself and clear the flag.
        runBlocking { app.dataStore.edit { it.remove(PreferenceKeys.userKey) } }
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component?.className)
        assertTrue(dashboard.isFinishing)
        assertTrue(!isLoggedIn(app))
    }

    private fun loginScreen(): LoginActivity {
        // Marks the tour as seen before launch, so the activity opens on the school list.
        runBlocking { app.dataStore.edit { it[booleanPreferencesKey("FIRST_TIME")] = false } }
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil("school list") { activity.viewModel.currentFragment is LoginFragment && schoolRows(activity).size == 2 }
        return activity
    }

    private fun schoolRows(activity: LoginActivity): List<TextView> {
        // Returns an empty list while the list isn't inflated, so wait conditions can poll before
        // the fragment shows. Only attached row views are counted.
        val list = activity.findViewById<RecyclerView>(R.id.schoolsRecyclerView) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.schoolNameTextView) }
    }

    private fun pickSchool(activity: LoginActivity, name: String) {
        // first throws if no row has this name, failing the test at the pick.
        schoolRows(activity).first { it.text == name }.performClick()
    }

    private fun logIn(activity: LoginActivity, userName: String, password: String) {
        activity.findViewById<EditText>(R.id.userNameTextField).setText(userName)
        activity.findViewById<EditText>(R.id.passwordTextField).setText(password)
        activity.findViewById<View>(R.id.loginButton).performClick()
    }

    private fun layoutError(activity: LoginActivity, id: Int) =
        activity.findViewById<TextInputLayout>(id).error?.toString()

    private fun googleSignIn(activity: LoginActivity, resultCode: Int, data: Intent?) {
        activity.findViewById<View>(R.id.sign_in_button).performClick()
        // Robolectric records an intent started for a result in both of its queues. Reading
        // nextStartedActivity as well drops it from the plain queue, so later assertNull checks on
        // started activities don't see the sign-in intent.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).nextStartedActivity
        // The click must launch the Google sign-in intent; its result is then fed back as if that
        // screen returned resultCode with data.
        assertEquals("com.google.android.gms.auth.SIGN_IN", signIn.intent.action)
        shadowOf(activity).receiveResult(signIn.intent, resultCode, data)
        // Runs the work the result handler posted before the caller checks alerts or started
        // activities.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun startedDashboard(activity: LoginActivity): Intent {
        var started: Intent? = null
        // Each poll takes the next started intent. The wait ends at the first one, which must be
        // the dashboard.
        waitUntil("dashboard started") { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(DashboardActivity::class.java.name, started!!.component?.className)
        return started!!
    }

    /** Opens the dashboard the login started and checks it shows the parent's two wards. */
    private fun dashboardFrom(activity: LoginActivity, intent: Intent = startedDashboard(activity)) {
        // The default argument waits for the started intent only when the caller passes none.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
        waitUntil("wards") { dashboard.findViewById<TextView>(R.id.childCountTextView)?.text == "2" }
        assertEquals(listOf("Chidi", "Amara"), dashboard.viewModel.students.map { it.firstName })
    }

    private fun storeSession(schoolName: String, userName: String) {
        val school = school(schoolName)
        val url = school.productUrl!!
        // Authenticates synchronously with execute(), always with the same password. The !! fails
        // the test at once if no user comes back.
        val user = ApiClient.createService(AuthService::class.java, url)
            .authenticate(Authentication(userName, "Parent#2024", url), url).execute().body()!!.user!!
        // runBlocking completes the data store writes before the activity that reads them is
        // built.
        runBlocking {
            persistModel(user, app, PreferenceKeys.userKey)
            persistModel(school, app, PreferenceKeys.schoolKey)
            app.setLoggedIn(true)
            app.dataStore.edit { it[booleanPreferencesKey("FIRST_TIME")] = false }
        }
    }
}
