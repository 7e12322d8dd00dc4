/*
 * Submits the password-recovery request from the email screen. The listener keeps only the
 * fragment, and everything else is read from it on each click.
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

/**
 * Handles the email-submit button. It gathers the fragment's input and loader views and passes
 * them to LoginViewModel.requestPasswordRecovery.
 */
public final class UserNameClickListener implements View.OnClickListener {
    /**
     * The fragment's context is expected to be the LoginActivity, which supplies both the view
     * model and the context argument.
     */
    public final EmailFragment fragment;

    public UserNameClickListener(EmailFragment emailFragment) {
        this.fragment = emailFragment;
    }

    @Override
    public final void onClick(final View view) {
        LoginViewModel viewModel = fragment.context.getViewModel();
        LoginActivity context = fragment.context;
        // Views are fetched by id on each click, so their current contents are what gets passed; a
        // view whose type does not match its cast throws ClassCastException here.
        EditText userNameTextField = (EditText) fragment.findCachedViewById(R.id.userNameTextField);
        TextInputLayout userNameLayout = (TextInputLayout) fragment.findCachedViewById(R.id.userNameLayout);
        RelativeLayout bralatiaLoader = (RelativeLayout) fragment.findCachedViewById(R.id.bralatiaLoader);
        ImageView loader = (ImageView) fragment.findCachedViewById(R.id.loader);
        ConstraintLayout constraintLayout = (ConstraintLayout) fragment.findCachedViewById(R.id.constraintLayout);
        // The field comes first and its layout second, and the three loader views follow;
        // requestPasswordRecovery relies on these positions to pair each view with its role.
        viewModel.requestPasswordRecovery(context, userNameTextField, userNameLayout, bralatiaLoader, loader, constraintLayout);
    }
}
