/*
 * Builds the bills screen for the selected student. Two view models are used together: the
 * activity's shared one supplies the child header, the selected student and the term selector,
 * while a fragment-scoped BillsViewModel loads and shows the bills. onCreate gets both,
 * onCreateView inflates the layout, and onActivityCreated sets the title, binds the child header,
 * attaches listeners that each receive this fragment, and then asks for the bills. onPause closes
 * the term selector on the shared view model.
 */
package app.dashboard.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dashboard.listeners.BillsViewModel
import app.prefs.setActionBarTitle
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.Term

/**
 *
 * about: this fragment houses the payment fragment
 * */

class PaymentFragment: Fragment() {

    lateinit var dashboardActivity: DashboardActivity
    /**
     * Scoped to this fragment through ViewModelProvider(this), so bill state survives
     * configuration changes. It is not shared with other fragments the way
     * dashboardActivity.viewModel is.
     */
    lateinit var viewModel: BillsViewModel

    /**
     * Returns null instead of throwing once the view is gone, unlike requireView().
     */
    fun findView(id: Int): View? = view?.findViewById(id)

    companion object{
        const val STATE_DEFAULT = 0
    }

    /**
     * At the end, the bills request uses the term of students[selectedStudentIndex], which throws
     * if that index is out of range. A missing classInfo or term falls back to a new Term().
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /**
         * set the actionbar title
         * */

        val defaultTitle = dashboardActivity.resources.getString(R.string.payment_text)
        // The title is reset on each view creation, so returning to this screen restores the
        // payments title.
        setActionBarTitle(dashboardActivity, defaultTitle)

        /**
         *
         * load the child view
         * */
        dashboardActivity.viewModel.apply {
            // The header views are filled from the student currently selected in the activity's
            // view model.
            this.bindChildView(
                dashboardActivity,
                requireView().findViewById(R.id.childNameTextView),
                requireView().findViewById(R.id.childImageView),
                requireView().findViewById(R.id.termTextView),
                requireView().findViewById(R.id.classTextView),
                requireView().findViewById(R.id.selectedLayout)
            )
        }

        // Each listener receives this fragment, not the activity, so it can reach the fragment's
        // views and view models.
        requireView().findViewById<TextView>(R.id.historyButton).setOnClickListener(
            PaymentHistoryClickListener(
                this
            )
        )

        /**
         * term setup layout
         * */
        requireView().findViewById<RelativeLayout>(R.id.termLayout).setOnClickListener(
            TermSetupClickListener(
                this
            )
        )

        /**
         *
         * close drawer button
         * */
         requireView().findViewById<TextView>(R.id.closeDrawerTextView).setOnClickListener(
             SessionClickListener(
                 this
             )
         )

        /**
         *
         * load the bills over here
         * */

        viewModel.loadBills(
            dashboardActivity,
            requireView().findViewById(R.id.bralatiaLoader),
            requireView().findViewById(R.id.loader),
            requireView().findViewById(R.id.constraintLayout),
            requireView().findViewById(R.id.compulsoryRecyclerView),
            requireView().findViewById(R.id.optionalRecyclerView),
            requireView().findViewById(R.id.payButton),
            requireView().findViewById(R.id.totalAmountTextView),
            requireView().findViewById(R.id.sessionTextView),
            requireView().findViewById(R.id.compulsoryLabel),
            requireView().findViewById(R.id.optionalLabel),
            requireView().findViewById(R.id.emptyStateLayout),
            requireView().findViewById(R.id.fullStateLayout),
            requireView().findViewById(R.id.titleTextView),
            requireView().findViewById(R.id.messageTextView),
            dashboardActivity.viewModel.students[dashboardActivity.viewModel.selectedStudentIndex].classInfo?.term ?: Term(),
            requireView().findViewById(R.id.discountLayout),
            requireView().findViewById(R.id.discountTextView),
            requireView().findViewById(R.id.editLayout)
            )

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardActivity = activity as DashboardActivity
        // Must run after the cast above and before onActivityCreated, which calls loadBills on
        // this instance.
        viewModel = ViewModelProvider(this)[BillsViewModel::class.java]
    }

    override fun onCreateView(  inflater: LayoutInflater,  container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Closes the term selector whenever the screen leaves the foreground, so it is not still
        // open when the user returns.
        dashboardActivity.viewModel.hideTermSelector()
    }

}
