/*
 * Drives the dashboard profile screen: it fetches the parent's wards and profile over the network,
 * fills in the views, wires the edit, photo and save controls, and sends contact and photo changes
 * back. Each method receives the views it touches as parameters and reads or writes the shared
 * state on activity.viewModel (school, user, parent, students) instead of keeping its own.
 * loadWards runs first and leads into loadProfile, which ends in setupListeners and
 * showProfileDetails. A save goes through uploadPhoto, which falls through to updateProfile. The
 * loader overlay is shown before a request and hidden in its callbacks, and every network failure
 * offers a retry through a listener built from the same views.
 */
package app.dashboard.listeners

import android.app.Application
import android.content.ContentUris
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChildImageAdapter
import app.api.service.ParentService
import app.prefs.LoaderHelper
import app.prefs.SnackbarDismissListener
import app.prefs.currentSnackbar
import app.prefs.showFirstTimeTour
import app.prefs.showErrorSnackbar
import app.api.ApiClient
import app.util.uri.UriDataReader
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.Parent
import com.bralatia.safsmsparent.models.Student
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The only state kept here is the loader helper. Parent, students, user and school all live on the
 * activity's view model, so a new instance after a configuration change still sees data that was
 * already fetched.
 */
class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A single helper shows and hides the loader overlay and loads images. Each method that shows
     * it relies on a callback, or on updateProfile, to hide it again.
     */
    private val loader = LoaderHelper()

    fun loadProfile(
        activity: DashboardActivity,
        bralatiaLoader: RelativeLayout,
        loaderImageView: ImageView,
        constraintLayout: ConstraintLayout,
        profileImageView: CircleImageView,
        userNameTextView: TextView,
        wardCountTextView: TextView,
        childPhotosRecyclerView: RecyclerView,
        editProfileTextView: TextView,
        logoutButton: Button,
        profileDisplayLayout: LinearLayout,
        profileEditLayout: LinearLayout,
        changePhotoImageView: ImageView,
        emailEditText: EditText,
        emailTextInputLayout: TextInputLayout,
        phoneNumberEditText: EditText,
        phoneTextInputLayout: TextInputLayout,
        addressEditText: EditText,
        addressTextInputLayout: TextInputLayout,
        saveContactDetails: Button,
    ) {
        // An empty or null first name is taken to mean the parent has not been fetched yet.
        // Otherwise the cached parent is used and no request is made.
        if (activity.viewModel.parent.firstName.isNullOrEmpty()) {
            // The listener is built up front from the same views so that the retry action in
            // onFailure can rerun the load with them.
            val errListener = ProfileSaveListener(
                this,
                activity,
                bralatiaLoader,
                loaderImageView,
                constraintLayout,
                profileImageView,
                userNameTextView,
                wardCountTextView,
                childPhotosRecyclerView,
                editProfileTextView,
                logoutButton,
                profileDisplayLayout,
                profileEditLayout,
                changePhotoImageView,
                emailEditText,
                emailTextInputLayout,
                phoneNumberEditText,
                phoneTextInputLayout,
                addressEditText,
                addressTextInputLayout,
                saveContactDetails,
            )
            loader.showLoader(bralatiaLoader, loaderImageView, activity)
            // A null productUrl falls back to an empty base URL, and a null user id to an empty
            // path value, so the request is still built and sent.
            val baseUrl = activity.viewModel.school.productUrl ?: ""
            val parentService = ApiClient.createService(ParentService::class.java, baseUrl)
            parentService.getParentInfo(activity.viewModel.user.userId ?: "")
                .enqueue(object : Callback<Parent> {
                    override fun onResponse(call: Call<Parent>, response: Response<Parent>) {
                        loader.hideLoader(bralatiaLoader, activity)
                        if (response.isSuccessful) {
                            // On success the fetched parent replaces the cached one, so later
                            // calls to loadProfile skip the network. setupListeners then shows the
                            // name, wires the controls and fills in the details.
                            response.body()?.let { parent ->
                                activity.viewModel.parent = parent

                                setupListeners(
                                    activity, profileImageView, userNameTextView, wardCountTextView,
                                    childPhotosRecyclerView, editProfileTextView, profileDisplayLayout,
                                    profileEditLayout, changePhotoImageView, emailEditText,
                                    emailTextInputLayout, phoneNumberEditText, phoneTextInputLayout,
                                    addressEditText, addressTextInputLayout, bralatiaLoader,
                                    loaderImageView, constraintLayout, saveContactDetails
                                )

                                // The tour starts only after the profile is on screen, so its
                                // first step has something to point at.
                                if (showFirstTimeTour(activity)) {
                                    activity.showTourStep(0)
                                }
                            } ?: run {
                                showProfileDetails(
                                    activity,
                                    profileImageView,
                                    childPhotosRecyclerView,
                                    wardCountTextView
                                )
                                showErrorSnackbar(
                                    activity,
                                    constraintLayout,
                                    activity.getString(R.string.fetch_profile_error_text),
                                    SnackbarDismissListener.instance,
                                    activity.getString(R.string.dismiss_text)
                                )
                            }
                        } else {
                            showProfileDetails(
                                activity,
                                profileImageView,
                                childPhotosRecyclerView,
                                wardCountTextView

                            )
                            showErrorSnackbar(
                                activity,
                                constraintLayout,
                                activity.getString(R.string.fetch_profile_error_text),
                                SnackbarDismissListener.instance,
                                activity.getString(R.string.dismiss_text)
                            )
                        }
                    }

                    // Unlike the error branches, a transport failure gets a retry action that
                    // reruns the profile load through errListener.
                    override fun onFailure(call: Call<Parent>, t: Throwable) {
                        loader.hideLoader(bralatiaLoader, activity)
                        showProfileDetails(
                            activity,
                            profileImageView,
                            childPhotosRecyclerView,
                            wardCountTextView
                        )
                        showErrorSnackbar(
                            activity,
                            constraintLayout,
                            activity.getString(R.string.network_error),
                            errListener,
                            activity.getString(R.string.retry_action)
                        )
                    }
                })
        } else {
            setupListeners(
                activity, profileImageView, userNameTextView, wardCountTextView,
                childPhotosRecyclerView, editProfileTextView, profileDisplayLayout,
                profileEditLayout, changePhotoImageView, emailEditText,
                emailTextInputLayout, phoneNumberEditText, phoneTextInputLayout,
                addressEditText, addressTextInputLayout, bralatiaLoader, loaderImageView,
                constraintLayout, saveContactDetails
            )
            if (showFirstTimeTour(activity)) {
                activity.showTourStep(0)
            }
        }
    }

    /**
     * Entry point for the profile screen. Wards are loaded first so that the drawer and the ward
     * count are built from a filled list before the profile is loaded.
     */
    fun loadWards(
        activity: DashboardActivity,
        loaderRelativeLayout: RelativeLayout,
        loaderImageView: ImageView,
        constraintLayout: ConstraintLayout,
        profileImageView: CircleImageView,
        userNameTextView: TextView,
        wardCountTextView: TextView,
        childPhotosRecyclerView: RecyclerView,
        editProfileTextView: TextView,
        logoutButton: Button,
        profileDisplayLayout: LinearLayout,
        profileEditLayout: LinearLayout,
        changePhotoImageView: ImageView,
        emailEditText: EditText,
        emailTextInputLayout: TextInputLayout,
        phoneNumberEditText: EditText,
        phoneTextInputLayout: TextInputLayout,
        addressEditText: EditText,
        addressTextInputLayout: TextInputLayout,
        saveContactDetails: Button,
    ) {
        // The cached list is reused when it has any entries. Only an empty or null list triggers a
        // fetch.
        if (activity.viewModel.students.isNullOrEmpty()) {
            loader.showLoader(loaderRelativeLayout, loaderImageView, activity)
            val listener = ProfileEditListener(
                this, activity, loaderRelativeLayout, loaderImageView, constraintLayout,
                profileImageView, userNameTextView, wardCountTextView, childPhotosRecyclerView,
                editProfileTextView, logoutButton, profileDisplayLayout, profileEditLayout,
                changePhotoImageView, emailEditText, emailTextInputLayout, phoneNumberEditText,
                phoneTextInputLayout, addressEditText, addressTextInputLayout, saveContactDetails
            )

            // Here productUrl must be non-null; the !! throws when it is null, whereas the other
            // requests fall back to an empty string.
            val baseUrl = activity.viewModel.school.productUrl!!
            val parentService = ApiClient.createService(ParentService::class.java, baseUrl)
            parentService.getChildren(activity.viewModel.user.userId ?: "")
                .enqueue(object : Callback<List<Student>?> {
                    override fun onResponse(
                        call: Call<List<Student>?>,
                        response: Response<List<Student>?>
                    ) {
                        loader.hideLoader(loaderRelativeLayout, activity)
                        if (response.isSuccessful) {
                            // A non-empty result replaces the cached wards. Clearing first keeps a
                            // repeated load from adding duplicates. The drawer is rebuilt before
                            // loadProfile runs, so the profile view reads the new list.
                            response.body()?.let { students ->
                                if (students.isNotEmpty()) {
                                    activity.viewModel.students.clear()
                                    activity.viewModel.students.addAll(students)

                                    activity.viewModel.setupDrawer(activity)
                                    loadProfile(
                                        activity, loaderRelativeLayout, loaderImageView,
                                        constraintLayout, profileImageView, userNameTextView,
                                        wardCountTextView, childPhotosRecyclerView,
                                        editProfileTextView, logoutButton,
                                        profileDisplayLayout, profileEditLayout,
                                        changePhotoImageView, emailEditText,
                                        emailTextInputLayout, phoneNumberEditText,
                                        phoneTextInputLayout, addressEditText,
                                        addressTextInputLayout, saveContactDetails
                                    )
                                } else {
                                    // An empty list, a missing body and an HTTP error all end here
                                    // with the same wards error. loadProfile is not called in
                                    // these cases, so the profile stays unloaded.
                                    showErrorSnackbar(
                                        activity,
                                        constraintLayout,
                                        activity.getString(R.string.wards_error_text),
                                        SnackbarDismissListener.instance,
                                        activity.getString(R.string.dismiss_text)
                                    )
                                }
                            } ?: run {
                                showErrorSnackbar(
                                    activity,
                                    constraintLayout,
                                    activity.getString(R.string.wards_error_text),
                                    SnackbarDismissListener.instance,
                                    activity.getString(R.string.dismiss_text)
                                )
                            }
                        } else {
                            showErrorSnackbar(
                                activity,
                                constraintLayout,
                                activity.getString(R.string.wards_error_text),
                                SnackbarDismissListener.instance,
                                activity.getString(R.string.dismiss_text)
                            )
                        }
                    }

                    // Only a transport failure offers retry. The listener built above holds the
                    // same views so that the whole wards-then-profile chain can run again.
                    override fun onFailure(call: Call<List<Student>?>, t: Throwable) {
                        loader.hideLoader(loaderRelativeLayout, activity)
                        showErrorSnackbar(
                            activity,
                            constraintLayout,
                            activity.getString(R.string.network_error),
                            listener,
                            activity.getString(R.string.retry_action)
                        )
                    }
                })
        } else {
            // With wards already cached, the drawer is still set up each time before the profile
            // loads.
            activity.viewModel.setupDrawer(activity)
            loadProfile(
                activity, loaderRelativeLayout, loaderImageView, constraintLayout,
                profileImageView, userNameTextView, wardCountTextView, childPhotosRecyclerView,
                editProfileTextView, logoutButton, profileDisplayLayout, profileEditLayout,
                changePhotoImageView, emailEditText, emailTextInputLayout, phoneNumberEditText,
                phoneTextInputLayout, addressEditText, addressTextInputLayout, saveContactDetails
            )
        }
    }

    /**
     * Needs activity.viewModel.parent to be filled in first, because the name is read from it
     * immediately. It is called only after a fetched or cached parent is available.
     */
    fun setupListeners(
        activity: DashboardActivity,
        profileImageView: CircleImageView,
        userNameTextView: TextView,
        wardCountTextView: TextView,
        childPhotosRecyclerView: RecyclerView,
        editProfileTextView: TextView,
        profileDisplayLayout: LinearLayout,
        profileEditLayout: LinearLayout,
        changePhotoImageView: ImageView,
        emailEditText: EditText,
        emailTextInputLayout: TextInputLayout,
        phoneNumberEditText: EditText,
        phoneTextInputLayout: TextInputLayout,
        addressEditText: EditText,
        addressTextInputLayout: TextInputLayout,
        bralatiaLoader: RelativeLayout,
        loaderImageView: ImageView,
        constraintLayout: ConstraintLayout,
        saveContactDetails: Button
    ) {
        userNameTextView.text = activity.viewModel.parent.getFullName()

        // Tapping edit hands the display and edit layouts and the three contact fields to
        // ProfileEditModeListener, which switches the screen into edit mode.
        editProfileTextView.setOnClickListener(
            ProfileEditModeListener(
                profileDisplayLayout, profileEditLayout,
                changePhotoImageView, this, activity,
                emailEditText, phoneNumberEditText, addressEditText
            )
        )

        changePhotoImageView.setOnClickListener(
            ProfileImagePickListener(
                activity,
                profileImageView
            )
        )

        // The save button goes through ContactSaveConfirmListener with the views that
        // updateProfile and uploadPhoto need, including the loader, which they show and hide.
        saveContactDetails.setOnClickListener(
            ContactSaveConfirmListener(
                this, activity,
                emailEditText, emailTextInputLayout,
                phoneNumberEditText, phoneTextInputLayout, addressEditText,
                addressTextInputLayout, bralatiaLoader, loaderImageView, constraintLayout
            )
        )

        // Runs last, so the details are refreshed every time the listeners are set up.
        showProfileDetails(activity, profileImageView, childPhotosRecyclerView, wardCountTextView)
    }

    /**
     * Fills the parts of the screen that do not depend on the parent record. For that reason the
     * error paths in loadProfile can call it even when the parent fetch failed.
     */
    fun showProfileDetails(
        activity: DashboardActivity,
        profileImageView: CircleImageView,
        childPhotosRecyclerView: RecyclerView,
        wardCountTextView: TextView
    ) {
        // The photo comes from the logged-in user, not the parent record. A null URL is passed as
        // an empty string and the placeholder is used.
        loader.loadImage(
            activity, profileImageView, activity.viewModel.user.photoUrl ?: "",
            R.drawable.profile_place_holder
        )

        // Shows the number of cached wards, for example "3" for three students. The count is 0
        // when the list is empty.
        wardCountTextView.text = activity.viewModel.students.size.toString()

        // A new horizontal layout manager and adapter are attached on each call, so
        // ChildImageAdapter reads the wards list as it is at that moment.
        childPhotosRecyclerView.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        childPhotosRecyclerView.adapter = ChildImageAdapter(activity)
    }

    /**
     * Validates all three contact fields and, if all pass, sends the updated parent. It never
     * shows the loader itself. Callers show it first; it hides it when a check fails, and this
     * method's callbacks hide it otherwise.
     */
    fun updateProfile(
        activity: DashboardActivity,
        emailEditText: EditText,
        emailTextInputLayout: TextInputLayout,
        phoneNumberEditText: EditText,
        phoneTextInputLayout: TextInputLayout,
        addressEditText: EditText,
        addressTextInputLayout: TextInputLayout,
        bralatiaLoader: RelativeLayout,
        loaderImageView: ImageView,
        constraintLayout: ConstraintLayout
    ) {
        // Each field is checked on its own, without stopping at the first failure, so every
        // invalid field shows its error in the same pass.
        var emailIsValid = true
        val emailAddress = emailEditText.text.toString().trim()

        // The trimmed text must be non-empty and match the platform's email pattern. A valid value
        // clears any earlier error by disabling the error state.
        if (TextUtils.isEmpty(emailAddress) || !Patterns.EMAIL_ADDRESS.matcher(emailAddress)
                .matches()
        ) {
            emailIsValid = false
            emailTextInputLayout.error =
                activity.resources.getString(R.string.email_error_text)
        } else {
            emailTextInputLayout.isErrorEnabled = false
        }

        var phoneNumberIsValid = true
        val phoneNumber = phoneNumberEditText.text.toString().trim()

        // The trimmed number must have 10 to 14 characters inclusive, with no check of which
        // characters they are. For example, "0801234567" (10) passes, while a 9-character or
        // 15-character value fails.
        if (phoneNumber.length < 10 || phoneNumber.length > 14) {
            phoneNumberIsValid = false
            phoneTextInputLayout.error =
                activity.resources.getString(R.string.invalid_number_error)
        } else {
            phoneTextInputLayout.isErrorEnabled = false
        }

        // Address validation is delegated and always runs, even when the email or phone has
        // already failed.
        val addressIsValid = ApiClient.validateAddress(activity, addressEditText, addressTextInputLayout)

        if (emailIsValid && phoneNumberIsValid && addressIsValid) {
            // Built before the request so that the retry action in onFailure can run the save
            // again with the same fields.
            val errorListener = ContactFormSaveListener(
                this, activity, emailEditText, emailTextInputLayout, phoneNumberEditText,
                phoneTextInputLayout, addressEditText, addressTextInputLayout, bralatiaLoader,
                loaderImageView, constraintLayout
            )
            // The cached parent is changed in place before the request is sent. If the update
            // fails, the in-memory parent still holds the new values.
            activity.viewModel.parent.apply {
                email = emailEditText.text.toString().trim()
                phone = phoneNumberEditText.text.toString().trim()

                val homeAddressInput = addressEditText.text.toString().trim()
                // Only the text before the first comma is kept. With no comma the whole text is
                // kept. For example, "12 Main St, Ikeja" gives "12 Main St".
                homeAddress1 = homeAddressInput.substringBefore(",")

                var homeAddressInput2 = addressEditText.text.toString().trim()
                // The text after the first comma is kept. With no comma, homeAddress2 is empty.
                // For example, "12 Main St, Ikeja" gives " Ikeja" with its leading space, and
                // "A,B,C" gives "B,C".
                homeAddressInput2 = homeAddressInput2.substringAfter(",", "")
                homeAddress2 = homeAddressInput2
            }

            val baseUrl = activity.viewModel.school.productUrl ?: ""
            val parentService = ApiClient.createService(ParentService::class.java, baseUrl)
            // The whole cached parent is sent, not just the three edited fields.
            parentService.updateParentDetails(activity.viewModel.parent)
                .enqueue(object : Callback<Void?> {
                    override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                        loader.hideLoader(bralatiaLoader, activity)
                        if (response.isSuccessful) {
                            val message = activity.resources
                                .getString(R.string.profile_updated_successfully)

                            // The success bar is built here rather than through the error helper,
                            // so it can use a green background and a leading icon with padding.
                            val snackbar = Snackbar.make(
                                constraintLayout, message, Snackbar.LENGTH_SHORT
                            )

                            // The bar is stored in the shared currentSnackbar before it is shown,
                            // and it is shown through that reference.
                            currentSnackbar = snackbar

                            snackbar.view.apply {
                                setBackgroundColor(
                                    activity.getColor(R.color.success_green)
                                )

                                val textView = findViewById<TextView>(R.id.snackbar_text)

                                textView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.good_icon, 0, 0, 0
                                )

                                textView.compoundDrawablePadding =
                                    activity.resources
                                        .getDimensionPixelOffset(R.dimen.five_dp)
                            }
                            currentSnackbar?.show()
                        } else {
                            // An HTTP error gets a dismiss-only snackbar, while a transport
                            // failure below offers retry.
                            showErrorSnackbar(
                                activity, constraintLayout,
                                activity.getString(R.string.update_profile_error_text),
                                SnackbarDismissListener.instance,
                                activity.getString(R.string.dismiss_text)
                            )
                        }
                    }

                    override fun onFailure(call: Call<Void?>, t: Throwable) {
                        loader.hideLoader(bralatiaLoader, activity)
                        showErrorSnackbar(
                            activity, constraintLayout,
                            activity.getString(R.string.network_error),
                            errorListener,
                            activity.getString(R.string.retry_action)
                        )
                    }
                })
        } else {
            // When any check fails, no request is made. The loader that the caller showed is
            // hidden here, and the field errors set above remain visible.
            loader.hideLoader(bralatiaLoader, activity)
        }
    }

    /**
     * Saves a changed profile photo if one was picked, then the contact details. The loader shown
     * here stays up through the upload and is hidden by updateProfile or by the failure branches.
     * With no picked image, the method goes straight to updateProfile.
     */
    fun uploadPhoto(
        activity: DashboardActivity,
        emailEditText: EditText,
        emailTextInputLayout: TextInputLayout,
        phoneNumberEditText: EditText,
        phoneTextInputLayout: TextInputLayout,
        addressEditText: EditText,
        addressTextInputLayout: TextInputLayout,
        bralatiaLoader: RelativeLayout,
        loaderImageView: ImageView,
        constraintLayout: ConstraintLayout
    ) {
        loader.showLoader(bralatiaLoader, loaderImageView, activity)
        // Used only by the retry action when the upload itself fails.
        val errListener = ContactSaveListener(
            this, activity, emailEditText, emailTextInputLayout, phoneNumberEditText,
            phoneTextInputLayout, addressEditText, addressTextInputLayout, bralatiaLoader,
            loaderImageView, constraintLayout
        )
        // The elvis fallback at the end runs only when ImageUri is null. Every path inside the
        // block yields Unit, including the early returns, so the fallback never runs twice.
        activity.viewModel.parent.ImageUri?.let {
            // The photo is only uploaded when its content can be read
            val imageBytes = try {
                activity.contentResolver.openInputStream(it)?.buffered()?.use { stream ->
                    stream.readBytes()
                }
            } catch (e: IOException) {
                null
            }
            // An unreadable image is skipped, and only the contact details are saved.
            if (imageBytes == null) {
                updateProfile(
                    activity, emailEditText, emailTextInputLayout, phoneNumberEditText,
                    phoneTextInputLayout, addressEditText, addressTextInputLayout, bralatiaLoader,
                    loaderImageView, constraintLayout
                )
                return@let
            }

            // Resolve the picked image's URI to a local file path
            val filePath: String? = if (DocumentsContract.isDocumentUri(activity, it)) {
                // Each documents provider encodes its ID differently, so the authority decides how
                // the ID becomes a path. An authority not listed here gives no path.
                when (it.authority) {
                    "com.bralatia.safsmsparent.localstorage.documents" -> {
                        // For this provider the document ID is used directly as the file path.
                        DocumentsContract.getDocumentId(it)
                    }
                    "com.android.externalstorage.documents" -> {
                        // An ID such as "primary:DCIM/pic.jpg" maps to DCIM/pic.jpg under the
                        // external storage directory. Any volume other than "primary" gives null.
                        val split = DocumentsContract.getDocumentId(it).split(":")
                        if ("primary".equals(split[0], ignoreCase = true)) {
                            "${Environment.getExternalStorageDirectory()}/${split[1]}"
                        } else {
                            null
                        }
                    }
                    "com.android.providers.downloads.documents" -> {
                        val documentId = DocumentsContract.getDocumentId(it)
                        // A numeric document ID is appended to the public downloads URI. Any other
                        // ID, such as "msf:24", yields null.
                        documentId.toLongOrNull()?.let { id ->
                            val contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                id
                            )
                            UriDataReader.getDataColumn(activity, contentUri, null, null)
                        }
                    }
                    "com.android.providers.media.documents" -> {
                        // An ID such as "image:42" selects the images collection and looks up the
                        // row whose _id is "42". A type other than image, video or audio passes a
                        // null content URI.
                        val split = DocumentsContract.getDocumentId(it).split(":")
                        val contentUri = when (split[0]) {
                            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            else -> null
                        }
                        UriDataReader.getDataColumn(activity, contentUri, "_id=?", arrayOf(split[1]))
                    }
                    else -> null
                }
            } else if ("content".equals(it.scheme, ignoreCase = true)) {
                // For the photos content authority, the last path segment of the URI is taken as
                // the path. Any other content URI is resolved through its data column.
                if ("com.google.android.apps.photos.content" == it.authority) {
                    it.lastPathSegment
                } else {
                    UriDataReader.getDataColumn(activity, it, null, null)
                }
            } else if ("file".equals(it.scheme, ignoreCase = true)) {
                it.path
            } else {
                null
            }

            // A path that is really a web URL is treated as having no local file.
            val file = if (filePath != null && !filePath.startsWith("http://") && !filePath.startsWith("https://")) {
                File(filePath)
            } else {
                null
            }
            // The body is typed with the bare media type "image". Without a local file, only the
            // contact details are saved.
            val requestFile: RequestBody = file?.asRequestBody("image".toMediaTypeOrNull()) ?: return@let updateProfile(
                activity, emailEditText, emailTextInputLayout, phoneNumberEditText,
                phoneTextInputLayout, addressEditText, addressTextInputLayout, bralatiaLoader,
                loaderImageView, constraintLayout
            )
            // The part name and the file name are both set from the same string resource.
            val fileContent = MultipartBody.Part.createFormData(
                activity.getString(R.string.file_path),
                activity.resources.getString(R.string.file_path), requestFile
            )
            val baseUrl = activity.viewModel.school.productUrl ?: ""
            val parentService = ApiClient.createService(ParentService::class.java, baseUrl)
            parentService.uploadParentFile(
                fileContent, activity.viewModel.user.userId ?: ""
            ).enqueue(object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    // Only after a successful upload are the contact details saved. The loader is
                    // still shown and is hidden by updateProfile.
                    if (response.isSuccessful) {
                        updateProfile(
                            activity, emailEditText, emailTextInputLayout, phoneNumberEditText,
                            phoneTextInputLayout, addressEditText, addressTextInputLayout,
                            bralatiaLoader, loaderImageView, constraintLayout
                        )
                    } else {
                        // An HTTP error on the upload hides the loader and shows a toast, and the
                        // contact details are not saved.
                        loader.hideLoader(bralatiaLoader, activity)
                        val message = activity.resources.getString(R.string.photoUploadError)
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    }
                }

                // A transport failure on the upload offers retry through ContactSaveListener, and
                // the contact details are not saved.
                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    loader.hideLoader(bralatiaLoader, activity)
                    t.printStackTrace()
                    showErrorSnackbar(
                        activity, constraintLayout,
                        activity.getString(R.string.network_error),
                        errListener,
                        activity.getString(R.string.retry_action)
                    )
                }
            })
        }
            ?: updateProfile(
                activity, emailEditText, emailTextInputLayout, phoneNumberEditText,
                phoneTextInputLayout, addressEditText, addressTextInputLayout, bralatiaLoader,
                loaderImageView, constraintLayout
            )
    }
}
