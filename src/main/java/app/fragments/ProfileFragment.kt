/*
 * Shows the parent's profile in the dashboard. After inflating fragment_profile, it sets the
 * action bar title and wires logout and change-password taps to their listeners. It then passes
 * loadWards the loader, the display and edit layouts, the profile fields with their input layouts,
 * the ward photo list and the save button. Finally it asks Play Core for update information and
 * hands the result to AppUpdateSuccessListener. The lateinit fields are filled in onCreate, before
 * onActivityCreated reads them.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.listeners.ProfileViewModel
import app.prefs.setActionBarTitle
import com.google.android.material.textfield.TextInputLayout
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import de.hdodenhof.circleimageview.CircleImageView

class ProfileFragment : Fragment() {

    /**
     * Fragment-scoped ViewModel, so it survives configuration changes while this fragment is kept.
     */
    lateinit var viewModel: ProfileViewModel
    lateinit var dashboardActivity: DashboardActivity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setActionBarTitle(
            dashboardActivity, dashboardActivity.resources
                .getString(R.string.profile_text)
        )


        //Bind click listeners
        requireView().findViewById<Button>(R.id.logoutButton)
            .setOnClickListener(OpenLoginClickListener(this))

        // Both click listeners receive the fragment itself rather than a single view.
        requireView().findViewById<TextView>(R.id.changePasswordTextView)
            .setOnClickListener(ChangePasswordClickListener(this))


        // logoutButton is looked up again here, so loadWards gets the same button that already
        // carries OpenLoginClickListener. The arguments are positional, so their order must match
        // the parameter order of loadWards.
        viewModel.loadWards(
            dashboardActivity,
            requireView().findViewById<RelativeLayout>(R.id.bralatiaLoader),
            requireView().findViewById<ImageView>(R.id.loader),
            requireView().findViewById<ConstraintLayout>(R.id.constraintLayout),
            requireView().findViewById<CircleImageView>(R.id.profileImageView),
            requireView().findViewById<TextView>(R.id.userNameTextView),
            requireView().findViewById<TextView>(R.id.childCountTextView),
            requireView().findViewById<RecyclerView>(R.id.childPhotosRecyclerView),
            requireView().findViewById<TextView>(R.id.editProfileTextView),
            requireView().findViewById<Button>(R.id.logoutButton),
            requireView().findViewById<LinearLayout>(R.id.displayLayout),
            requireView().findViewById<LinearLayout>(R.id.editLayout),
            requireView().findViewById<ImageView>(R.id.changePhotoImageView),
            requireView().findViewById<EditText>(R.id.emailTextField),
            requireView().findViewById<TextInputLayout>(R.id.emailLayout),
            requireView().findViewById<EditText>(R.id.phoneTextField),
            requireView().findViewById<TextInputLayout>(R.id.phoneLayout),
            requireView().findViewById<EditText>(R.id.addressTextField),
            requireView().findViewById<TextInputLayout>(R.id.addressLayout),
            requireView().findViewById<Button>(R.id.saveButton)
        )


        //Check app updates
        val appUpdateManager = AppUpdateManagerFactory.create(dashboardActivity)
        // appUpdateInfo is a Task that completes later. The listener runs only if the task
        // succeeds, and it gets the same manager instance that produced the info.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(
            AppUpdateSuccessListener(
                appUpdateManager,
                this
            )
        )


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException unless DashboardActivity is the host.
        dashboardActivity = activity as DashboardActivity
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The view is inflated unattached, because the framework adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }


}
