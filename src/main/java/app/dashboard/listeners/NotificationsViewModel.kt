/*
 * Loads and shows a parent's notification feed by merging two server calls into the activity view
 * model's notifications list. loadNotifications either reuses the cached list, or clears it, shows
 * the loader and fetches school notifications. Whatever that call returns, it chains to
 * loadAlerts, which fetches per-child alerts for the selected student's term and session, hides
 * the loader and picks what to show. showNotifications is the common display step. Every view is
 * passed in per call rather than held by the view model.
 */
package app.dashboard.listeners

import android.app.Application
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.NotificationAdapter
import app.api.ApiClient
import app.api.service.ParentService
import app.prefs.LoaderHelper
import app.prefs.showContentState
import app.prefs.showEmptyState
import app.prefs.showErrorSnackbar
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.AlertResponse
import com.bralatia.safsmsparent.models.NotificationDisplayModel
import com.bralatia.safsmsparent.models.NotificationModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Shared by both stages: loadNotifications shows the loader and the loadAlerts callbacks hide
     * it, so one helper spans the whole two-request sequence.
     */
    val stateManager = LoaderHelper()

    /**
     * Renders the current list. A null or empty list gives the no-notifications empty state with a
     * blank message. Otherwise the recycler view gets a vertical, non-reversed layout and a fresh
     * adapter built from the activity on every call.
     */
    fun showNotifications(
        activity: DashboardActivity,
        constraintLayout: ConstraintLayout,
        notificationsRecyclerView: RecyclerView,
        emptyStateLayout: ConstraintLayout,
        emptyStateTitleTextView: TextView,
        emptyStateMessageTextView: TextView
    ) {
        if (activity.viewModel.notifications.isNullOrEmpty()) {
            showEmptyState(
                constraintLayout, activity.resources.getString(R.string.no_notifications), "",
                emptyStateLayout, emptyStateTitleTextView, emptyStateMessageTextView
            )
        } else {
            notificationsRecyclerView.layoutManager = LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL,
                false
            )
            notificationsRecyclerView.adapter = NotificationAdapter(activity)
        }
    }

    /**
     * Second stage: it appends alerts to whatever loadNotifications already collected and never
     * clears the list itself, so a second call without a clear adds the returned alerts again.
     */
    fun loadAlerts(
        activity: DashboardActivity,
        constraintLayout: ConstraintLayout,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        notificationsRecyclerView: RecyclerView,
        emptyStateLayout: ConstraintLayout,
        emptyStateTitleTextView: TextView,
        emptyStateMessageTextView: TextView
    ) {
        // Built up front with the same views so the error snackbars below can attach it as their
        // retry action.
        val retryListener = NotificationsLoadListener(
            this, activity, constraintLayout, bralatiaLoader,
            loader, notificationsRecyclerView,
            emptyStateLayout, emptyStateTitleTextView, emptyStateMessageTextView
        )
        val studentIndex = activity.viewModel.selectedStudentIndex
        val parentService =
            ApiClient.createService(
                ParentService::class.java,
                activity.viewModel.school.productUrl ?: ""
            )
        // Precondition: selectedStudentIndex must be a valid index into students, or this throws.
        // A missing class, term, term definition or session falls back to an empty id string.
        val term = activity.viewModel.students[studentIndex].classInfo?.term
        val termId = term?.termDefinition?.termId ?: ""
        val sessionId = term?.session?.sessionId ?: ""
        // The user id falls back to an empty string too. The request is asynchronous, so every
        // view update below happens inside the callbacks.
        parentService.getAlerts(termId, sessionId, activity.viewModel.user.userId ?: "").enqueue(object : Callback<AlertResponse> {
            override fun onFailure(call: Call<AlertResponse>, t: Throwable) {
                stateManager.hideLoader(bralatiaLoader, activity)
                // Earlier content decides the error style. With nothing collected, a full-screen
                // network error with a connect hint is shown. Otherwise a snackbar with retry is
                // shown over the re-rendered list.
                if (activity.viewModel.notifications.isNullOrEmpty()) {
                    showEmptyState(
                        constraintLayout, activity.resources.getString(R.string.network_error), activity.resources.getString(
                            R.string.network_connect_text
                        ),
                        emptyStateLayout, emptyStateTitleTextView, emptyStateMessageTextView
                    )
                } else {
                    showErrorSnackbar(
                        activity,
                        constraintLayout,
                        activity.resources.getString(R.string.network_error), retryListener,
                        activity.resources.getString(R.string.retry_action)
                    )
                    showNotifications(
                        activity, constraintLayout, notificationsRecyclerView,
                        emptyStateLayout, emptyStateTitleTextView, emptyStateMessageTextView
                    )
                }
            }

            override fun onResponse(call: Call<AlertResponse>, response: Response<AlertResponse>) {
                stateManager.hideLoader(bralatiaLoader, activity)
                if (response.isSuccessful) {
                    val alertResponse = response.body()
                    val children = alertResponse?.children
                    if (!children.isNullOrEmpty()) {
                        // Each child's alerts become display rows tagged with that child's student
                        // id. Children with null or empty alerts add nothing.
                        children.forEach { child ->
                            val alerts = child.alerts
                            if (!alerts.isNullOrEmpty()) {
                                alerts.forEach { alert ->
                                    activity.viewModel.notifications.add(
                                        NotificationDisplayModel(
                                            alert.message,
                                            child.studentId,
                                            alert.sentDate,
                                            alert.sender,
                                            alert.alertType
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        // With no children, stop at the empty state only if the first stage also
                        // found nothing. Otherwise fall through and render the school
                        // notifications.
                        if (activity.viewModel.notifications.isNullOrEmpty()) {
                            showEmptyState(
                                constraintLayout,
                                activity.resources.getString(R.string.no_notifications), "",
                                emptyStateLayout, emptyStateTitleTextView, emptyStateMessageTextView
                            )
                            return
                        }
                    }
                    // Also reached when children exist but every alert list was empty.
                    // showNotifications then falls back to the empty state if the combined list is
                    // still empty.
                    showNotifications(
                        activity, constraintLayout, notificationsRecyclerView,
                        emptyStateLayout, emptyStateTitleTextView, emptyStateMessageTextView
                    )
                } else {
                    // An error status mirrors onFailure, but with the notifications error text and
                    // no secondary message.
                    if (activity.viewModel.notifications.isNullOrEmpty()) {
                        showEmptyState(
                            constraintLayout,
                            activity.resources.getString(R.string.notifications_error_text), "",
                            emptyStateLayout, emptyStateTitleTextView, emptyStateMessageTextView
                        )
                    } else {
                        showErrorSnackbar(
                            activity,
                            constraintLayout,
                            activity.resources.getString(R.string.notifications_error_text),
                            retryListener,
                            activity.resources.getString(R.string.retry_action)
                        )
                        showNotifications(
                            activity, constraintLayout, notificationsRecyclerView,
                            emptyStateLayout, emptyStateTitleTextView, emptyStateMessageTextView
                        )
                    }

                }
            }
        })
    }

    /**
     * Entry point: reloadNotifs forces a refetch even when notifications are already cached.
     */
    fun loadNotifications(
        activity: DashboardActivity,
        constraintLayout: ConstraintLayout,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        notificationsRecyclerView: RecyclerView,
        emptyStateLayout: ConstraintLayout,
        emptyStateTitleTextView: TextView,
        emptyStateMessageTextView: TextView,
        reloadNotifs: Boolean
    ) {
        // Cache hit: with a non-empty list and no forced reload, render it and skip both requests
        // and the loader.
        if (!activity.viewModel.notifications.isNullOrEmpty() && !reloadNotifs) {
            showNotifications(
                activity, constraintLayout, notificationsRecyclerView,
                emptyStateLayout, emptyStateTitleTextView, emptyStateMessageTextView
            )
            return
        }
        stateManager.showLoader(bralatiaLoader, loader, activity)
        // Cleared before fetching because both stages only append. Without this, a reload would
        // stack new rows on top of the old ones.
        activity.viewModel.notifications.clear()
        showContentState(constraintLayout, emptyStateLayout)
        val parentService =
            ApiClient.createService(
                ParentService::class.java,
                activity.viewModel.school.productUrl ?: ""
            )
        parentService.getNotifications(activity.viewModel.user.userId ?: "").enqueue(object : Callback<List<NotificationModel>> {
            override fun onResponse(
                call: Call<List<NotificationModel>>,
                response: Response<List<NotificationModel>>
            ) {
                // Success, error status and failure all chain to loadAlerts, so a failed first
                // stage loses only the school notifications. The loader is hidden there, not here.
                if (response.isSuccessful) {
                    val notifications = response.body()
                    if (!notifications.isNullOrEmpty()) {
                        // School notifications fill the shared display model with an empty student
                        // id and "SchoolNotify" in the sender slot. The id goes in the type slot,
                        // so notificationId 42 gives "Not. ID: 42".
                        notifications.forEach { notification ->
                            activity.viewModel.notifications.add(
                                NotificationDisplayModel(
                                    notification.message, "",
                                    notification.dateNotified, "SchoolNotify", "Not. ID: ${notification.notificationId}"
                                )
                            )
                        }
                    }
                    loadAlerts(
                        activity, constraintLayout, bralatiaLoader, loader,
                        notificationsRecyclerView, emptyStateLayout, emptyStateTitleTextView,
                        emptyStateMessageTextView
                    )
                } else {
                    loadAlerts(
                        activity, constraintLayout, bralatiaLoader, loader,
                        notificationsRecyclerView, emptyStateLayout, emptyStateTitleTextView,
                        emptyStateMessageTextView
                    )
                }
            }

            // The transport error is not shown here. loadAlerts still runs, and its outcome
            // decides what the user sees.
            override fun onFailure(call: Call<List<NotificationModel>>, t: Throwable) {
                loadAlerts(
                    activity, constraintLayout, bralatiaLoader, loader,
                    notificationsRecyclerView, emptyStateLayout, emptyStateTitleTextView,
                    emptyStateMessageTextView
                )
            }
        })
    }

}
