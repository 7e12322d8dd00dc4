package app

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import app.prefs.dataStore
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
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

    fun snackbarText(): String? =
        app.prefs.currentSnackbar?.takeIf { it.isShownOrQueued }?.view
            ?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
