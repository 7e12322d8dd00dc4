package app.ui.actions

import app.prefs.setLoggedIn
import com.bralatia.safsmsparent.activities.DashboardActivity

class LogoutSuspend(private val activity: DashboardActivity) {
    /**
     * Must run in a coroutine; it only sets the logged-in flag to false.
     */
    suspend operator fun invoke() { activity.applicationContext.setLoggedIn(false) }
}
