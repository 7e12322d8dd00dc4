/*
 * Checks a first launch with nothing stored: the login screen opens the three-page onboarding
 * tour, and skipping it brings up the school list with both schools in order.
 */
package app

import androidx.viewpager.widget.ViewPager
import app.fragments.OnboardingFragment
import app.login.LoginFragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginStartTest : AppTest() {

    @Test
    fun firstLaunchShowsTheTourThenTheSchools() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil("onboarding") { activity.viewModel.currentFragment is OnboardingFragment }
        val pager = activity.findViewById<ViewPager>(R.id.ftuViewPager)
        // The pager's adapter is filled after the fragment shows, so its page count is waited for.
        waitUntil("pages") { pager.adapter?.count == 3 }
        activity.findViewById<android.view.View>(R.id.skipTextView).performClick()
        waitUntil("school list") { activity.viewModel.currentFragment is LoginFragment }
        assertEquals(listOf("Greenfield Academy", "Hillside Community School"), activity.viewModel.schools.map { it.client?.name })
    }
}
