/*
 * Lets a parent change their password, checking the fields as they type and again on submit, and
 * sending a request through ParentService only when all three checks pass. It relies on its host
 * DashboardActivity for the user id, the school's product URL and back navigation. While the
 * request runs, a loader covers the screen. The Retrofit callback hides the loader, then either
 * clears the fields and goes back, or shows an error snackbar that offers a retry only when no
 * HTTP response arrived.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.api.ApiClient
import app.api.service.ParentService
import app.prefs.LoaderHelper
import app.prefs.MatchingTextWatcher
import app.prefs.MinLengthWatcher
import app.prefs.SnackbarDismissListener
import app.prefs.setActionBarTitle
import app.prefs.showErrorSnackbar
import com.google.android.material.textfield.TextInputLayout
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.ChangePasswordPayload
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordFragment : Fragment() {
    /**
     * Host activity, set in onCreate; every later step reads the view model through it, so it must
     * not be used before onCreate runs.
     */
    private lateinit var activity: DashboardActivity
    private val viewHelper = LoaderHelper()

    companion object {
        internal const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if any other activity hosts this fragment, so it only works inside
        // DashboardActivity.
        activity = getActivity() as DashboardActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setActionBarTitle(activity, activity.resources.getString(R.string.change_password_text))
        // The view exists here because onActivityCreated runs after onCreateView, so requireView()
        // does not throw.
        val newPasswordTextField = requireView().findViewById<EditText>(R.id.newPasswordTextField)
        val newPasswordLayout = requireView().findViewById<TextInputLayout>(R.id.newPasswordLayout)
        // The new password field gets a length watcher, and the confirm field gets a watcher that
        // compares it with the new password field.
        newPasswordTextField.addTextChangedListener(MinLengthWatcher(newPasswordTextField, newPasswordLayout))
        val confirmPasswordTextField = requireView().findViewById<EditText>(R.id.confirmNewPasswordTextField)
        val confirmPasswordLayout = requireView().findViewById<TextInputLayout>(R.id.confirmNewPasswordLayout)
        confirmPasswordTextField.addTextChangedListener(MatchingTextWatcher(confirmPasswordTextField, newPasswordTextField, confirmPasswordLayout))

        // The click goes to CloseTourClickListener, which is given this fragment as its owner.
        requireView().findViewById<Button>(R.id.changePasswordButton).setOnClickListener(CloseTourClickListener(this))
    }

    /**
     * Validates all three fields and, if they pass, sends the change request asynchronously;
     * nothing is sent when any check fails.
     */
    fun changePassword() {
        val currentPasswordTextField = requireView().findViewById<EditText>(R.id.currentPasswordTextField)
        val currentPasswordLayout = requireView().findViewById<TextInputLayout>(R.id.currentPasswordLayout)
        val validCurrentPass = ApiClient.validatePassword(activity, currentPasswordTextField, currentPasswordLayout)
        val newPasswordTextField = requireView().findViewById<EditText>(R.id.newPasswordTextField)
        val newPasswordLayout = requireView().findViewById<TextInputLayout>(R.id.newPasswordLayout)
        val validNewPass = ApiClient.validatePassword(activity, newPasswordTextField, newPasswordLayout)
        val confirmPasswordTextField = requireView().findViewById<EditText>(R.id.confirmNewPasswordTextField)
        val confirmPasswordLayout = requireView().findViewById<TextInputLayout>(R.id.confirmNewPasswordLayout)
        val validConfirmPass = ApiClient.validateConfirmPassword(activity, newPasswordTextField, confirmPasswordTextField, confirmPasswordLayout)
        // All three validators ran above before this test, so each field is checked even when an
        // earlier one fails: a bad current password still leaves the new and confirm results
        // computed.
        if (validCurrentPass && validNewPass && validConfirmPass) {
            // Used below as the snackbar action when the request fails without a response.
            val retryListener = SkipTourClickListener(this)
            val loader = requireView().findViewById<RelativeLayout>(R.id.bralatiaLoader)
            val loaderImage = requireView().findViewById<ImageView>(R.id.loader)
            viewHelper.showLoader(loader, loaderImage, activity)
            val userId = activity.viewModel.user.userId
            // The payload carries trimmed text, so " abc123 " typed in a field is sent as
            // "abc123".
            val currentPassword = requireView().findViewById<EditText>(R.id.currentPasswordTextField).text.toString().trim()
            val newPassword = requireView().findViewById<EditText>(R.id.newPasswordTextField).text.toString().trim()
            val changePasswordPayload = ChangePasswordPayload(userId, currentPassword, newPassword)
            val baseUrl = activity.viewModel.school.productUrl
            // A null product URL is replaced by an empty string before the service is built.
            val parentService = ApiClient.createService(ParentService::class.java, baseUrl
                    ?: "")
            val changePasswordServiceCall = parentService.changeParentPassword(changePasswordPayload)
            changePasswordServiceCall.enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    // The user may have left the screen meanwhile: then only the loader is hidden.
                    if (view == null) {
                        // Uses the loader captured when the request started, because there is no
                        // current view to look it up in.
                        viewHelper.hideLoader(loader, activity)
                        return
                    }
                    // Looked up again from the current view, shadowing the captured loader.
                    val loader = requireView().findViewById<RelativeLayout>(R.id.bralatiaLoader)
                    viewHelper.hideLoader(loader, activity)
                    // Any 2xx status counts as success; the fields are cleared before navigating
                    // back so no password text stays in them.
                    if (response.isSuccessful) {
                        Toast.makeText(activity, activity.resources.getString(R.string.change_password_successfully), Toast.LENGTH_SHORT).show()
                        requireView().findViewById<EditText>(R.id.currentPasswordTextField).text.clear()
                        requireView().findViewById<EditText>(R.id.newPasswordTextField).text.clear()
                        requireView().findViewById<EditText>(R.id.confirmNewPasswordTextField).text.clear()
                        activity.onBackPressed()
                    } else {
                        // A non-2xx reply shows an error with only a dismiss action and no retry.
                        val view = requireView().findViewById<ConstraintLayout>(R.id.constraintLayout)
                        val errorMessage = activity.getString(R.string.change_password_failed)
                        showErrorSnackbar(activity, view, errorMessage, SnackbarDismissListener.instance, activity.getString(R.string.dismiss_text))
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    // Same guard as in onResponse for a view that is already gone.
                    if (view == null) {
                        viewHelper.hideLoader(loader, activity)
                        return
                    }
                    val loader = requireView().findViewById<RelativeLayout>(R.id.bralatiaLoader)
                    viewHelper.hideLoader(loader, activity)
                    // Failures that produced no HTTP response get the retry action instead of a
                    // plain dismiss.
                    val view = requireView().findViewById<ConstraintLayout>(R.id.constraintLayout)
                    val errorMessage = activity.getString(R.string.network_error)
                    showErrorSnackbar(activity, view, errorMessage, retryListener, activity.getString(R.string.retry_action))
                }
            })

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
