package app.dashboard.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.bralatia.safsmsparent.activities.DashboardActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Click handler that passes the whole profile screen, display and edit views alike, to
 * loadProfile. It holds the activity and every one of these views, so it should not outlive that
 * activity.
 */
public final class ProfileEditListener implements View.OnClickListener {
    public final ProfileViewModel profileViewModel;
    public final DashboardActivity activity;
    public final RelativeLayout bralatiaLoader;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;
    public final CircleImageView profileImageView;
    public final TextView userNameTextView;
    public final TextView childCountTextView;
    public final RecyclerView childPhotosRecyclerView;
    public final TextView editProfileTextView;
    public final Button logoutButton;
    public final LinearLayout profileDisplayLayout;
    public final LinearLayout profileEditLayout;
    public final ImageView changePhotoImageView;
    public final EditText emailField;
    public final TextInputLayout emailLayout;
    public final EditText phoneField;
    public final TextInputLayout phoneLayout;
    public final EditText addressField;
    public final TextInputLayout addressLayout;
    public final Button updateProfileButton;

    /**
     * The parameters include three EditText and TextInputLayout pairs, two Buttons and two
     * LinearLayouts as same-typed neighbours. A swap in the caller compiles, for example putting
     * the phone field into the email slot.
     */
    public ProfileEditListener(ProfileViewModel profileViewModel, DashboardActivity dashboardActivity, RelativeLayout relativeLayout, ImageView imageView, ConstraintLayout constraintLayout, CircleImageView circleImageView, TextView textView, TextView textView2, RecyclerView recyclerView, TextView textView3, Button button, LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView2, EditText editText, TextInputLayout textInputLayout, EditText editText2, TextInputLayout textInputLayout2, EditText editText3, TextInputLayout textInputLayout3, Button button2) {
        this.profileViewModel = profileViewModel;
        this.activity = dashboardActivity;
        this.bralatiaLoader = relativeLayout;
        this.loader = imageView;
        this.constraintLayout = constraintLayout;
        this.profileImageView = circleImageView;
        this.userNameTextView = textView;
        this.childCountTextView = textView2;
        this.childPhotosRecyclerView = recyclerView;
        this.editProfileTextView = textView3;
        this.logoutButton = button;
        this.profileDisplayLayout = linearLayout;
        this.profileEditLayout = linearLayout2;
        this.changePhotoImageView = imageView2;
        this.emailField = editText;
        this.emailLayout = textInputLayout;
        this.phoneField = editText2;
        this.phoneLayout = textInputLayout2;
        this.addressField = editText3;
        this.addressLayout = textInputLayout3;
        this.updateProfileButton = button2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Arguments are positional and must match loadWards' parameter order exactly. Nothing
        // is read from the views here; each click only forwards the references captured at
        // construction.
        this.profileViewModel.loadWards(this.activity, this.bralatiaLoader, this.loader, this.constraintLayout, this.profileImageView, this.userNameTextView, this.childCountTextView, this.childPhotosRecyclerView, this.editProfileTextView, this.logoutButton, this.profileDisplayLayout, this.profileEditLayout, this.changePhotoImageView, this.emailField, this.emailLayout, this.phoneField, this.phoneLayout, this.addressField, this.addressLayout, this.updateProfileButton);
    }
}
