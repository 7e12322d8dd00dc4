/*
 * Bridges a login button to LoginViewModel.login: the constructor stores the user name and
 * password fields with their TextInputLayouts, the school selector layout, the loader views and
 * the root layout, and each click passes all nine values to login in that order.
 */
package app.dashboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.bralatia.safsmsparent.activities.LoginActivity;

public final class LoginFormListener
implements View.OnClickListener {

    public final LoginViewModel actions;
    public final LoginActivity activity;
    public final EditText userNameField;
    public final TextInputLayout userNameLayout;
    public final EditText passwordField;
    public final TextInputLayout passwordLayout;
    /**
     * No EditText is stored for the school selector; login receives only its TextInputLayout.
     */
    public final TextInputLayout selectSchoolLayout;
    public final RelativeLayout loaderLayout;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;

    public LoginFormListener(
            LoginViewModel actions,
            LoginActivity activity,
            EditText userNameField,
            TextInputLayout userNameLayout,
            EditText passwordField,
            TextInputLayout passwordLayout,
            TextInputLayout selectSchoolLayout,
            RelativeLayout loaderLayout,
            ImageView loader,
            ConstraintLayout constraintLayout) {
        this.actions = actions;
        this.activity = activity;
        this.userNameField = userNameField;
        this.userNameLayout = userNameLayout;
        this.passwordField = passwordField;
        this.passwordLayout = passwordLayout;
        this.selectSchoolLayout = selectSchoolLayout;
        this.loaderLayout = loaderLayout;
        this.loader = loader;
        this.constraintLayout = constraintLayout;
    }

    @Override
    public final void onClick(View view) {
        // The fields are handed over as EditText objects rather than strings, so login can read
        // the text as it stands at click time instead of when the listener was built; the clicked
        // view is ignored.
        actions.login(
                activity,
                userNameField,
                userNameLayout,
                passwordField,
                passwordLayout,
                selectSchoolLayout,
                loaderLayout,
                loader,
                constraintLayout
        );
    }
}
