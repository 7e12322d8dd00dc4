/*
 * Forwards a click to LoginViewModel.fetchWards with the login activity and root layout stored by
 * the constructor.
 */
package app.dashboard;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralatia.safsmsparent.activities.LoginActivity;

public final class LoginLayoutListener
implements View.OnClickListener {

    public final LoginViewModel actions;
    public final LoginActivity activity;
    public final ConstraintLayout constraintLayout;

    public LoginLayoutListener(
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
        // Same shape as LoginConstraintLayoutListener, but it calls fetchWards instead of
        // fetchSchools; the clicked view is ignored.
        actions.fetchWards(
                activity,
                constraintLayout
        );
    }
}
