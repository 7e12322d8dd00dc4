/*
 * Shows the dashboard's notifications screen. After onCreateView inflates fragment_notifications,
 * onActivityCreated sets the action bar title and passes loadNotifications the layout's container,
 * loader overlay, loader image, list, empty-state layout and its two text views. Pull-to-refresh
 * goes to RefreshNotificationsListener, which is given the fragment itself. The lateinit fields
 * are set in onCreate, which the framework calls before onActivityCreated reads them.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dashboard.listeners.NotificationsViewModel
import app.prefs.setActionBarTitle
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

class NotificationsFragment : Fragment() {

    /**
     * Fragment-scoped ViewModel from ViewModelProvider(this), so it outlives configuration-change
     * recreation of the view.
     */
    lateinit var viewModel: NotificationsViewModel
    lateinit var dashboardActivity: DashboardActivity

    /**
     * Returns null instead of throwing when the view has not been created yet or is already
     * destroyed, unlike requireView.
     */
    fun findView(id: Int): View? = view?.findViewById(id)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setActionBarTitle(
            dashboardActivity, dashboardActivity.resources
                .getString(R.string.notifications)
        )

        // Each view is looked up afresh from the current view, so nothing from an earlier view
        // instance is passed. The trailing false is handed on unchanged.
        viewModel.loadNotifications(
            dashboardActivity,
            requireView().findViewById<ConstraintLayout>(
                R.id.constraintLayout
            ),
            requireView().findViewById<RelativeLayout>(R.id.bralatiaLoader),
            requireView().findViewById<ImageView>(R.id.loader),
            requireView().findViewById<RecyclerView>(R.id.notificationsRecyclerView),
            requireView().findViewById<ConstraintLayout>(
                R.id.emptyStateLayout
            ),
            requireView().findViewById<TextView>(R.id.titleTextView),
            requireView().findViewById<TextView>(R.id.messageTextView),
            false
        )

        //Bind components
        val swipeRefreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(R.id.notifySwipeRefresh)

        // The listener receives the whole fragment rather than single views.
        swipeRefreshLayout.setOnRefreshListener(RefreshNotificationsListener(this))

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if another activity hosts this fragment, and fails as well if
        // activity is null here. Every later use of dashboardActivity relies on this cast.
        dashboardActivity = activity as DashboardActivity
        viewModel = ViewModelProvider(this).get(NotificationsViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The view is inflated unattached, because the framework adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }


}
