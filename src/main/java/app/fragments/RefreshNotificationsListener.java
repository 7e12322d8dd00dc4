/*
 * Handles a pull-to-refresh on the notifications screen. It asks the notifications view model to
 * reload, handing it the dashboard activity and the views it updates: the content layout, the
 * loader overlay and its image, the list, and the empty-state layout with its title and message.
 */
package app.fragments;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.bralatia.safsmsparent.R;
import app.dashboard.listeners.NotificationsViewModel;

public final class RefreshNotificationsListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NotificationsFragment fragment;

    public RefreshNotificationsListener(NotificationsFragment notificationsFragment) {
        this.fragment = notificationsFragment;
    }

    @Override
    public final void onRefresh() {
        // If viewModel is still unset, getViewModel throws UninitializedPropertyAccessException.
        NotificationsViewModel viewModel = fragment.getViewModel();
        // Each view is found by id in the fragment's layout, and a view of another type throws
        // ClassCastException on its cast. The swipe spinner is turned off as soon as
        // loadNotifications returns, without waiting for any work the call leaves running.
        viewModel.loadNotifications(fragment.getDashboardActivity(), (ConstraintLayout) fragment.findView(R.id.constraintLayout), (RelativeLayout) fragment.findView(R.id.bralatiaLoader), (ImageView) fragment.findView(R.id.loader), (RecyclerView) fragment.findView(R.id.notificationsRecyclerView), (ConstraintLayout) fragment.findView(R.id.emptyStateLayout), (TextView) fragment.findView(R.id.titleTextView), (TextView) fragment.findView(R.id.messageTextView), true);
        ((SwipeRefreshLayout) fragment.findView(R.id.notifySwipeRefresh)).setRefreshing(false);
    }
}
