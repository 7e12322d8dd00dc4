package app.adapters

import android.view.View
import androidx.core.view.GravityCompat
import com.bralatia.safsmsparent.activities.DashboardActivity

/**
 * Makes the tapped ward the selected one, marks it in a rebuilt drawer list and closes the drawer.
 */
internal class DrawerItemClickListener(adapter: ChildDrawerAdapter, private val position: Int) : View.OnClickListener {
    private val activity: DashboardActivity = adapter.activity

    override fun onClick(view: View) {
        activity.viewModel.selectedStudentIndex = position
        activity.viewModel.setupDrawer(activity)
        activity.drawer.closeDrawer(GravityCompat.START)
    }
}
