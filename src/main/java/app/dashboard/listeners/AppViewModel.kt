/*
 * Application-aware view model declaring no state or behaviour of its own.
 */
package app.dashboard.listeners

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class AppViewModel(application: Application) : AndroidViewModel(application) {
}
