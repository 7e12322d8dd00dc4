/*
 * Drives the parent dashboard under Robolectric. Each test opens it with openDashboard, waits in
 * profile() for the profile screen with the parent's name, then acts through taps, menu clicks and
 * back presses. The activity helpers run the main looper after each click. Drawer moves are
 * followed by settleDrawer, so isDrawerOpen reports the finished slide and not one still in
 * progress. Dialog checks read Robolectric's record of shown dialogs, so a count taken before and
 * after an action shows whether that action opened one.
 */
package app

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.payments.PaymentFragment
import app.fragments.NotificationsFragment
import app.fragments.ProfileFragment
import app.fragments.ResultsFragment
import app.prefs.isLoggedIn
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.activities.LoginActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DashboardJobsTest : AppTest() {

    /**
     * Turns the TextView's CharSequence into a String so it can be compared with string literals.
     */
    private fun DashboardActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun DashboardActivity.profile(): DashboardActivity = apply {
        // Ready only when the profile screen is current and the parent's full name is bound, since
        // the fragment can be current before its name is filled in.
        waitUntil("profile") { viewModel.currentFragment is ProfileFragment && text(R.id.userNameTextView) == "Mrs Adaeze Ngozi Okafor" }
    }

    /**
     * Finds the ward list inside the navigation view's first header view.
     */
    private fun DashboardActivity.drawerList() = navView.getHeaderView(0).findViewById<RecyclerView>(R.id.drawerRecyclerView)

    /**
     * Clicks, then runs every queued main-looper task, so work posted by the click (such as
     * fragment changes) has run before the caller asserts.
     */
    private fun DashboardActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the toolbar's drawer toggle and lets the drawer slide. */
    private fun DashboardActivity.toggleDrawer() {
        (0 until menuToolbar.childCount).map(menuToolbar::getChildAt).first { it is ImageButton }.performClick()
        // The click only starts the slide; settleDrawer runs it to the end.
        settleDrawer()
    }

    /**
     * idleFor moves the looper clock on by a second to run the slide animation. computeScroll then
     * moves the drawer's pending settle on, and the last idle runs anything that step queued.
     */
    private fun DashboardActivity.settleDrawer() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The prompt's title is the first child of its layout. Since this reads the most recent
     * dialog, it reflects whichever tour step is current.
     */
    private fun promptTitle(): String = (promptLayout().getChildAt(0) as TextView).text.toString()

    /**
     * Unwraps the latest dialog's content frame to the prompt's own root layout; clicking that
     * layout advances the tour.
     */
    private fun promptLayout() = (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup

    /**
     * Checks the profile header, the ward photos and the drawer rows, then cycles the bottom
     * navigation tabs, and finally opens a second dashboard with no intent to see the wards
     * fetched and no tour shown.
     */
    @Test
    fun profileShowsParentWardsDrawerAndBottomNavigation() {
        val a = openDashboard().profile()
        // The ward count is shown as text, so two wards read as "2".
        assertEquals("2", a.text(R.id.childCountTextView))
        // Rows are added asynchronously, so both the photo strip and the drawer must reach two
        // children before their contents are read.
        waitUntil("ward photos and drawer") { a.findViewById<RecyclerView>(R.id.childPhotosRecyclerView).childCount == 2 && a.drawerList().childCount == 2 }
        assertEquals(listOf("Chidi Okafor", "Amara Okafor"), (0..1).map {
            a.drawerList().getChildAt(it).findViewById<TextView>(R.id.childNameTextView).text.toString()
        })
        // The first-time tour starts on the profile; the update check offers nothing.
        assertEquals("Profile", promptTitle())
        assertNull(shadowOf(a).nextStartedActivity)
        // Each pair is a bottom navigation id and the fragment class it must bring up. Ending on
        // the profile tab checks the return to the first screen too.
        for ((id, screen) in listOf(R.id.results to ResultsFragment::class, R.id.payment to PaymentFragment::class,
                R.id.notifications to NotificationsFragment::class, R.id.profile to ProfileFragment::class)) {
            a.tap(id)
            assertTrue(screen.isInstance(a.viewModel.currentFragment))
        }
        // Without wards handed over, they are fetched; the first-time tour does not start again.
        val dialogs = ShadowDialog.getShownDialogs().size
        // Built without an intent, so the dashboard gets no handed-over wards.
        val again = Robolectric.buildActivity(DashboardActivity::class.java).setup().get().profile()
        waitUntil("fetched wards") { again.text(R.id.childCountTextView) == "2" }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun switchingWardShowsItOnResultsAndPayment() {
        val a = openDashboard().profile()
        waitUntil("drawer") { a.drawerList().childCount == 2 }
        a.toggleDrawer()
        assertTrue(a.drawer.isDrawerOpen(GravityCompat.START))
        // Clicking the second drawer row must select ward index 1 and close the drawer;
        // settleDrawer finishes the close before the checks.
        a.drawerList().getChildAt(1).performClick()
        a.settleDrawer()
        assertEquals(1, a.viewModel.selectedStudentIndex)
        assertFalse(a.drawer.isDrawerOpen(GravityCompat.START))
        // Safe calls, because the row may be rebound while waiting. The badge marks the selected
        // ward, and the first row's badge must then not be visible.
        waitUntil("marked") { a.drawerList().getChildAt(1)?.findViewById<View>(R.id.badge)?.visibility == View.VISIBLE }
        assertTrue(a.drawerList().getChildAt(0).findViewById<View>(R.id.badge).visibility != View.VISIBLE)
        // Both screens must show the newly selected ward's name and not the first ward's.
        for (id in listOf(R.id.results, R.id.payment)) {
            a.tap(id)
            waitUntil("ward on screen") { a.findViewById<TextView>(R.id.childNameTextView)?.text == "Amara Okafor" }
        }
    }

    @Test
    fun logoutClearsTheFlagAndOpensLogin() {
        val a = openDashboard().profile()
        // Logging out must both start the login screen and clear the logged-in flag that
        // isLoggedIn reads.
        a.tap(R.id.logoutButton)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        assertFalse(isLoggedIn(a))
    }

    @Test
    fun appTourPromptsEachStepInTurn() {
        val a = openDashboard().profile()
        // The options menu starts the tour. Each of the five prompts is checked by title and
        // dismissed by clicking its layout, which brings up the next one.
        shadowOf(a).clickMenuItem(R.id.appTour)
        for (title in listOf("Profile", "Results", "Payment", "Notifications", "Side menu")) {
            assertEquals(title, promptTitle())
            promptLayout().performClick()
        }
        // After the last step, idling the looper must show no further prompt, and the final dialog
        // must be closed.
        val shown = ShadowDialog.getShownDialogs().size
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun shareOffersAChooserWithMessageAndLink() {
        val a = openDashboard().profile()
        // The share item starts a chooser whose EXTRA_INTENT is the actual plain-text send. Its
        // text must begin with the share_message string and carry a link.
        shadowOf(a).clickMenuItem(R.id.share)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith(a.getString(R.string.share_message)) && text.contains("https://"))
    }

    @Test
    fun surveyPromptShowsOnceTheStoredDateHasPassed() {
        // The prompt schedule lives in the survey library's own preferences file under the prompt
        // date key, so the test reads and writes it directly.
        val prefs = org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.surveymonkey.surveymonkeyandroidsdk", Context.MODE_PRIVATE)
        val key = "com.surveymonkey.surveymonkeyandroidsdk.promptdate"
        // Taken before the first launch, so a date stored at launch time plus 72 hours (72 × 3600
        // × 1000 = 259200000 ms) can never be below start + 259200000.
        val start = System.currentTimeMillis()
        // No date yet: only the date is stored, 72 hours on.
        openDashboard()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(prefs.getLong(key, 0) >= start + 259200000L)
        // The date has passed: the prompt shows.
        prefs.edit().putLong(key, start - 1000).commit()
        openDashboard()
        assertEquals("Enjoying School Parent?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // Offline: no prompt, the date moves on.
        ShadowAlertDialog.reset()
        prefs.edit().putLong(key, start - 1000).commit()
        val cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A null active network makes the device look offline to code that checks the active
        // network.
        shadowOf(cm).setActiveNetworkInfo(null)
        openDashboard()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(prefs.getLong(key, 0) >= start + 259200000L)
    }

    /**
     * Back presses unwind one layer each: the open drawer, then the term selector on the results
     * screen, then results back to profile. Finally, from the profile, the task moves to the
     * background without the activity finishing.
     */
    @Test
    fun backClosesDrawerThenTermSelectorThenGoesToParentThenToBackground() {
        val a = openDashboard().profile()
        a.tap(R.id.results)
        // termLayout opens the term selector, tracked in viewModel.termSelectorOpen.
        a.tap(R.id.termLayout)
        assertTrue(a.viewModel.termSelectorOpen)
        a.toggleDrawer()
        assertTrue(a.drawer.isDrawerOpen(GravityCompat.START))
        a.onBackPressed()
        // The close is animated. settleDrawer completes it before isDrawerOpen is checked, and the
        // term selector must still be open because one press closes only one layer.
        a.settleDrawer()
        assertFalse(a.drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(a.viewModel.termSelectorOpen)
        a.onBackPressed()
        assertFalse(a.viewModel.termSelectorOpen)
        assertTrue(a.viewModel.currentFragment is ResultsFragment)
        a.onBackPressed()
        assertTrue(a.viewModel.currentFragment is ProfileFragment)
        a.onBackPressed()
        assertTrue(shadowOf(a).isTaskMovedToBack)
        assertFalse(a.isFinishing)
    }
}
