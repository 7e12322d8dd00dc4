/*
 * Lists the terms attended by the student at selectedStudentIndex and loads results for the tapped
 * term. Count and labels are read from activity.viewModel on each call. A tap closes the term
 * selector, stores the term position, clears termResult and then calls resultsFragment.getResults
 * with the term's id. The constructor keeps the results screen's views, the results view model and
 * the fragment only to pass them unchanged to that call.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.TermResult
import app.dashboard.listeners.ResultsViewModel
import app.fragments.ResultsFragment

class TermAdapter(
    private val activity: DashboardActivity,
    private val termSelectorLayout: LinearLayout,
    private val resultsViewModel: ResultsViewModel,
    private val resultsRecyclerView: RecyclerView,
    private val bralatiaLoader: RelativeLayout,
    private val loader: ImageView,
    private val constraintLayout: ConstraintLayout,
    private val fullStateLayout: ConstraintLayout,
    private val emptyStateLayout: ConstraintLayout,
    private val emptyStateTitleTextView: TextView,
    private val emptyStateMessageTextView: TextView,
    private val resultsTermTextView: TextView,
    private val midtermFab: MaterialButton,
    private val endOfTermFab: MaterialButton,
    private val classNumberTextView: TextView,
    private val lowestClassAverageTextView: TextView,
    private val highestClassAverageTextView: TextView,
    private val classAverageTextView: TextView,
    private val finalAverageTextView: TextView,
    private val finalGradeTextView: TextView,
    private val downloadResultsFloatingActionButton: FloatingActionButton,
    private val resultsFragment: ResultsFragment,
    private val commentsFab: MaterialButton
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Looks up the label once per inflated row, so later binds do not repeat findViewById.
     */
    inner class TermViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val termTextView: TextView = view.findViewById(R.id.termTextView)
    }

    /**
     * Changing selectedStudentIndex changes this count, so the list reflects the new student's
     * terms only after the adapter is notified.
     */
    override fun getItemCount(): Int {
        // selectedStudentIndex must be a valid index into students. A student with null
        // attendedTerms gives an empty list.
        return activity.viewModel.students[activity.viewModel.selectedStudentIndex].attendedTerms?.size ?: 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot false lets RecyclerView add the row itself, while the row still gets layout
        // params based on the parent.
        val inflater = LayoutInflater.from(parent.context)
        return TermViewHolder(
            inflater.inflate(
                R.layout.term_selector_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        with(holder as TermViewHolder) {
            // attendedTerms is non-null whenever a row is bound, because null gives a count of 0.
            // A null termLabel shows as empty text.
            val currentItem =
                activity.viewModel.students[activity.viewModel.selectedStudentIndex].attendedTerms?.get(position)
            termTextView.text = currentItem?.termLabel
            itemView.setOnClickListener {
                // The layout and its flag change together, so termSelectorOpen matches what
                // is on screen.
                termSelectorLayout.visibility = View.GONE
                activity.viewModel.termSelectorOpen = false
                // position is the value captured at bind time, the same index currentItem was read
                // from.
                activity.viewModel.selectedTermPos = position
                // The previous term's response is cleared before the request. Anything reading
                // termResult, such as SubjectResultsAdapter, then sees an empty response
                // instead of the last term's subjects.
                activity.viewModel.termResult = TermResult(null, null, null, null, null, null, null, null)
                // The term id comes from the item captured at bind time, not from selectedTermPos.
                // It is null when termDefinition is null. resultsFragment is both the receiver and
                // an argument of this call.
                resultsFragment.getResults(
                    activity,
                    resultsViewModel,
                    resultsRecyclerView,
                    bralatiaLoader,
                    loader,
                    constraintLayout,
                    fullStateLayout,
                    emptyStateLayout,
                    emptyStateTitleTextView,
                    emptyStateMessageTextView,
                    resultsTermTextView,
                    midtermFab,
                    endOfTermFab,
                    classNumberTextView,
                    lowestClassAverageTextView,
                    highestClassAverageTextView,
                    classAverageTextView,
                    finalAverageTextView,
                    finalGradeTextView,
                    downloadResultsFloatingActionButton,
                    resultsFragment,
                    commentsFab,
                    currentItem?.termDefinition?.termId
                )
            }

        }
    }
}
