/*
 * Tests the notifications screen reached from the dashboard's bottom navigation: the merged list
 * of school notifications and ward alerts, pull-to-refresh, the loaded list on return, and the
 * empty, offline and partial-failure states. Rows are read as the texts of each attached row view,
 * and the tall screen qualifier lets all four rows lay out at once. Error states come from
 * stopping the shared server, or restarting it on the same port with a changed seed that seed()
 * writes to a temporary file.
 */
package app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fragments.NotificationsFragment
import app.fragments.ProfileFragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.google.gson.JsonParser
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class NotificationsTest : AppTest() {

    private fun rows(activity: DashboardActivity): List<List<String>> =
        activity.findViewById<RecyclerView>(R.id.notificationsRecyclerView).let { list -> (0 until list.childCount).map { texts(list.getChildAt(it)) } }

    private fun emptyState(activity: DashboardActivity) =
        activity.findViewById<View>(R.id.emptyStateLayout).let { e -> listOf(R.id.titleTextView, R.id.messageTextView).map { e.findViewById<TextView>(it).text.toString() } }

    private fun openNotifications(activity: DashboardActivity) {
        activity.findViewById<View>(R.id.notifications).performClick()
        waitUntil("notifications screen") { activity.viewModel.currentFragment is NotificationsFragment && activity.findViewById<View>(R.id.notifySwipeRefresh) != null }
    }

    /**
     * Calls the refresh listener held in SwipeRefreshLayout's private mListener field, so a
     * refresh runs without a simulated drag.
     */
    private fun pullToRefresh(activity: DashboardActivity) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(activity.findViewById(R.id.notifySwipeRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /**
     * Replaces the shared server on the port the app already uses, so the address it holds reaches
     * the new instance; a null seed means the default one.
     */
    private fun restartServer(port: Int, seed: String? = null) {
        server = StubServer.start(seed, port)
    }

    /**
     * Builds a row's timestamp as shown on screen: month, day and year, two spaces, then the
     * twelve-hour time with am or pm in lowercase, in the default time zone.
     */
    private fun date(millis: Long) = Date(millis).let {
        SimpleDateFormat("MMM d, yyyy  ", Locale.US).format(it) + SimpleDateFormat("hh:mm a", Locale.US).format(it).lowercase()
    }

    @Test
    fun schoolNotificationsAndWardAlertsThenRefresh() {
        val activity = openDashboard()
        openNotifications(activity)
        // Four rows: the two school notifications first, then the two ward alerts.
        waitUntil("list") { rows(activity).size == 4 }
        assertEquals(listOf(
            listOf("Not. ID: 11", "SchoolNotify", "Second term resumes on Monday, 8 January 2024.", date(1703152800000)),
            listOf("Not. ID: 12", "SchoolNotify", "The inter-house sports festival holds on Friday, 16 February 2024. Parents are welcome.", date(1706518800000)),
            listOf("ATTENDANCE", "Class teacher", "Chidi was absent on Tuesday, 23 January.", date(1706000400000)),
            listOf("AWARD", "Head teacher", "Amara received a merit badge for reading.", date(1706691600000))), rows(activity))

        // A refresh must replace the list objects. The identity check shows a reload, and equality
        // shows the same data came back.
        val first = activity.viewModel.notifications[0]
        pullToRefresh(activity)
        waitUntil("reloaded") { activity.viewModel.notifications.size == 4 && activity.viewModel.notifications[0] !== first }
        assertEquals(first, activity.viewModel.notifications[0])

        // Coming back shows the loaded list without asking the server.
        server.stop()
        activity.findViewById<View>(R.id.profile).performClick()
        waitUntil("profile") { activity.viewModel.currentFragment is ProfileFragment }
        openNotifications(activity)
        waitUntil("cached list") { rows(activity).size == 4 }
        // No snackbar, so the screen showed the loaded list rather than failing on the stopped
        // server.
        assertEquals(null, snackbarText())
    }

    /** A copy of the seed with the first school changed. */
    private fun seed(change: com.google.gson.JsonObject.() -> Unit): String {
        val seed = JsonParser.parseString(File(StubServer.DEFAULT_SEED).readText()).asJsonObject
        // The change is applied to the first school object of the parsed seed.
        seed["schools"].asJsonArray[0].asJsonObject.change()
        // The temporary file is removed when the JVM exits; its path is what StubServer.start
        // takes as the seed.
        return File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }.path
    }

    @Test
    fun emptyAndErrorStates() {
        // The port is kept so restartServer can bring the server back at the same address.
        val port = URI(server.url()).port
        server.stop()
        restartServer(port, seed { remove("notifications"); remove("alerts") })
        val activity = openDashboard()
        openNotifications(activity)
        // With both lists removed from the seed, the empty state shows its title with an empty
        // message.
        waitUntil("no notifications") { emptyState(activity) == listOf("No notifications", "") }

        server.stop()
        // A refresh with the server down switches the empty state to the network error.
        pullToRefresh(activity)
        waitUntil("network state") { emptyState(activity)[0] == "Network error" }
        assertEquals("Check your internet connection and try again.", emptyState(activity)[1])

        // The school notifications load, the alerts fail: the list stays with a Retry offer
        restartServer(port, seed { add("alerts", JsonParser.parseString("""{"ST01/2023-2024/T2": ["not an alert"]}""")) })
        pullToRefresh(activity)
        // The malformed alerts entry yields a Network error snackbar, while the two school
        // notifications stay listed.
        waitUntil("retry offer") { snackbarText() == "Network error" }
        waitUntil("school notifications") { rows(activity).size == 2 }
        server.stop()
        restartServer(port)
        // The snackbar action, tapped after restarting with the default seed, reloads both lists.
        app.prefs.currentSnackbar!!.view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitUntil("reloaded") { rows(activity).size == 4 }
    }
}
