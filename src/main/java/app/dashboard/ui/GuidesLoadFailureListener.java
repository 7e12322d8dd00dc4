/*
 * Handles a failed guide load: it hides the fragment's loader, then shows an error snackbar with
 * the network error text and a retry action built from RetryClickListener, which calls
 * fetchUserGuides again on the same fragment and activity.
 */
package app.dashboard.ui;

import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.prefs.ViewUtilsKt;

import com.google.android.gms.tasks.OnFailureListener;
import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class GuidesLoadFailureListener
implements OnFailureListener {

    public final UserGuideFragment fragment;
    public final DashboardActivity activity;

    public GuidesLoadFailureListener(
            UserGuideFragment fragment,
            DashboardActivity activity
    ) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception ex) {
        // The exception is never inspected, so every failure gets the same network error message.
        RelativeLayout loaderLayout = (RelativeLayout) fragment.findCachedViewById(R.id.bralatiaLoader);
        fragment.loaderHelper.hideLoader(loaderLayout, activity);
        // The snackbar is anchored to the fragment's own constraintLayout, found through
        // findCachedViewById.
        ConstraintLayout constraintLayout = (ConstraintLayout) fragment.findCachedViewById(R.id.constraintLayout);
        String message = activity.getResources().getString(R.string.network_error);
        // Show the error with a retry action that reloads the guides.
        ViewUtilsKt.showErrorSnackbar(
                activity,
                constraintLayout,
                message,
                new RetryClickListener(fragment, activity),
                activity.getResources().getString(R.string.retry_action)
        );
    }
}
