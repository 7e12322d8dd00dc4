package app.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import com.bralatia.safsmsparent.activities.DashboardActivity;
import app.dashboard.DashboardViewModel;

public final class ChangePasswordClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public ChangePasswordClickListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        DashboardActivity dashboardActivity = fragment.dashboardActivity;
        DashboardActivity dashboardActivity2 = null;
        // dashboardActivity is read and checked three times. Each read throws
        // UninitializedPropertyAccessException naming "context" if it is unset.
        if (dashboardActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // Fetches the fragment the view model returns for "CHANGE_PASSWORD_FRAGMENT" and shows it
        // in the same activity.
        Fragment changePasswordFragment = dashboardActivity.getViewModel().getFragment("CHANGE_PASSWORD_FRAGMENT").getFragment();
        DashboardActivity dashboardActivity3 = fragment.dashboardActivity;
        if (dashboardActivity3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        DashboardViewModel viewModel = dashboardActivity3.getViewModel();
        DashboardActivity dashboardActivity4 = fragment.dashboardActivity;
        if (dashboardActivity4 != null) {
            dashboardActivity2 = dashboardActivity4;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        viewModel.showFragment(changePasswordFragment, dashboardActivity2);
    }
}
