/*
 * Fills the login screen's school picker from activity.viewModel.selectableSchools and turns a tap
 * into a selection. The adapter owns none of the views it changes: the search field, the list and
 * the login layout come from the caller, and the click handler switches them directly. Count and
 * names are read live on each call. Nothing in this adapter reverses a tap, so the search field
 * stays disabled and the list stays hidden until other code restores them.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Lists viewModel.selectableSchools by client name. Tapping one records its position and swaps the list for
 * the login form.
 */
class SchoolAdapter(
    private val activity: LoginActivity,
    private val schoolSearchField: EditText,
    private val schoolRecyclerView: RecyclerView,
    private val logoImageView: CircleImageView,
    private val loginLayout: LinearLayout
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class SchoolViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val schoolNameTextView: TextView = view.findViewById(R.id.schoolNameTextView)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SchoolViewHolder(
            inflater.inflate(
                R.layout.school_item,
                parent,
                false
            )
        )
    }

    /**
     * The count is read on every call, so it follows the current size of selectableSchools.
     */
    override fun getItemCount(): Int {
        return activity.viewModel.selectableSchools.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        with(holder as SchoolViewHolder) {
            // client is nullable, so a school without one gets null text, which a TextView shows
            // as an empty row.
            schoolNameTextView.text = activity.viewModel.selectableSchools[position].client?.name
            itemView.setOnClickListener {
                // The stored index refers to selectableSchools as it was when this row was bound.
                activity.viewModel.selectedSchoolPos = position
                // Disabling the search field, hiding the list and showing the login layout happen
                // in one tap, leaving the login form as the only one of the three still usable.
                schoolSearchField.isEnabled = false
                schoolRecyclerView.visibility = View.GONE
                loginLayout.visibility = View.VISIBLE
            }
        }
    }
}
