/*
 * Shows the name of each user guide from the dashboard view model as a tappable row. Row count and
 * text are read from activity.viewModel.userGuides at each call, so the adapter keeps no list of
 * its own. A tap first writes the row position to selectedIndex and then asks the user-guide
 * fragment to show that guide's steps.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.ui.UserGuideFragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

class GuideAdapter(private val activity: DashboardActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class GuideViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val functionNameTextView: TextView = view.findViewById(R.id.functionNameTextView)
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the attaching to RecyclerView.
        val inflater = LayoutInflater.from(parent.context)
        return GuideViewHolder(
            inflater.inflate(
                R.layout.user_guide_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return activity.viewModel.userGuides.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder creates only GuideViewHolder rows.
        with(holder as GuideViewHolder) {
            functionNameTextView.text = activity.viewModel.userGuides[position].name
            // The listener captures position as it was at bind time. The cast requires the
            // fragment registered as "USER_GUIDE_FRAGMENT" to be a UserGuideFragment.
            itemView.setOnClickListener {
                // This is set before showGuideSteps because StepAdapter reads selectedIndex to choose
                // which steps to list.
                activity.viewModel.selectedIndex = position
                (activity.viewModel.getFragment("USER_GUIDE_FRAGMENT").fragment as UserGuideFragment).showGuideSteps(activity.viewModel)
            }
        }
    }
}
