/*
 * Tests the dashboard's user guide screens against the guides in the JSON file named by the
 * firestore.data property. It covers the three-guide list, the steps of one guide, going back, and
 * a failed load that offers a retry. The tests change that property partway through, so a read
 * either fails or succeeds depending on whether the change comes before or after a navigation
 * step.
 */
package app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.ui.UserGuideFragment
import app.dashboard.ui.UserGuideStepsFragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The h1200dp qualifier gives a tall screen. childCount counts only laid-out rows, so the expected
 * counts of 3 guides and 4 steps need room for every row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class UserGuideTest : AppTest() {

    private fun guides(activity: DashboardActivity) = activity.findViewById<RecyclerView>(R.id.userGuideRecyclerView)

    private fun openGuides(activity: DashboardActivity) {
        shadowOf(activity).clickMenuItem(R.id.userGuide)
        // guides() is null until the fragment's view is attached, because findViewById finds
        // nothing before then.
        waitUntil("guide screen") { activity.viewModel.currentFragment is UserGuideFragment && guides(activity) != null }
    }

    @Test
    fun guidesThenStepsThenBack() {
        val activity = openDashboard()
        openGuides(activity)
        waitUntil("guides") { guides(activity).childCount == 3 }
        assertEquals(listOf("Logging in", "Paying a bill", "Reading results"), texts(guides(activity)))

        // Child 2 is the third guide, which the title check below confirms as "Reading results".
        guides(activity).getChildAt(2).performClick()
        waitUntil("steps") { activity.viewModel.currentFragment is UserGuideStepsFragment && activity.findViewById<RecyclerView>(R.id.stepRecyclerView)?.childCount == 4 }
        assertEquals("Reading results", activity.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals(listOf("1.", "Open Results in the bottom bar to see the current term of the selected ward.", "2."),
            texts(activity.findViewById(R.id.stepRecyclerView)).take(3))

        // With the file missing, any reload on the way back would fail and show the "Network
        // error" snackbar, as the second test shows. The null snackbar check at the end therefore
        // proves the list came back without a new load.
        System.setProperty("firestore.data", "missing.json")
        activity.onBackPressed()
        waitUntil("list again") { activity.viewModel.currentFragment is UserGuideFragment && guides(activity)?.childCount == 3 }
        assertEquals(null, snackbarText())
    }

    @Test
    fun loadFailureOffersRetry() {
        System.setProperty("firestore.data", "missing.json")
        val activity = openDashboard()
        openGuides(activity)
        waitUntil("error") { snackbarText() == "Network error" }
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.bralatiaLoader).visibility)
        assertEquals(0, guides(activity).childCount)

        // The file is restored before the Retry tap, so the retried read finds all three guides.
        System.setProperty("firestore.data", "stubs/server/user_guides.json")
        app.prefs.currentSnackbar!!.view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitUntil("guides") { guides(activity).childCount == 3 }
    }
}
