/*
 * Turns a click into a call to LoginViewModel.fetchSchools with the login activity and root layout
 * captured at construction.
 */
package app.dashboard;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralatia.safsmsparent.activities.LoginActivity;

public final class LoginConstraintLayoutListener
implements View.OnClickListener {

    public final LoginViewModel actions;
    public final LoginActivity activity;
    public final ConstraintLayout constraintLayout;

    public LoginConstraintLayoutListener(
            LoginViewModel actions,
            LoginActivity activity,
            ConstraintLayout constraintLayout
    ) {
        this.actions = actions;
        this.activity = activity;
        this.constraintLayout = constraintLayout;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is not used; fetchSchools always receives the stored activity and
        // constraintLayout, whichever view triggered it.
        actions.fetchSchools(
                activity,
                constraintLayout
        );
    }
}
