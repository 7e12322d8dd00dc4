/*
 * Forwards a password change to LoginViewModel.changePassword: the constructor captures the new
 * password and confirmation fields with their layouts, the loader views and the root layout, and
 * onClick passes all eight in one call.
 */
package app.dashboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.bralatia.safsmsparent.activities.LoginActivity;

public final class PasswordChangeListener
implements View.OnClickListener {

    public final LoginViewModel actions;
    public final LoginActivity activity;
    public final EditText passwordField;
    public final TextInputLayout passwordLayout;
    /**
     * The confirmation pair is held apart from the password pair, so changePassword receives both
     * inputs and both layouts; this class compares nothing itself.
     */
    public final EditText confirmPasswordField;
    public final TextInputLayout confirmPasswordLayout;
    public final RelativeLayout loaderLayout;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;

    public PasswordChangeListener(
            LoginViewModel actions,
            LoginActivity activity,
            EditText passwordField,
            TextInputLayout passwordLayout,
            EditText confirmPasswordField,
            TextInputLayout confirmPasswordLayout,
            RelativeLayout loaderLayout,
            ImageView loader,
            ConstraintLayout constraintLayout
    ) {
        this.actions = actions;
        this.activity = activity;
        this.passwordField = passwordField;
        this.passwordLayout = passwordLayout;
        this.confirmPasswordField = confirmPasswordField;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.loaderLayout = loaderLayout;
        this.loader = loader;
        this.constraintLayout = constraintLayout;
    }

    @Override
    public final void onClick(View view) {
        // The EditText objects, not their text, are passed, so changePassword can read what was
        // typed at the moment of the click; the clicked view is ignored.
        actions.changePassword(
                activity,
                passwordField,
                passwordLayout,
                confirmPasswordField,
                confirmPasswordLayout,
                loaderLayout,
                loader,
                constraintLayout
        );
    }
}
