/*
 * On click, calls t with Gravity.START on the object returned by DashboardActivity.getDrawer.
 */
package app.dashboard;

import android.view.Gravity;
import android.view.View;

import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class OpenDrawerListener
implements View.OnClickListener {

    public final DashboardActivity activity;

    public OpenDrawerListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // getDrawer is looked up on each click rather than cached in this listener.
        activity.getDrawer().t(Gravity.START);
    }
}
