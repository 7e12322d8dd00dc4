/*
 * Sends a stored code to LoginViewModel.verifyOtp when clicked, along with the activity, loader
 * views and root layout captured at construction.
 */
package app.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralatia.safsmsparent.activities.LoginActivity;

public final class LoginSubmitListener
implements View.OnClickListener {

    public final LoginViewModel actions;
    public final LoginActivity activity;
    /**
     * Fixed String captured at construction rather than a field reference, so text typed later
     * never reaches verifyOtp, and a new code needs a new listener.
     */
    public final String otp;
    public final RelativeLayout loaderLayout;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;

    public LoginSubmitListener(
            LoginViewModel actions,
            LoginActivity activity,
            String otp,
            RelativeLayout loaderLayout,
            ImageView loader,
            ConstraintLayout constraintLayout
    ) {
        this.actions = actions;
        this.activity = activity;
        this.otp = otp;
        this.loaderLayout = loaderLayout;
        this.loader = loader;
        this.constraintLayout = constraintLayout;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; every argument comes from the final fields.
        actions.verifyOtp(
                activity,
                otp,
                loaderLayout,
                loader,
                constraintLayout
        );
    }
}
