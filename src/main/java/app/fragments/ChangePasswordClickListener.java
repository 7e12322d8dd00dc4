/*
 * Opens the change-password screen on click. It looks up the fragment registered under
 * CHANGE_PASSWORD_FRAGMENT in the dashboard activity's view model and asks that same view model to
 * show it in the activity, which is read at click time.
 */
package app.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class ChangePasswordClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public ChangePasswordClickListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        DashboardActivity dashboardActivity = fragment.getDashboardActivity();
        Fragment changePasswordFragment = dashboardActivity.getViewModel().getFragment("CHANGE_PASSWORD_FRAGMENT").getFragment();
        dashboardActivity.getViewModel().showFragment(changePasswordFragment, dashboardActivity);
    }
}
