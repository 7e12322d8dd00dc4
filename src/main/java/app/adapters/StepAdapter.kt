/*
 * Shows the numbered steps of the guide that GuideAdapter stored in selectedIndex. userGuides and
 * selectedIndex are read from the dashboard view model on every count and bind.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

/**
 * Lists the steps of userGuides[selectedIndex]. That index must be valid before this list is shown.
 */
class StepAdapter(private val activity: DashboardActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(
) {
    inner class StepViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val explanationTextView: TextView = view.findViewById(R.id.explanationTextView)
        val stepIndexTextView: TextView = view.findViewById(R.id.stepIndexTextView)
    }

    override fun getItemCount(): Int {
        // A guide whose steps list is null shows no rows.
        return activity.viewModel.userGuides[activity.viewModel.selectedIndex].steps?.size ?: 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return StepViewHolder(
            inflater.inflate(
                R.layout.step_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        with(holder as StepViewHolder) {
            // steps is non-null whenever a row is bound, since a null list gives a count of 0.
            // get(position) therefore runs with position below the list's size.
            explanationTextView.text =
                activity.viewModel.userGuides[activity.viewModel.selectedIndex].steps?.get(position)
            // Labels are 1-based: position 0 shows "1." and position 4 shows "5.".
            stepIndexTextView.text = (position + 1).toString() + "."

        }
    }
}
