/*
 * Builds one expandable card per subject in activity.viewModel.termResult. The header shows the
 * subject title and its summed scores as a ring and a bar, tinted red or green by a threshold on
 * the total of caPercentages. The child layout gets one label per assessment header. Tapping the
 * header or its arrow runs toggleChildLayout, which shows or hides the child layout and rotates
 * the arrow.
 */
package app.adapters

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import at.grabner.circleprogress.CircleProgressView
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

/**
 * Binds one row per subject in termResult; with no subjects list the count is 0.
 */
class SubjectResultsAdapter(private val activity: DashboardActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class SubjectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val subjectNameTextView: TextView = view.findViewById(R.id.subjectNameTextView)
        val indicatorImageView: ImageView = view.findViewById(R.id.indicatorImageView)
        val gradeProgressView: ProgressBar = view.findViewById(R.id.gradeProgressView)
        val smallPieLabel: TextView = view.findViewById(R.id.smallPieLabel)
        val overallProgressView: CircleProgressView =
            view.findViewById(R.id.overallProgressView)
        val childLayout: LinearLayout = view.findViewById(R.id.childLayout)
        val headerLayout: ConstraintLayout = view.findViewById(R.id.headerLayout)
        val assessmentsLayout: LinearLayout = view.findViewById(R.id.assessmentsLayout)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SubjectViewHolder(
            inflater.inflate(
                R.layout.results_recycler_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return activity.viewModel.termResult.subjects?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        with(holder as SubjectViewHolder) {
            // Labels are added to assessmentsLayout on each bind, and nothing here removes them.
            // Reusing this holder for another subject would stack new labels on old ones. Opting
            // out of recycling keeps RecyclerView from returning this holder to its pool for
            // another position.
            setIsRecyclable(false)
            // One label per assessment header, showing this subject's score for it
            activity.viewModel.termResult.headers?.forEachIndexed { index, header ->
                val typeTextView = TextView(activity)
                typeTextView.setTextColor(activity.getColor(R.color.text_color_dark))
                typeTextView.textSize = 13F
                typeTextView.gravity = Gravity.CENTER_HORIZONTAL
                val paramsType = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Margins are in pixels: 16 px on every side, not scaled by screen density.
                paramsType.setMargins(16, 16, 16, 16)
                paramsType.gravity = Gravity.CENTER
                typeTextView.layoutParams = paramsType
                // Scores are paired with headers by index. A null scores list gives 0.0 through
                // the elvis, and an index past the end throws and is caught as 0.0. With three
                // headers and two scores, the third label reads 0.0.
                typeTextView.text = "$header  ${
                    try {
                        activity.viewModel.termResult.subjects?.get(position)?.scores?.get(index) ?: 0.0
                    } catch (
                        ex: java.lang.Exception
                    ) {
                        0.0
                    }
                }"
                typeTextView.isAllCaps = true
                assessmentsLayout.addView(typeTextView)
            }
            // The arrow and the whole header share one toggle, so a tap on either expands or
            // collapses the row.
            indicatorImageView.setOnClickListener {
                toggleChildLayout(this)
            }
            headerLayout.setOnClickListener {
                toggleChildLayout(this)
            }
            val currentItem = activity.viewModel.termResult.subjects?.get(position)
            subjectNameTextView.text = currentItem?.title
            // maxScore is the sum of all caPercentages values, or null when the map is missing. In
            // that case the ring gets a max of 0 and the bar falls back to 100.
            val maxScore = activity.viewModel.termResult.caPercentages?.values?.sum()
            val studentScores = activity.viewModel.termResult.subjects?.get(position)?.scores?.sum()
            overallProgressView.maxValue = maxScore?.toFloat() ?: 0f
            gradeProgressView.max = maxScore ?: 100
            overallProgressView.setSeekModeEnabled(false)
            // Scores at or below a third of the total are shown in red
            if (studentScores?.toInt() ?: 0 <= (maxScore ?: 0) / 3) {
                overallProgressView.setBarColor(activity.getColor(R.color.dark_red))
                gradeProgressView.progressTintList =
                    ColorStateList.valueOf(activity.getColor(R.color.dark_red))
            } else {
                overallProgressView.setBarColor(activity.getColor(R.color.success_green))
                gradeProgressView.progressTintList =
                    ColorStateList.valueOf(activity.getColor(R.color.success_green))
            }

            // The ring animates to the raw score sum against maxValue, with "%" as its unit. The
            // bar takes the sum truncated to Int, and the label shows it as text, or "0" when
            // there are no scores.
            overallProgressView.setValueAnimated(studentScores?.toFloat() ?: 0f)
            overallProgressView.unit = "%"
            gradeProgressView.progress = studentScores?.toInt() ?: 0
            smallPieLabel.text = studentScores?.toString() ?: "0"


        }
    }

    /**
     * The visibility of childLayout is the only expanded/collapsed state. animate() targets an
     * absolute angle, 90 degrees when opening and 0 when closing, over 500 ms, so a tap during a
     * running rotation still ends at the right angle.
     */
    private fun toggleChildLayout(holder: SubjectResultsAdapter.SubjectViewHolder) {
        if (holder.childLayout.visibility == View.GONE) {
            holder.childLayout.visibility = View.VISIBLE
            holder.indicatorImageView.animate()
                .rotation(90f)
                .setDuration(500)
                .start()
        } else {
            holder.childLayout.visibility = View.GONE
            holder.indicatorImageView.animate()
                .rotation(0f)
                .setDuration(500)
                .start()
        }
    }
}
