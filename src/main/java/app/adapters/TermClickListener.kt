/*
 * Handles a tap on one row of the term selector. It closes the selector, shows the tapped term's
 * label and has the payment fragment's view model reload the bills for that term into the
 * adapter's views.
 */
package app.adapters

import android.view.View
import com.bralatia.safsmsparent.models.Term

/**
 * Hides the term selector and loads the bills of the tapped term.
 */
class TermClickListener(private val adapter: TermSelectorAdapter, private val term: Term?) : View.OnClickListener {
    override fun onClick(view: View) {
        with(adapter) {
            activity.viewModel.hideTermSelector()
            selectedTermTextView.text = term?.termLabel
            // A null term leaves the label empty and loads bills for a default Term().
            paymentFragment.viewModel.loadBills(
                activity, bralatiaLoader, loader, constraintLayout, compulsoryRecyclerView,
                optionalRecyclerView, payButton, totalAmountTextView, sessionTextView,
                compulsoryLabel, optionalLabel, emptyStateLayout, fullStateLayout,
                emptyStateTitleTextView, emptyStateMessageTextView, term ?: Term(),
                discountLayout, discountTextView, editLayout
            )
        }
    }
}
