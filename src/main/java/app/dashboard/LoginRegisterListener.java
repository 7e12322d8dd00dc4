/*
 * Connects a click to LoginViewModel.requestPasswordRecovery, passing six values captured at
 * construction: the activity, the user name field and its layout, the loader layout and image, and
 * the root layout.
 */
package app.dashboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.bralatia.safsmsparent.activities.LoginActivity;

/**
 * A click calls requestPasswordRecovery with the user name field and its layout. The field is passed
 * rather than its text, so the value can be read at click time.
 */
public final class LoginRegisterListener
implements View.OnClickListener {

    public final LoginViewModel actions;
    public final LoginActivity activity;
    public final EditText userNameField;
    public final TextInputLayout userNameLayout;
    /**
     * The loader layout and image are only stored to be passed on; this class never shows or hides
     * them itself.
     */
    public final RelativeLayout loaderLayout;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;

    public LoginRegisterListener(
            LoginViewModel actions,
            LoginActivity activity,
            EditText userNameField,
            TextInputLayout userNameLayout,
            RelativeLayout loaderLayout,
            ImageView loader,
            ConstraintLayout constraintLayout
    ) {
        this.actions = actions;
        this.activity = activity;
        this.userNameField = userNameField;
        this.userNameLayout = userNameLayout;
        this.loaderLayout = loaderLayout;
        this.loader = loader;
        this.constraintLayout = constraintLayout;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is not passed on, so any view carrying this listener triggers the same
        // recovery request with the same stored views.
        actions.requestPasswordRecovery(
                activity,
                userNameField,
                userNameLayout,
                loaderLayout,
                loader,
                constraintLayout
        );
    }
}
