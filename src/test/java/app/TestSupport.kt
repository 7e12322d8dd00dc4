package app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import app.api.ApiClient
import app.api.service.AuthService
import app.api.service.ParentService
import app.prefs.dataStore
import app.prefs.persistModel
import app.prefs.setLoggedIn
import app.session.PreferenceKeys
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.Authentication
import com.bralatia.safsmsparent.models.PrefBundle
import com.bralatia.safsmsparent.models.SchoolEntity
import com.google.gson.Gson
import java.time.Duration
import java.util.LinkedList
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/**
 * Starts the stub backend for each test, points the app's settings at it and clears the stored
 * preferences, so every test begins as a fresh install.
 */
abstract class AppTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(null)
        System.setProperty("schools.url", server.url())
        System.setProperty("firestore.data", "stubs/server/user_guides.json")
        runBlocking { RuntimeEnvironment.getApplication().dataStore.edit { it.clear() } }
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper while the stub server answers, until the condition holds. */
    fun waitUntil(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun View.shown(): Boolean = isShown

    /** The texts of every TextView under this view, in layout order. */
    fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /** The directory entry of a seed school. */
    fun school(name: String = "Greenfield Academy"): SchoolEntity =
        ApiClient.createService(AuthService::class.java, server.url()).getSchoolEntities().execute()
            .body()!!.first { it.client?.name == name }

    /**
     * Opens the dashboard the way LoginActivity does after the seed parent's login: the user and school stored,
     * the logged-in flag set and the parent's wards handed over as PrefBundle JSON.
     */
    fun openDashboard(): DashboardActivity {
        val school = school()
        val url = school.productUrl!!
        val user = ApiClient.createService(AuthService::class.java, url)
            .authenticate(Authentication("adaeze.okafor", "Parent#2024", url), url).execute().body()!!.user!!
        val wards = ApiClient.createService(ParentService::class.java, url).getChildren(user.userId!!).execute().body()!!
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            persistModel(user, app, PreferenceKeys.userKey)
            persistModel(school, app, PreferenceKeys.schoolKey)
            app.setLoggedIn(true)
        }
        val intent = Intent(app, DashboardActivity::class.java)
            .putExtra(PrefBundle::class.java.simpleName, Gson().toJson(PrefBundle(LinkedList(wards))))
        val activity = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Taps the view that starts a request and leaves its screen before the stub server answers (the
     * server answers only once its lock is free), then waits until the answer has put the loader away.
     */
    fun DashboardActivity.leaveBeforeTheAnswer(id: Int) {
        val loader = synchronized(server) {
            findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val loader = viewModel.currentFragment.requireView().findViewById<View>(R.id.bralatiaLoader)
            onBackPressed()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            loader
        }
        waitUntil("answer") { loader.visibility != View.VISIBLE && window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0 }
    }

    fun snackbarText(): String? =
        app.prefs.currentSnackbar?.takeIf { it.isShownOrQueued }?.view
            ?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
