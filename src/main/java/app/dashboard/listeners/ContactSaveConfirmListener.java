/*
 * On a click, hands the view model's uploadPhoto the activity, three text fields each paired with
 * its input layout, the two loader views and a constraint layout. It reads and changes none of
 * these views itself. Every field is final and set once in the constructor, so one instance serves
 * repeated clicks with the same references.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.bralatia.safsmsparent.activities.DashboardActivity;

/**
 * Click handler that forwards the contact fields, their input layouts and the loader views to
 * uploadPhoto (the picked photo first, then the details).
 */
public final class ContactSaveConfirmListener implements View.OnClickListener {
    /**
     * Stored from the caller's argument, so uploadPhoto runs on the view model the screen already
     * holds rather than on a new one.
     */
    public final ProfileViewModel profileViewModel;
    public final DashboardActivity activity;
    public final EditText emailField;
    public final TextInputLayout emailLayout;
    public final EditText phoneField;
    public final TextInputLayout phoneLayout;
    public final EditText addressField;
    public final TextInputLayout addressLayout;
    /**
     * Stored from the constructor's relativeLayout parameter, and loader below from imageView;
     * both are forwarded in that order, bralatiaLoader before loader.
     */
    public final RelativeLayout bralatiaLoader;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;

    /**
     * Callers must use this parameter order. Fields and layouts alternate email, phone, address,
     * so swapping two EditTexts would compile but forward the wrong field.
     */
    public ContactSaveConfirmListener(ProfileViewModel profileViewModel, DashboardActivity dashboardActivity, EditText emailField, TextInputLayout emailLayout, EditText phoneField, TextInputLayout phoneLayout, EditText addressField, TextInputLayout addressLayout, RelativeLayout relativeLayout, ImageView imageView, ConstraintLayout constraintLayout) {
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
        // Field references go through unread, so uploadPhoto sees the text as it stands when the
        // tap happens.
        this.profileViewModel.uploadPhoto(this.activity, this.emailField, this.emailLayout, this.phoneField, this.phoneLayout, this.addressField, this.addressLayout, this.bralatiaLoader, this.loader, this.constraintLayout);
    }
}
