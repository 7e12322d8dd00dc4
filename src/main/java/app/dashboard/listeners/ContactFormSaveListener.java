/*
 * Binds a save action to the profile contact form. On each click it hands the email, phone and
 * address fields, their input layouts, the loader views and the root layout to the profile view
 * model's updateProfile, in that order. It holds no state beyond the references captured when it
 * is built, so every click works on the same view instances.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class ContactFormSaveListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final EditText emailField;
    public final TextInputLayout emailLayout;
    public final EditText phoneField;
    public final TextInputLayout phoneLayout;
    public final EditText addressField;
    public final TextInputLayout addressLayout;
    public final RelativeLayout loaderLayout;
    public final ImageView loader;
    public final ProfileViewModel profileViewModel;
    public final ConstraintLayout constraintLayout;

    /**
     * All references are final and set only here. If the form's views are inflated again, build a
     * new listener, or clicks will keep acting on the old views.
     */
    public ContactFormSaveListener(ProfileViewModel profileViewModel, DashboardActivity dashboardActivity, EditText emailField, TextInputLayout emailLayout, EditText phoneField, TextInputLayout phoneLayout, EditText addressField, TextInputLayout addressLayout, RelativeLayout relativeLayout, ImageView imageView, ConstraintLayout constraintLayout) {
        this.profileViewModel = profileViewModel;
        this.activity = dashboardActivity;
        this.emailField = emailField;
        this.emailLayout = emailLayout;
        this.phoneField = phoneField;
        this.phoneLayout = phoneLayout;
        this.addressField = addressField;
        this.addressLayout = addressLayout;
        this.loaderLayout = relativeLayout;
        this.loader = imageView;
        this.constraintLayout = constraintLayout;
    }

    @Override
    public final void onClick(View view) {
        // The arguments are positional, and the three field/layout pairs share types, so a swapped
        // pair still compiles.
        this.profileViewModel.updateProfile(this.activity, this.emailField, this.emailLayout, this.phoneField, this.phoneLayout, this.addressField, this.addressLayout, this.loaderLayout, this.loader, this.constraintLayout);
    }
}
