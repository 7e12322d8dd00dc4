/*
 * Forwards a click to DashboardViewModel.downloadResult, handing over the activity, loader views,
 * root layout, a term number and three buttons, all captured when the listener was built.
 */
package app.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class DashboardDownloadClickListener
implements View.OnClickListener {

    public final DashboardViewModel actions;
    public final DashboardActivity activity;
    public final RelativeLayout loaderLayout;
    public final ImageView loaderImage;
    public final ConstraintLayout constraintLayout;
    /**
     * Term number fixed at construction and passed unchanged on every click, so a different term
     * needs another listener instance.
     */
    public final int term;
    public final FloatingActionButton downloadFab;
    public final MaterialButton midTermFab;
    public final MaterialButton eotFab;

    public DashboardDownloadClickListener(
            DashboardViewModel actions,
            DashboardActivity activity,
            RelativeLayout loaderLayout,
            ImageView loaderImage,
            ConstraintLayout constraintLayout,
            int term,
            FloatingActionButton downloadFab,
            MaterialButton midTermFab,
            MaterialButton eotFab
    ) {
        this.actions = actions;
        this.activity = activity;
        this.loaderLayout = loaderLayout;
        this.loaderImage = loaderImage;
        this.constraintLayout = constraintLayout;
        this.term = term;
        this.downloadFab = downloadFab;
        this.midTermFab = midTermFab;
        this.eotFab = eotFab;
    }

    @Override
    public final void onClick(View view) {
        // Nothing is read from the clicked view; every argument comes from the fields, so the
        // listener acts on the stored downloadFab, midTermFab and eotFab whichever view it is
        // attached to.
        actions.downloadResult(
                activity,
                loaderLayout,
                loaderImage,
                constraintLayout,
                term,
                downloadFab,
                midTermFab,
                eotFab
        );
    }
}
