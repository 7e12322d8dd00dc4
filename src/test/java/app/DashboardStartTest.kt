package app

import android.widget.TextView
import app.fragments.ProfileFragment
import com.bralatia.safsmsparent.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardStartTest : AppTest() {

    @Test
    fun dashboardOpensOnTheParentsProfile() {
        val activity = openDashboard()
        waitUntil("profile") { activity.viewModel.currentFragment is ProfileFragment && activity.viewModel.parent.firstName == "Adaeze" }
        assertEquals(2, activity.viewModel.students.size)
    }
}
