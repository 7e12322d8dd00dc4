/*
 * Submits the login form. On each click it looks up the form's input fields, their layouts and the
 * loader views on the fragment, and passes them all to the view model's login call, which does the
 * actual work.
 */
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

public final class LoginClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(final View view) {
        // The view model and context are read from the fragment's activity on every click rather
        // than captured at construction.
        LoginViewModel viewModel = fragment.context.getViewModel();
        LoginActivity context = fragment.context;
        // Each lookup is cast to a concrete widget type, so a layout whose view under that id has
        // another type throws ClassCastException here, before login is ever called.
        EditText userNameTextField = (EditText) fragment.findCachedViewById(R.id.userNameTextField);
        TextInputLayout userNameLayout = (TextInputLayout) fragment.findCachedViewById(R.id.userNameLayout);
        EditText passwordTextField = (EditText) fragment.findCachedViewById(R.id.passwordTextField);
        TextInputLayout passwordLayout = (TextInputLayout) fragment.findCachedViewById(R.id.passwordLayout);
        TextInputLayout selectSchoolLayout = (TextInputLayout) fragment.findCachedViewById(R.id.selectSchoolLayout);
        RelativeLayout bralatiaLoader = (RelativeLayout) fragment.findCachedViewById(R.id.bralatiaLoader);
        ImageView loader = (ImageView) fragment.findCachedViewById(R.id.loader);
        ConstraintLayout constraintLayout = (ConstraintLayout) fragment.findCachedViewById(R.id.constraintLayout);
        // Arguments go in fixed positions: each EditText is followed by its TextInputLayout, and
        // the school layout and the three loader views come last; reordering them would pair the
        // wrong views inside login.
        viewModel.login(context, userNameTextField, userNameLayout, passwordTextField, passwordLayout,
                selectSchoolLayout, bralatiaLoader, loader, constraintLayout);
    }
}
