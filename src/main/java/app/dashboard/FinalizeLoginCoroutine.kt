/*
 * Marks the login activity as logged in, then saves the user and the school under their preference
 * keys, in that order.
 */
package app.dashboard

import app.prefs.persistModel
import app.prefs.setLoggedIn
import app.session.PreferenceKeys
import com.bralatia.safsmsparent.activities.LoginActivity
import com.bralatia.safsmsparent.models.SchoolEntity
import com.bralatia.safsmsparent.models.User

internal suspend fun finalizeLogin(activity: LoginActivity, user: User, parent: SchoolEntity) {
//  Save User Preferences
    activity.setLoggedIn(true)
    persistModel(user, activity, PreferenceKeys.userKey)
    persistModel(parent, activity, PreferenceKeys.schoolKey)
}
