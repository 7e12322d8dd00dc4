package app.ui.actions

import android.net.Uri
import com.bralatia.safsmsparent.activities.DashboardActivity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Keeps the picked photo on the parent, to be uploaded with the next save, and shows it.
 */
class AvatarUploadCallback(
    private val activity: DashboardActivity,
    private val profileImageView: CircleImageView
) : g.g.a.b {
    override fun a(uri: Uri) {
        activity.viewModel.parent.ImageUri = uri
        profileImageView.setImageURI(uri)
    }
}
