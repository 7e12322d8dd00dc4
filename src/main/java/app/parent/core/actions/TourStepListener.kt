package app.parent.core.actions

import android.view.View
import app.ui.click.ClickListener
import com.bralatia.safsmsparent.activities.DashboardActivity

/**
 * Dismissing a tour prompt shows the step after it.
 */
class TourStepListener(private val activity: DashboardActivity, private val step: Int) : ClickListener {
    override fun onClick(v: View) {
        activity.showTourStep(step + 1)
    }
}
