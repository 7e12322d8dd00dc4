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
     * The three EditText and TextInputLayout pairs share types, so the caller's order alone keeps
     * each field next to its own layout. A swap still compiles.
     */
    public ContactSaveConfirmListener(ProfileViewModel profileViewModel, DashboardActivity dashboardActivity, EditText editText, TextInputLayout textInputLayout, EditText editText2, TextInputLayout textInputLayout2, EditText editText3, TextInputLayout textInputLayout3, RelativeLayout relativeLayout, ImageView imageView, ConstraintLayout constraintLayout) {
        this.profileViewModel = profileViewModel;
        this.activity = dashboardActivity;
        this.emailField = editText;
        this.emailLayout = textInputLayout;
        this.phoneField = editText2;
        this.phoneLayout = textInputLayout2;
        this.addressField = editText3;
        this.addressLayout = textInputLayout3;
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
