/*
 * Walks the login flow against the stub backend. Each step idles the main looper until the next
 * screen state appears, and only then reads or taps views, so what is printed comes from the
 * rendered screens.
 */
package app

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fragments.OnboardingFragment
import app.login.LoginFragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`): starts the stub backend, launches
 * LoginActivity under Robolectric and prints what its screens show.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppTest() {

    @Test
    fun start() {
        println("Stub server: ${server.url()}")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil("first screen") { activity.viewModel.currentFragment is OnboardingFragment }
        println("Onboarding: " + activity.viewModel.ftModels.joinToString(" | ") { it.title })
        // The next wait expects this tap to bring up LoginFragment. If it doesn't, waitUntil
        // throws after ten seconds.
        activity.findViewById<android.view.View>(R.id.skipTextView).performClick()
        waitUntil("school list") { activity.viewModel.currentFragment is LoginFragment }
        val list = activity.findViewById<RecyclerView>(R.id.schoolsRecyclerView)
        // Rows appear only after the stub server's school list has arrived, so reading the list
        // right after the screen change could find no children.
        waitUntil("schools shown") { list.childCount > 0 }
        // childCount counts only laid-out rows, so a list taller than the screen prints just the
        // rows that fit.
        println("Schools: " + (0 until list.childCount).joinToString(" | ") {
            list.getChildAt(it).findViewById<TextView>(R.id.schoolNameTextView).text
        })
    }
}
