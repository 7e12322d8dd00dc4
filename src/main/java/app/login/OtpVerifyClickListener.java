/*
 * Submits an OTP for verification. It passes the code and the fragment's loader views to the view
 * model's verifyOtp, then empties the OTP input.
 */
package app.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mukesh.OtpView;
import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.activities.LoginActivity;

import app.dashboard.LoginViewModel;

public final class OtpVerifyClickListener implements View.OnClickListener {
    public final OtpFragment fragment;
    /**
     * Fixed when the listener is built, so every click sends this same code.
     */
    public final String otp;

    public OtpVerifyClickListener(OtpFragment otpFragment, String otp) {
        this.fragment = otpFragment;
        this.otp = otp;
    }

    @Override
    public final void onClick(final View view) {
        LoginViewModel viewModel = fragment.context.getViewModel();
        LoginActivity context = fragment.context;
        RelativeLayout bralatiaLoader = (RelativeLayout) fragment.findCachedViewById(R.id.bralatiaLoader);
        ImageView loader = (ImageView) fragment.findCachedViewById(R.id.loader);
        ConstraintLayout constraintLayout = (ConstraintLayout) fragment.findCachedViewById(R.id.constraintLayout);
        // The code sent is the one stored at construction, not the OtpView's current text;
        // clearing the view afterwards does not change what was sent.
        viewModel.verifyOtp(context, otp, bralatiaLoader, loader, constraintLayout);
        ((OtpView) fragment.findCachedViewById(R.id.otpView)).setText("");
    }
}
