package app.prefs

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlin.jvm.internal.Ref

// Reads the stored flag (true when absent) and marks the user as seen afterwards
suspend fun checkFirstTimeUser(context: Context, firstTimeUser: Ref.BooleanRef) {
    // The read and the write happen in one edit transaction, so concurrent calls cannot both see
    // true.
    context.dataStore.edit { preferences ->
        firstTimeUser.element = preferences[booleanPreferencesKey("FIRST_TIME")] ?: true
        if (firstTimeUser.element) {
            preferences[booleanPreferencesKey("FIRST_TIME")] = false
        }
    }
}
