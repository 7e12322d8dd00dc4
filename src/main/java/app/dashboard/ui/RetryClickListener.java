/*
 * Retry action for the guides error snackbar: a click calls fetchUserGuides again on the stored
 * fragment with the stored activity.
 */
package app.dashboard.ui;

import android.view.View;

import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class RetryClickListener
implements View.OnClickListener {

    public final UserGuideFragment fragment;
    public final DashboardActivity activity;

    public RetryClickListener(UserGuideFragment fragment, DashboardActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored.
        this.fragment.fetchUserGuides(this.activity);
    }
}
