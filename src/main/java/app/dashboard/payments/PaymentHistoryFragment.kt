/*
 * Loads payment logs for every student on the dashboard, caches them in the dashboard view model
 * and lists them newest first. loadPayments reuses a non-empty cache unless forced; otherwise it
 * shows a loader, requests logs from the school's product URL and, on a non-empty result, replaces
 * the cache, sorts it and binds the list. Empty, unsuccessful and failed responses switch to an
 * empty-state layout with their own messages, and only network failures also get a retry snackbar.
 * onCreate must run first because the other methods read dashboard, and onActivityCreated looks up
 * the views, starts the first load and wires swipe-to-refresh.
 */
package app.dashboard.payments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.PaymentHistoryAdapter
import app.api.service.ParentService
import app.prefs.LoaderHelper
import app.prefs.setActionBarTitle
import app.prefs.showContentState
import app.prefs.showEmptyState
import app.prefs.showErrorSnackbar
import app.api.ApiClient
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.RavePaymentLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.LinkedList

class PaymentHistoryFragment : Fragment() {
    
    companion object {
        const val INITIAL_INDEX = 0
    }
    
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dashboard: DashboardActivity

    /**
     * Returns null before onCreateView and after onDestroyView, when the fragment has no view.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)
    /**
     * One controller per fragment instance, so the loader shown in loadPayments is hidden through
     * the same object in both callbacks.
     */
    val loaderController = LoaderHelper()
    
    /**
     * The view arguments come from onActivityCreated, and forceRefresh is also handed to the retry
     * listener. setupRecyclerView uses the dashboard field, not this parameter.
     */
    fun loadPayments(
        dashboard: DashboardActivity,
        constraintLayout: ConstraintLayout,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        emptyStateLayout: ConstraintLayout,
        titleTextView: TextView,
        messageTextView: TextView,
        forceRefresh: Boolean
    ) {
        val viewModel = dashboard.viewModel
        val payments = viewModel.paymentLogs
        
        // Check if we already have data and don't need to refresh
        if (payments.isNotEmpty() && !forceRefresh) {
            // The cached path binds the list directly, without the loader or the content-state
            // switch; requireView inside setupRecyclerView throws if the fragment has no view.
            setupRecyclerView()
            return
        }
        
        // Show loader
        loaderController.showLoader(bralatiaLoader, loader, dashboard)
        showContentState(constraintLayout, emptyStateLayout)
        
        // Retry action for the error snackbar
        val onClickListener = EmptyStateClickListener(
            this, dashboard, constraintLayout, bralatiaLoader, loader, 
            emptyStateLayout, titleTextView, messageTextView, forceRefresh
        )
        
        // Get student IDs
        val studentList: MutableList<String> = LinkedList()
        val students = viewModel.students
        for (student in students) {
            // A null ID becomes an empty entry that still takes a slot, so IDs "A", null, "B" are
            // joined as "A,,B".
            studentList.add(student.studentId ?: "")
        }
        
        // Fetch data from network
        val productUrl = dashboard.viewModel.school.productUrl
        val parentService = ApiClient.createService(
            ParentService::class.java,
            productUrl ?: ""
        )
        
        // enqueue returns at once and the callbacks below run later, so loadPayments ends before
        // any data arrives.
        parentService.getStudentPayments(TextUtils.join(",", studentList))
            .enqueue(object : Callback<List<RavePaymentLog>> {
                override fun onResponse(
                    call: Call<List<RavePaymentLog>>,
                    response: Response<List<RavePaymentLog>>
                ) {
                    // The loader is hidden first, whatever the outcome.
                    loaderController.hideLoader(bralatiaLoader, dashboard)
                    if (response.isSuccessful) {
                        val results = response.body()
                        // A successful but null or empty body leaves the cached logs as they were
                        // and only shows the no-records state.
                        if (results != null && results.isNotEmpty()) {
                            // Clear and update data on successful response
                            val viewModel = dashboard.viewModel
                            // Clearing before addAll replaces the cache rather than appending to
                            // it, so a refresh does not duplicate entries.
                            viewModel.paymentLogs.clear()
                            viewModel.paymentLogs.addAll(results)
                            
                            // Sort by latest payment date
                            // One item needs no sorting.
                            if (viewModel.paymentLogs.size > 1) {
                                // The sort runs in place on the view model's list, which the item
                                // screen later indexes by position.
                                ApiClient.sortList(viewModel.paymentLogs, PaymentDateComparator())
                            }
                            
                            // The logs stay cached when the user has left the screen meanwhile.
                            if (view != null) setupRecyclerView()
                        } else {
                            // Show empty state
                            showEmptyState(
                                constraintLayout,
                                dashboard.getString(R.string.no_records_text),
                                dashboard.getString(R.string.no_records_long),
                                emptyStateLayout,
                                titleTextView,
                                messageTextView
                            )
                        }
                    } else {
                        // Show error state
                        showEmptyState(
                            constraintLayout,
                            dashboard.getString(R.string.problem_text),
                            dashboard.getString(R.string.notifications_error_text),
                            emptyStateLayout,
                            titleTextView,
                            messageTextView
                        )
                    }
                }
                
                // Called when no HTTP response arrives; the Throwable is not inspected, and the
                // retry listener built above reuses this call's forceRefresh value.
                override fun onFailure(call: Call<List<RavePaymentLog>>, t: Throwable) {
                    loaderController.hideLoader(bralatiaLoader, dashboard)
                    // Show empty state
                    showEmptyState(
                        constraintLayout,
                        dashboard.getString(R.string.network_error),
                        dashboard.getString(R.string.network_connect_text),
                        emptyStateLayout,
                        titleTextView,
                        messageTextView
                    )
                    
                    // Show retry snackbar
                    showErrorSnackbar(
                        dashboard,
                        constraintLayout,
                        dashboard.getString(R.string.network_error),
                        onClickListener,
                        dashboard.getString(R.string.retry_action)
                    )
                }
            })
    }
    
    override fun onDestroyView() {
        super.onDestroyView();
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be hosted by a DashboardActivity: a null activity fails the !! check
        // and any other activity type fails the cast.
        dashboard = (activity as DashboardActivity?)!!
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_history, container, false)
    }
    
    /**
     * Each call creates a new layout manager and adapter; the adapter gets only the activity, not
     * the list.
     */
    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.paymentHistoryRecyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.paymentHistoryRecyclerView).adapter = PaymentHistoryAdapter(dashboard)
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The action bar title is set each time the fragment's activity is created.
        setActionBarTitle(dashboard, dashboard.getString(R.string.payment_history_text))
        
        val constraintLayout = requireView().findViewById<ConstraintLayout>(R.id.constraintLayout)
        val bralatiaLoader = requireView().findViewById<RelativeLayout>(R.id.bralatiaLoader)
        val loader = requireView().findViewById<ImageView>(R.id.loader)
        val emptyStateLayout = requireView().findViewById<ConstraintLayout>(R.id.emptyStateLayout)
        val titleTextView = requireView().findViewById<TextView>(R.id.titleTextView)
        val messageTextView = requireView().findViewById<TextView>(R.id.messageTextView)
        
        // Initial load
        loadPayments(dashboard, constraintLayout, bralatiaLoader, loader, emptyStateLayout, titleTextView, messageTextView, false)
        
        // Set up swipe to refresh
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The refresh listener receives this fragment.
        swipeRefreshLayout.setOnRefreshListener(RefreshListener(this))
    }
}
