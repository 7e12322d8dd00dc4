/*
 * On a click, switches the profile screen from display mode to edit mode. It fills the email,
 * phone and address fields from the parent object returned by the activity's view model,
 * overwriting whatever was typed there before.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class ProfileEditModeListener implements View.OnClickListener {
    public final LinearLayout profileDisplayLayout;
    public final LinearLayout profileEditLayout;
    public final ImageView changePhotoImageView;
    public final ProfileViewModel profileViewModel;
    public final DashboardActivity activity;
    public final EditText emailField;
    public final EditText phoneField;
    public final EditText addressField;

    public ProfileEditModeListener(LinearLayout profileDisplayLayout, LinearLayout profileEditLayout, ImageView imageView, ProfileViewModel profileViewModel, DashboardActivity dashboardActivity, EditText emailField, EditText phoneField, EditText addressField) {
        this.profileDisplayLayout = profileDisplayLayout;
        this.profileEditLayout = profileEditLayout;
        this.changePhotoImageView = imageView;
        this.profileViewModel = profileViewModel;
        this.activity = dashboardActivity;
        this.emailField = emailField;
        this.phoneField = phoneField;
        this.addressField = addressField;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Swap the profile display for the edit form and prefill it with the current contact details
        this.profileDisplayLayout.animate().translationX(5000.0F);
        // animate() only starts a slide of 5000 pixels to the right over later frames; the
        // visibility changes below take effect immediately.
        this.profileDisplayLayout.setVisibility(View.GONE);
        this.profileEditLayout.setVisibility(View.VISIBLE);
        this.changePhotoImageView.setVisibility(View.VISIBLE);
        // getParent() is called anew for each field, so all three read whatever parent object the
        // view model returns at this moment.
        this.emailField.setText(this.activity.getViewModel().getParent().getEmail());
        this.phoneField.setText(this.activity.getViewModel().getParent().getPhone());
        // Both address lines are joined with one space: lines "A" and "B" give "A B", and an empty
        // second line leaves a trailing space.
        this.addressField.setText(this.activity.getViewModel().getParent().getHomeAddress1() + " " + this.activity.getViewModel().getParent().getHomeAddress2());
    }
}
