/*
 * On a click, hands the profile view model's loadProfile twenty arguments: the activity, the
 * loader views, the profile display views, the edit form with its three fields and their layouts,
 * and the update button. The listener keeps only final references and never reads them itself, so
 * its whole effect is that one call. ProfileEditListener holds the same twenty views in the same
 * order but forwards them to loadWards instead. The two can be built from one argument list and
 * differ only in the view model method they trigger.
 */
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
 * Click handler that passes the full profile screen to loadProfile, in the order the
 * constructor received the views. It holds the activity and all these views, so it should not
 * outlive that activity.
 */
public final class ProfileSaveListener implements View.OnClickListener {
    /**
     * The only object this listener calls; its loadProfile receives everything else held here.
     */
    public final ProfileViewModel profileViewModel;
    public final DashboardActivity activity;
    public final RelativeLayout bralatiaLoader;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;
    /**
     * Typed as CircleImageView, so only that view class or a subclass can be passed in this slot.
     */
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
     * Several of the twenty view parameters share a type: three TextViews, three EditTexts, three
     * TextInputLayouts, two ImageViews, two Buttons and two LinearLayouts. Swapping two of a kind
     * still compiles but hands loadProfile the wrong view.
     */
    public ProfileSaveListener(ProfileViewModel profileViewModel, DashboardActivity dashboardActivity, RelativeLayout relativeLayout, ImageView loader, ConstraintLayout constraintLayout, CircleImageView circleImageView, TextView userNameTextView, TextView childCountTextView, RecyclerView recyclerView, TextView editProfileTextView, Button logoutButton, LinearLayout profileDisplayLayout, LinearLayout profileEditLayout, ImageView changePhotoImageView, EditText emailField, TextInputLayout emailLayout, EditText phoneField, TextInputLayout phoneLayout, EditText addressField, TextInputLayout addressLayout, Button updateProfileButton) {
        this.profileViewModel = profileViewModel;
        this.activity = dashboardActivity;
        // For relativeLayout, recyclerView and circleImageView, the constructor's parameter names
        // differ from the fields they fill: bralatiaLoader, childPhotosRecyclerView and
        // profileImageView.
        this.bralatiaLoader = relativeLayout;
        this.loader = loader;
        this.constraintLayout = constraintLayout;
        this.profileImageView = circleImageView;
        this.userNameTextView = userNameTextView;
        this.childCountTextView = childCountTextView;
        this.childPhotosRecyclerView = recyclerView;
        this.editProfileTextView = editProfileTextView;
        this.logoutButton = logoutButton;
        this.profileDisplayLayout = profileDisplayLayout;
        this.profileEditLayout = profileEditLayout;
        this.changePhotoImageView = changePhotoImageView;
        this.emailField = emailField;
        this.emailLayout = emailLayout;
        this.phoneField = phoneField;
        this.phoneLayout = phoneLayout;
        this.addressField = addressField;
        this.addressLayout = addressLayout;
        this.updateProfileButton = updateProfileButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Arguments are positional and must follow loadProfile's parameter order exactly. No
        // view state is read here; each click only forwards the references captured at
        // construction.
        this.profileViewModel.loadProfile(this.activity, this.bralatiaLoader, this.loader, this.constraintLayout, this.profileImageView, this.userNameTextView, this.childCountTextView, this.childPhotosRecyclerView, this.editProfileTextView, this.logoutButton, this.profileDisplayLayout, this.profileEditLayout, this.changePhotoImageView, this.emailField, this.emailLayout, this.phoneField, this.phoneLayout, this.addressField, this.addressLayout, this.updateProfileButton);
    }
}
