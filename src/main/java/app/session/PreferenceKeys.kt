package app.session

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.bralatia.safsmsparent.models.SchoolEntity
import com.bralatia.safsmsparent.models.User

object PreferenceKeys {
    /**
     * These two keys are named after the class simple names, so renaming User or SchoolEntity
     * changes the key and hides previously stored values.
     */
    val userKey = stringPreferencesKey(User::class.java.simpleName) // Model OBJECT data KEY for User Object
    val schoolKey = stringPreferencesKey(SchoolEntity::class.java.simpleName) // Model OBJECT data KEY for school Object
    val loggedInKey = booleanPreferencesKey("LOGGED_IN") // Model BOOLEAN key for checking logged in state of user
    val firstTimeTourKey = booleanPreferencesKey("FIRST_TIME_TOUR") // model BOOLEAN key for onboarding
}
