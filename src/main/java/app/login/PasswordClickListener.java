package app.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.activities.LoginActivity;

import app.dashboard.LoginViewModel;

/**
 * Handles the password-reset submit. It gathers the new and confirmation password fields with
 * their layouts, plus the loader views, and passes them to LoginViewModel.changePassword.
 */
public final class PasswordClickListener implements View.OnClickListener {
    public final PasswordResetFragment fragment;

    public PasswordClickListener(PasswordResetFragment passwordResetFragment) {
        this.fragment = passwordResetFragment;
    }

    @Override
    public final void onClick(final View view) {
        // Views are fetched at click time rather than held in fields.
        LoginViewModel viewModel = fragment.context.getViewModel();
        LoginActivity context = fragment.context;
        EditText passwordTextField = (EditText) fragment.findCachedViewById(R.id.passwordTextField);
        TextInputLayout passwordLayout = (TextInputLayout) fragment.findCachedViewById(R.id.passwordLayout);
        // Each text field is paired with its TextInputLayout. The argument order to changePassword
        // must keep that pairing.
        EditText confirmPasswordTextField = (EditText) fragment.findCachedViewById(R.id.confirmPasswordTextField);
        TextInputLayout confirmPasswordLayout = (TextInputLayout) fragment.findCachedViewById(R.id.confirmPasswordLayout);
        RelativeLayout bralatiaLoader = (RelativeLayout) fragment.findCachedViewById(R.id.bralatiaLoader);
        ImageView loader = (ImageView) fragment.findCachedViewById(R.id.loader);
        ConstraintLayout constraintLayout = (ConstraintLayout) fragment.findCachedViewById(R.id.constraintLayout);
        viewModel.changePassword(context, passwordTextField, passwordLayout, confirmPasswordTextField,
                confirmPasswordLayout, bralatiaLoader, loader, constraintLayout);
    }
}
