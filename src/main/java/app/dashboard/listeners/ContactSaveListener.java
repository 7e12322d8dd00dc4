package app.dashboard.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.bralatia.safsmsparent.activities.DashboardActivity;

/**
 * Click handler that sends the three contact fields, each paired with its input layout, to
 * uploadPhoto (the photo upload that failed, then the details) along with the loader views.
 */
public final class ContactSaveListener implements View.OnClickListener {
    public final ProfileViewModel profileViewModel;
    public final DashboardActivity activity;
    public final EditText emailField;
    public final TextInputLayout emailLayout;
    public final EditText phoneField;
    public final TextInputLayout phoneLayout;
    public final EditText addressField;
    public final TextInputLayout addressLayout;
    public final RelativeLayout bralatiaLoader;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;

    /**
     * Each EditText must arrive next to its own TextInputLayout. All three pairs share types, so a
     * swapped pair still compiles and mismatches a field with a layout.
     */
    public ContactSaveListener(ProfileViewModel profileViewModel, DashboardActivity dashboardActivity, EditText emailField, TextInputLayout emailLayout, EditText phoneField, TextInputLayout phoneLayout, EditText addressField, TextInputLayout addressLayout, RelativeLayout relativeLayout, ImageView imageView, ConstraintLayout constraintLayout) {
        this.profileViewModel = profileViewModel;
        this.activity = dashboardActivity;
        this.emailField = emailField;
        this.emailLayout = emailLayout;
        this.phoneField = phoneField;
        this.phoneLayout = phoneLayout;
        this.addressField = addressField;
        this.addressLayout = addressLayout;
        this.bralatiaLoader = relativeLayout;
        this.loader = imageView;
        this.constraintLayout = constraintLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The EditTexts are passed, not their text, so uploadPhoto gets whatever is typed at the
        // moment of the tap.
        this.profileViewModel.uploadPhoto(this.activity, this.emailField, this.emailLayout, this.phoneField, this.phoneLayout, this.addressField, this.addressLayout, this.bralatiaLoader, this.loader, this.constraintLayout);
    }
}
