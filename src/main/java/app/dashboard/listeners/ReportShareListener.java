/*
 * Forwards a click to the same downloadResult method on the dashboard view model that
 * ReportDownloadListener uses, despite this class's name. It passes the activity, loader views,
 * root layout, download button, midterm and end-of-term buttons, and the integer 5. References are
 * captured once at construction and reused on every click.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class ReportShareListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final RelativeLayout loaderLayout;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;
    public final FloatingActionButton downloadFab;
    public final MaterialButton midtermFab;
    public final MaterialButton endOfTermFab;

    public ReportShareListener(DashboardActivity dashboardActivity, RelativeLayout relativeLayout, ImageView imageView, ConstraintLayout constraintLayout, FloatingActionButton floatingActionButton, MaterialButton midtermFab, MaterialButton endOfTermFab) {
        this.activity = dashboardActivity;
        this.loaderLayout = relativeLayout;
        this.loader = imageView;
        this.constraintLayout = constraintLayout;
        this.downloadFab = floatingActionButton;
        this.midtermFab = midtermFab;
        this.endOfTermFab = endOfTermFab;
    }

    @Override
    public final void onClick(View view) {
        // The literal 5 is the only difference from ReportDownloadListener, which passes 8 here,
        // so changing it changes which case downloadResult handles.
        this.activity.getViewModel().downloadResult(this.activity, this.loaderLayout, this.loader, this.constraintLayout, 5, this.downloadFab, this.midtermFab, this.endOfTermFab);
    }
}
