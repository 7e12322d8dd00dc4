/*
 * On a click, asks the notifications view model to load notifications. It passes the activity, a
 * constraint layout, the two loader views, the list, and the empty-state layout with its title and
 * message views. The listener holds only these references and does no work of its own, so each
 * click starts a new loadNotifications call.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class NotificationsLoadListener implements View.OnClickListener {
    public final NotificationsViewModel notificationsViewModel;
    public final DashboardActivity activity;
    public final ConstraintLayout constraintLayout;
    public final RelativeLayout bralatiaLoader;
    public final ImageView loader;
    public final RecyclerView notificationsRecyclerView;
    /**
     * Forwarded together with its title and message views, in that order, right after the list.
     */
    public final ConstraintLayout emptyStateLayout;
    public final TextView emptyStateTitleTextView;
    public final TextView emptyStateMessageTextView;

    public NotificationsLoadListener(NotificationsViewModel notificationsViewModel, DashboardActivity dashboardActivity, ConstraintLayout constraintLayout, RelativeLayout relativeLayout, ImageView imageView, RecyclerView recyclerView, ConstraintLayout emptyStateLayout, TextView emptyStateTitleTextView, TextView emptyStateMessageTextView) {
        this.notificationsViewModel = notificationsViewModel;
        this.activity = dashboardActivity;
        this.constraintLayout = constraintLayout;
        this.bralatiaLoader = relativeLayout;
        this.loader = imageView;
        this.notificationsRecyclerView = recyclerView;
        this.emptyStateLayout = emptyStateLayout;
        this.emptyStateTitleTextView = emptyStateTitleTextView;
        this.emptyStateMessageTextView = emptyStateMessageTextView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The last argument is always the literal true here; what it selects is decided inside
        // loadNotifications.
        this.notificationsViewModel.loadNotifications(this.activity, this.constraintLayout, this.bralatiaLoader, this.loader, this.notificationsRecyclerView, this.emptyStateLayout, this.emptyStateTitleTextView, this.emptyStateMessageTextView, true);
    }
}
