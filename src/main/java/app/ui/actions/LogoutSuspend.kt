package app.ui.actions

import app.prefs.setLoggedIn
import com.bralatia.safsmsparent.activities.DashboardActivity
import kotlinx.coroutines.CoroutineScope

class LogoutSuspend(private val activity: DashboardActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Must run in a coroutine; it only sets the logged-in flag to false.
     */
    suspend operator fun invoke() { activity.applicationContext.setLoggedIn(false) }

    // The block form that runBlocking takes, from Kotlin and from Java.
    override suspend fun invoke(scope: CoroutineScope) = invoke()
}
