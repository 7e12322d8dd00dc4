/*
 * Maps the tapped bottom bar item to a screen key and shows the fragment registered under that key
 * in the view model's backStack.
 */
package app.parent.core.actions

import android.view.MenuItem
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.google.android.material.navigation.NavigationBarView

/**
 * Shows the registered screen of the tapped bottom bar item.
 */
class BottomNavListener(private val activity: DashboardActivity) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Any id not listed here opens PROFILE_FRAGMENT.
        val key = when (item.itemId) {
            R.id.results -> "RESULTS_FRAGMENT"
            R.id.payment -> "PAYMENT_FRAGMENT"
            R.id.notifications -> "NOTIFICATIONS_FRAGMENT"
            else -> "PROFILE_FRAGMENT"
        }
        // A key missing from backStack falls back to DASHBOARD_FRAGMENT inside getFragment.
        activity.viewModel.showFragment(activity.viewModel.getFragment(key).fragment, activity)
        // Returning true lets the bar mark the item as selected.
        return true
    }
}
