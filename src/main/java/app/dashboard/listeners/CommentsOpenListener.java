/*
 * Opens the comments screen on click: the activity's view model is asked for the entry stored
 * under the key "COMMENTS_FRAGMENT", and that entry's fragment is shown through it.
 */
package app.dashboard.listeners;

import android.view.View;

import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class CommentsOpenListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public CommentsOpenListener(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getViewModel().showFragment(this.activity.getViewModel().getFragment("COMMENTS_FRAGMENT").getFragment(), this.activity);
    }
}
