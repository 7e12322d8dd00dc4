/*
 * Starts picking a profile image on click. It turns on the activity's image-picker flag, builds a
 * picker wired to an AvatarUploadCallback for the given image view, and stores that picker on the
 * activity. The camera permission check then decides which path runs.
 */
package app.dashboard.listeners;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.actions.AvatarUploadCallback;

import com.bralatia.safsmsparent.activities.DashboardActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileImagePickListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final CircleImageView profileImageView;

    public ProfileImagePickListener(DashboardActivity dashboardActivity, CircleImageView circleImageView) {
        this.activity = dashboardActivity;
        this.profileImageView = circleImageView;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setImagePickerEnabled(true);
        g.g.a.a imagePicker = new g.g.a.a(this.activity, null, new AvatarUploadCallback(this.activity, this.profileImageView));
        // Assigned before the permission branch, so the activity holds this picker on both paths.
        this.activity.imagePicker = imagePicker;
        // Request the camera permission if it has not been granted yet
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = imagePicker.b();
            // Any permission result for this request comes back with request code 100.
            imagePicker.c.requestPermissions(permissions, 100);
        } else {
            // PERMISSION_GRANTED means camera access is already held, so no prompt
            // is shown on this path.
            imagePicker.c(true);
        }
    }
}
