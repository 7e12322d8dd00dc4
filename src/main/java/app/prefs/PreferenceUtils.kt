/*
 * Preference helpers over one DataStore: the login, stored-string and tour-flag readers block
 * under runBlocking inside edit transactions, while the model and login writers suspend; a
 * currency-sign lookup and a storage permission request sit alongside them.
 */
package app.prefs

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import app.session.PreferenceKeys
import com.google.gson.Gson
import com.bralatia.safsmsparent.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

/**
 * The delegate gives one store per process for this file name, run on an IO scope, with no
 * migrations supplied.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "user_preferences",
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    produceMigrations = { listOf<DataMigration<Preferences>>() })

fun getCurrencySign(context: Context, currencyCode: String): String {
    // Only NGN and GHS map to sign strings; any other code, such as "USD", is returned unchanged.
    return when (currencyCode) {
        "NGN" -> context.getString(R.string.naira_sign)
        "GHS" -> context.getString(R.string.cedi_sign)
        else -> currencyCode
    }
}

fun requestStoragePermission(activity: AppCompatActivity) {
    if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED
    ) {
        // Request code 789 is what the activity's permission result callback receives; nothing is
        // requested when the permission is already granted.
        activity.requestPermissions(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 789
        )
    }
}

fun isLoggedIn(context: Context): Boolean {
    var isLoggedIn = false
    runBlocking {
        // A missing key counts as not logged in.
        context.dataStore.edit { prefs ->
            isLoggedIn = prefs[PreferenceKeys.loggedInKey] ?: false
        }
    }
    return isLoggedIn
}

suspend fun <T> persistModel(model: T, context: Context, key: Preferences.Key<String>) {
    // Serializes the model with Gson and suspends until the JSON string is written under the key.
    context.dataStore.edit { prefs ->
        prefs[key] = Gson().toJson(model) ?: ""
    }
}

fun retrievePref(context: Context, key: Preferences.Key<String>): String {
    var result = ""
    runBlocking {
        // A missing key yields an empty string, so callers cannot tell it apart from a stored
        // empty value.
        context.dataStore.edit { prefs ->
            result = prefs[key] ?: ""
        }
    }
    return result
}

suspend fun Context.setLoggedIn(isLoggedIn: Boolean) {
    dataStore.edit { it[PreferenceKeys.loggedInKey] = isLoggedIn }
}

// True only on the first call; the stored flag is cleared afterwards.
fun showFirstTimeTour(context: Context): Boolean {
    var result = false
    runBlocking {
        context.dataStore.edit { prefs ->
            val firstTime = prefs[PreferenceKeys.firstTimeTourKey] ?: true
            result = firstTime
            if (firstTime) {
                prefs[PreferenceKeys.firstTimeTourKey] = false
            }
        }
    }
    return result
}
