/*
 * Handles a successful guide query: it hides the fragment's loader, converts the QuerySnapshot
 * into UserGuide objects, stores them in the activity view model's userGuides list and asks the
 * fragment to show the list.
 */
package app.dashboard.ui;

import android.widget.RelativeLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;
import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.activities.DashboardActivity;
import com.bralatia.safsmsparent.models.UserGuide;

import java.util.List;

public final class GuidesLoadSuccessListener
implements OnSuccessListener {

    public final UserGuideFragment fragment;
    public final DashboardActivity activity;

    public GuidesLoadSuccessListener(UserGuideFragment fragment, DashboardActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result arrives as Object because OnSuccessListener is implemented as a raw type; the
        // cast assumes the task yields a QuerySnapshot.
        QuerySnapshot snapshot = (QuerySnapshot) result;
        RelativeLayout loaderLayout = (RelativeLayout) this.fragment.findCachedViewById(R.id.bralatiaLoader);
        this.fragment.loaderHelper.hideLoader(loaderLayout, this.activity);
        List<UserGuide> guides = snapshot.toObjects(UserGuide.class);
        // Replace the cached guides with the freshly loaded ones.
        this.activity.getViewModel().userGuides.clear();
        this.activity.getViewModel().userGuides.addAll(guides);
        // showGuideList runs only after the list has been refilled, so it sees the new guides.
        this.fragment.showGuideList(this.activity);
    }
}
