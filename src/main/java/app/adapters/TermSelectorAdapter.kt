/*
 * Lists the terms attended by the currently selected student, one label per row, and attaches a
 * TermClickListener that receives the adapter and the tapped term. The count and each label are
 * read from viewModel.students at selectedStudentIndex on every call, so the index must be in
 * range and the adapter must be notified when the selection changes. The many views passed to the
 * constructor go unused here; they are held as public properties, reachable by anything given this
 * adapter, such as the click listener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.payments.PaymentFragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

class TermSelectorAdapter(
    val activity: DashboardActivity,
    val termSelectorLayout: LinearLayout,
    val selectedTermTextView: TextView,
    val bralatiaLoader: RelativeLayout,
    val loader: ImageView,
    val constraintLayout: ConstraintLayout,
    val compulsoryRecyclerView: RecyclerView,
    val optionalRecyclerView: RecyclerView,
    val payButton: Button,
    val totalAmountTextView: TextView,
    val sessionTextView: TextView,
    val compulsoryLabel: TextView,
    val optionalLabel: TextView,
    val emptyStateLayout: ConstraintLayout,
    val fullStateLayout: ConstraintLayout,
    val emptyStateTitleTextView: TextView,
    val emptyStateMessageTextView: TextView,
    val paymentFragment: PaymentFragment,
    val discountLayout: ConstraintLayout,
    val discountTextView: TextView,
    val editLayout: RelativeLayout): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class TermViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val termView: TextView = itemView.findViewById(R.id.termTextView)
    }

    override fun getItemCount(): Int {
        // A student whose attendedTerms is null gives zero rows; an out-of-range
        // selectedStudentIndex throws IndexOutOfBoundsException here.
        return activity.viewModel.students[activity.viewModel.selectedStudentIndex].attendedTerms?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TermViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.term_selector_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TermViewHolder
        // The safe call mirrors the null case in getItemCount, so term keeps a nullable type when
        // passed on to TermClickListener.
        val term = activity.viewModel.students[activity.viewModel.selectedStudentIndex].attendedTerms?.get(position)
        // A null term or label sets null text, which the TextView shows as empty.
        viewHolder.termView.text = term?.termLabel

        //handle click events
        viewHolder.itemView.setOnClickListener(TermClickListener(this, term))
    }
}
