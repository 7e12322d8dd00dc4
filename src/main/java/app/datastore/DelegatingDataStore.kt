/*
 * Wraps a preferences DataStore and passes every call through except updateData. There, the
 * transform's result is cast to MutablePreferences and frozen before the delegate stores it. The
 * file-level Suppress lets the code reach freeze; a transform returning any other Preferences type
 * fails the cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class DelegatingDataStore(private val delegate: DataStore<Preferences>) : DataStore<Preferences> by delegate {
        override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences {
            return delegate.updateData {
                val mutable = transform.invoke(it) as MutablePreferences
                // Freeze the stored value so later mutations of it are rejected
                mutable.freeze()
                mutable
            }
        }
    }
