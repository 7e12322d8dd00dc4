/*
 * Runs the login screens for parent accounts from one shared view model. It covers choosing a
 * school, signing in with credentials or an authorization code, restoring a saved session, and a
 * three-step password recovery. Each request is a Retrofit call built by ApiClient. Outcomes are
 * reported as snackbars, alert dialogs or a fragment swap in the activity's login container.
 * Recovery has to run in order: requestPasswordRecovery stores lastUserName and passwordRecovery,
 * verifyOtp checks that code, and changePassword sends both. Each retry listener captures the same
 * activity and views, so pressing retry reissues the request that failed.
 */
package app.dashboard

import android.app.Application
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import app.api.ApiClient
import app.api.service.AuthService
import app.api.service.ParentService
import app.prefs.LoaderHelper
import app.prefs.SnackbarDismissListener
import app.prefs.dismissSnackbar
import app.prefs.retrievePref
import app.prefs.showAlertDialog
import app.prefs.showErrorSnackbar
import app.prefs.showErrorSnackbarWithContext
import app.session.PreferenceKeys
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity
import com.bralatia.safsmsparent.models.AuthResponse
import com.bralatia.safsmsparent.models.Authentication
import com.bralatia.safsmsparent.models.Client
import com.bralatia.safsmsparent.models.FTModel
import com.bralatia.safsmsparent.models.OTPExpiry
import com.bralatia.safsmsparent.models.Parent
import com.bralatia.safsmsparent.models.PasswordChange
import com.bralatia.safsmsparent.models.PasswordRecovery
import com.bralatia.safsmsparent.models.SAFFragment
import com.bralatia.safsmsparent.models.SchoolEntity
import com.bralatia.safsmsparent.models.Student
import com.bralatia.safsmsparent.models.User
import java.util.LinkedList
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Extending AndroidViewModel keeps the chosen school, the user and the recovery state alive across
 * configuration changes of the activity. The activity and views are passed into each method
 * instead of being kept in fields.
 */
class LoginViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Children of the signed-in parent; fetchWards replaces the whole contents whenever the server
     * returns a non-empty list.
     */
    var wards = LinkedList<Student>()
    private var parent = Parent()
    var ftModels = LinkedList<FTModel>()

    /**
     * Assigned only by showFragment, so reading it before the first showFragment call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentFragment: Fragment
    /**
     * Registered screens keyed by name, such as LOGIN_FRAGMENT, OTP_FRAGMENT and
     * PASSWORD_RESET_FRAGMENT; findFragment needs the LOGIN_FRAGMENT entry to exist.
     */
    var backStack = LinkedHashMap<String, SAFFragment>()
    var fragmentsByInstance = LinkedHashMap<Fragment, SAFFragment>()
    /**
     * Filled by SchoolsCallback with addAll; nothing in this class clears it.
     */
    var schools = LinkedList<SchoolEntity>()
    /**
     * The list that selectedSchoolPos indexes into; positions refer to this list, not to schools.
     */
    var selectableSchools = LinkedList<SchoolEntity>()
    /**
     * One loader controller for every request here that shows a loader; each callback of those
     * requests hides it again.
     */
    val loadingHelper = LoaderHelper()
    /**
     * Exposed as a plain Java field. Its productUrl is the base URL for the school's auth and
     * parent services, and the !! uses on it throw if it is still null.
     */
    @JvmField
    var selectedSchool = SchoolEntity("", "", Client(0, "", "", "", ""))
    /**
     * Setting a position also sets selectedSchool to selectableSchools[value]; for example, 2 with
     * three entries picks the third. An index outside the list throws IndexOutOfBoundsException
     * after the field has already been updated.
     */
    var selectedSchoolPos = 0
        set(value) {
            field = value
            selectedSchool = selectableSchools[value]
        }
    /**
     * Reply from the last recovery request. Its code is compared by verifyOtp and sent by
     * changePassword.
     */
    var passwordRecovery = PasswordRecovery("", "", 0L, null)
    /**
     * Trimmed name from requestPasswordRecovery, reused by verifyOtp and changePassword.
     */
    var lastUserName: String = ""
    /**
     * Set by restoreSession from stored JSON; fetchWards sends its userId.
     */
    var currentUser: User = User()

    /**
     * Replaces the login container's fragment with a fade and clears any visible snackbar, so an
     * error from the old screen does not stay on the new one. commit only schedules the
     * transaction, while currentFragment is updated at once.
     */
    fun showFragment(fragment: Fragment, context: LoginActivity) {
        val transaction = context.supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.replace(R.id.loginContainer, fragment)
        dismissSnackbar()
        transaction.commit()
        currentFragment = fragment
    }

    /**
     * Checks the school and both credential fields, then posts them to the school's auth endpoint.
     * Parent users finish login and open the dashboard; every other outcome ends in a snackbar.
     */
    fun login(
        activity: LoginActivity,
        userNameField: EditText,
        userNameLayout: TextInputLayout,
        passwordField: EditText,
        passwordLayout: TextInputLayout,
        selectSchoolLayout: TextInputLayout,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        constraintLayout: ConstraintLayout
    ) {
        // Outcomes that retrying cannot change offer only dismissal. Network and server errors
        // offer retryListener, which runs login again with the same views.
        val dismissListener: View.OnClickListener = LoginSnackbarAckListener.instance
        val retryListener = LoginFormListener(
            this,
            activity,
            userNameField,
            userNameLayout,
            passwordField,
            passwordLayout,
            selectSchoolLayout,
            bralatiaLoader,
            loader,
            constraintLayout
        )
        val productUrl = selectedSchool.productUrl
        // No school has been chosen, so the school picker is flagged and the method stops before
        // any other check.
        if (productUrl.isNullOrEmpty()) {
            selectSchoolLayout.error =
                activity.resources.getString(R.string.select_school_error)
            return
        }
        // A school URL that is not a well-formed web URL gets only a dismiss action.
        if (!Patterns.WEB_URL.matcher(selectedSchool.productUrl).matches()) {
            showErrorSnackbar(
                activity,
                constraintLayout, activity.getString(R.string.try_again_later_error),
                dismissListener,
                activity.getString(R.string.dismiss_text)
            )
            return
        }
        // Both fields are validated in separate statements before the test, so each layout shows
        // its own error even when the first field fails; an inline && would skip the second check.
        val loginIsValid = ApiClient.validateField(
            activity,
            userNameField,
            userNameLayout
        )
        val passwordIsValid = ApiClient.validateField(
            activity,
            passwordField,
            passwordLayout
        )
        if (loginIsValid && passwordIsValid) {
            loadingHelper.showLoader(bralatiaLoader, loader, activity)
            // Surrounding whitespace is dropped before sending, so "  abc " goes out as "abc".
            val userName = userNameField.text.trim().toString()
            val password = passwordField.text.trim().toString()
            val url = selectedSchool.productUrl!!
            val authentication = Authentication(
                userName, password, url
            )
            // The product URL is both the service base URL and an argument to authenticate.
            ApiClient.createService(AuthService::class.java, selectedSchool.productUrl!!)
                .authenticate(authentication, selectedSchool.productUrl!!)
                .enqueue(object : Callback<AuthResponse> {
                    // Transport failure, as opposed to an error status: hide the loader and offer
                    // retry.
                    override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                        loadingHelper.hideLoader(bralatiaLoader, activity)
                        showErrorSnackbar(
                            activity,
                            constraintLayout, activity.getString(R.string.network_error),
                            retryListener,
                            activity.getString(R.string.retry_action)
                        )
                    }

                    override fun onResponse(
                        call: Call<AuthResponse>,
                        response: Response<AuthResponse>
                    ) {
                        loadingHelper.hideLoader(bralatiaLoader, activity)
                        if (response.isSuccessful) {
                            val authResponse = response.body()
                            val user = authResponse?.user
                            // Only a userType of exactly PARENT is admitted. A null user, from a
                            // missing body or field, gets the retry-later text; any other type
                            // gets the mismatch text. Both offer dismiss only.
                            if (user != null && user.userType == "PARENT") {
                                // runBlocking makes finalizeLogin finish before
                                // navigateToDashboard runs, and blocks the callback's thread until
                                // then.
                                runBlocking {
                                    finalizeLogin(activity, user, selectedSchool)
                                }
                                activity.navigateToDashboard(200)
                            } else {
                                val errorText = if (user != null) {
                                    activity.getString(R.string.user_type_mismatch_error)
                                } else {
                                    activity.getString(R.string.try_again_later_error)
                                }
                                showErrorSnackbar(
                                    activity, constraintLayout, errorText, dismissListener,
                                    activity.getString(R.string.dismiss_text)
                                )
                            }
                        } else {
                            // A 401 means the credentials were rejected and a retry would fail the
                            // same way, so only dismiss is offered. Any other error status offers
                            // retry.
                            if (response.code() == 401) {
                                showErrorSnackbar(
                                    activity,
                                    constraintLayout,
                                    activity.getString(R.string.invalid_login_details),
                                    dismissListener,
                                    activity.getString(R.string.dismiss_text)
                                )
                            } else {
                                showErrorSnackbar(
                                    activity,
                                    constraintLayout,
                                    activity.getString(R.string.try_again_later_error),
                                    retryListener,
                                    activity.getString(R.string.retry_action)
                                )

                            }
                        }
                    }
                })
        }

    }

    /**
     * Resumes a saved session only when both the stored user JSON and school JSON are present and
     * non-empty; otherwise it loads the school list for a fresh login. With both present it
     * rebuilds currentUser and selectedSchool with Gson, and fetchWards then decides whether the
     * dashboard opens.
     */
    fun restoreSession(activity: LoginActivity, constraintLayout: ConstraintLayout) {
        val userJson = retrievePref(activity, PreferenceKeys.userKey)
        val schoolJson = retrievePref(activity, PreferenceKeys.schoolKey)
        if (userJson.isNullOrEmpty() || schoolJson.isNullOrEmpty()) {
            fetchSchools(activity, constraintLayout)
            return
        }
        currentUser = Gson().fromJson(
            userJson,
            User::class.java
        )
        selectedSchool = Gson().fromJson(
            schoolJson,
            SchoolEntity::class.java
        )
        fetchWards(activity, constraintLayout)
    }

    /**
     * Loads the current user's children from the selected school. A non-empty list opens the
     * dashboard; an empty list or an error status drops back to the school list with an error
     * snackbar. A transport failure only offers retry and leaves the current screen as it is.
     */
    fun fetchWards(
        activity: LoginActivity,
        loginLayout: ConstraintLayout
    ) {
        val retryListener: View.OnClickListener =
            LoginLayoutListener(
                this,
                activity,
                loginLayout
            )
        // Needs selectedSchool.productUrl to be set; a null userId is sent as an empty string.
        ApiClient.createService(
            ParentService::class.java,
            selectedSchool.productUrl!!
        )
            .getChildren(currentUser.userId ?: "")
            .enqueue(object : Callback<List<Student>> {
                override fun onResponse(
                    call: Call<List<Student>>,
                    response: Response<List<Student>>
                ) {
                    if (response.isSuccessful) {
                        val wardsList = response.body()
                        if (wardsList.isNullOrEmpty()) {
                            // Starts the manual login path while telling the user that the
                            // children could not be loaded.
                            fetchSchools(activity, loginLayout)
                            val text = activity.resources.getString(R.string.wards_error_text)
                            showErrorSnackbarWithContext(
                                activity,
                                loginLayout,
                                text,
                                activity.getString(R.string.dismiss_text),
                                SnackbarDismissListener.instance
                            )
                        } else {
                            // Clearing before adding keeps repeated fetches from listing the same
                            // children twice.
                            wards.clear()
                            wards.addAll(wardsList)
                            activity.navigateToDashboard(232)
                        }
                    } else {
                        fetchSchools(activity, loginLayout)
                        showErrorSnackbarWithContext(
                            activity,
                            loginLayout,
                            activity.getString(R.string.wards_error_text),
                            activity.getString(R.string.dismiss_text),
                            SnackbarDismissListener.instance
                        )
                    }
                }

                // Unlike an error status, a transport failure does not fall back to the school
                // list; retryListener reruns the fetch.
                override fun onFailure(call: Call<List<Student>>, t: Throwable) {
                    showErrorSnackbarWithContext(
                        activity,
                        loginLayout,
                        activity.getString(R.string.network_error),
                        activity.getString(R.string.retry_action),
                        retryListener
                    )
                }

            })
    }

    /**
     * Requests the school directory from the URL in the schools.url system property, with a
     * default when it is unset, instead of a school's own URL. SchoolsCallback handles the result.
     */
    fun fetchSchools(activity: LoginActivity, constraintLayout: ConstraintLayout) {
        val retryListener = LoginConstraintLayoutListener(this, activity, constraintLayout)
        val productUrl = System.getProperty("schools.url", "https://schools.example/")!!
        ApiClient.createService(
            AuthService::class.java
            , productUrl
        ).getSchoolEntities().enqueue(
            SchoolsCallback(
                activity = activity,
                layout = constraintLayout,
                viewModel = this,
                listener = retryListener
            )
        )
    }

    /**
     * Handles the school directory reply. A non-empty list is appended to viewModel.schools and
     * the login screen is shown. Empty lists, error statuses and transport failures all show a
     * snackbar whose action reissues the request through listener.
     */
    class SchoolsCallback(
        private val activity: LoginActivity,
        private val layout: ConstraintLayout,
        private val listener: View.OnClickListener,
        private val viewModel: LoginViewModel
    ) : Callback<List<SchoolEntity>> {
        override fun onFailure(call: Call<List<SchoolEntity>>, t: Throwable) {
            t.printStackTrace()
            showErrorSnackbarWithContext(
                activity,
                layout,
                activity.getString(R.string.network_error),
                activity.getString(
                    R.string.retry_action
                ),
                listener
            )
        }

        override fun onResponse(
            call: Call<List<SchoolEntity>>,
            response: Response<List<SchoolEntity>>
        ) {
            if (response.isSuccessful) {
                val schoolList = response.body()
                // A null body and an empty list are treated the same and both go to the no-schools
                // message.
                if (!schoolList.isNullOrEmpty()) {
                    viewModel.schools.addAll(schoolList)
                    val fragment = viewModel.findFragment("LOGIN_FRAGMENT").fragment
                    viewModel.showFragment(fragment, activity)
                } else {
                    showErrorSnackbarWithContext(
                        activity,
                        layout,
                        activity.getString(R.string.no_schools_error_text),
                        activity.getString(
                            R.string.retry_action
                        ),
                        listener
                    )
                }
            } else {
                showErrorSnackbarWithContext(
                    activity,
                    layout,
                    activity.getString(R.string.no_schools_error_text),
                    activity.getString(
                        R.string.retry_action
                    ),
                    listener
                )
            }
        }

    }

    /**
     * Looks up a screen by key and falls back to LOGIN_FRAGMENT for unknown keys; for example,
     * findFragment("X") returns the login entry. Throws if LOGIN_FRAGMENT itself is not
     * registered.
     */
    fun findFragment(key: String): SAFFragment {
        return backStack[key] ?: backStack["LOGIN_FRAGMENT"]!!
    }


    /**
     * First recovery step: checks the user name, asks the server for a recovery code, and on a
     * clean reply stores it and moves to the OTP screen.
     */
    fun requestPasswordRecovery(
        activity: LoginActivity,
        userNameField: EditText,
        userNameLayout: TextInputLayout,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        constraintLayout: ConstraintLayout
    ) {
        val dismissListener: View.OnClickListener = DashboardSnackbarDismissListener.instance
        val retryListener = LoginRegisterListener(
            this,
            activity,
            userNameField,
            userNameLayout,
            bralatiaLoader,
            loader,
            constraintLayout
        )
        // A URL that fails the web URL pattern ends here with a dismiss-only snackbar, before the
        // name field is validated.
        val productUrl = selectedSchool.productUrl ?: ""
        if (!Patterns.WEB_URL.matcher(productUrl).matches()) {
            showErrorSnackbar(
                activity, constraintLayout, activity.getString(R.string.try_again_later_error),
                dismissListener,
                activity.getString(R.string.dismiss_text)
            )
            return
        }
        val isValidated = ApiClient.validateField(activity, userNameField, userNameLayout)
        if (isValidated) {
            // Stored before the request because verifyOtp and changePassword both send this name
            // later; "  abc " is kept as "abc".
            lastUserName = userNameField.text.trim().toString()
            loadingHelper.showLoader(bralatiaLoader, loader, activity)
            ApiClient.createService(AuthService::class.java, selectedSchool.productUrl!!)
                .getPasswordRecovery(lastUserName)
                .enqueue(object : Callback<PasswordRecovery> {
                    override fun onFailure(call: Call<PasswordRecovery>, t: Throwable) {
                        loadingHelper.hideLoader(bralatiaLoader, activity)
                        showErrorSnackbar(
                            activity,
                            constraintLayout, activity.getString(R.string.network_error),
                            retryListener,
                            activity.getString(R.string.retry_action)
                        )
                    }

                    override fun onResponse(
                        call: Call<PasswordRecovery>,
                        response: Response<PasswordRecovery>
                    ) {
                        loadingHelper.hideLoader(bralatiaLoader, activity)
                        if (response.isSuccessful) {
                            val passwordRecoveryReport = response.body()
                            // A reply that carries detail counts as an error, and that server text
                            // is shown as it is; a missing body falls back to the retry-later
                            // text.
                            if (passwordRecoveryReport == null || passwordRecoveryReport.detail != null) {
                                showErrorSnackbar(
                                    activity,
                                    constraintLayout,
                                    passwordRecoveryReport?.detail ?: activity.getString(R.string.try_again_later_error),
                                    dismissListener,
                                    activity.resources.getString(R.string.dismiss_text)
                                )
                            } else {
                                // Keeps the whole reply; its code is what verifyOtp compares
                                // against and what changePassword sends.
                                passwordRecovery = passwordRecoveryReport
                                val fragment = findFragment("OTP_FRAGMENT").fragment
                                showFragment(fragment, activity)
                            }

                        } else {
                            // A 401 here is reported as an unknown user name; other statuses get
                            // the retry-later text.
                            val errorText = if (response.code() == 401) {
                                activity.getString(R.string.invalid_user_name)
                            } else {
                                activity.getString(R.string.try_again_later_error)
                            }
                            showErrorSnackbar(
                                activity, constraintLayout, errorText, DashboardSnackbarDismissListener.instance,
                                activity.getString(R.string.dismiss_text)
                            )
                        }
                    }
                })
        }
    }

    /**
     * Second recovery step: compares the entered code with passwordRecovery.code on the device.
     * Only on a match does it ask the server whether the code for lastUserName has expired, and
     * then it opens the password reset screen.
     */
    fun verifyOtp(
        activity: LoginActivity,
        otp: String,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        constraintLayout: ConstraintLayout

    ) {
        val dismissListener: View.OnClickListener = LoginSnackbarDismissListener.instance
        val retryListener = LoginSubmitListener(
            this,
            activity,
            otp,
            bralatiaLoader,
            loader
            , constraintLayout
        )
        // Exact string comparison, so "1234 " does not equal "1234". No request is made on a
        // mismatch.
        if (otp != passwordRecovery.code) {
            showErrorSnackbar(
                activity, constraintLayout, activity.getString(R.string.invalid_otp_text),
                dismissListener,
                activity.getString(R.string.dismiss_text)
            )
        } else {
            loadingHelper.showLoader(bralatiaLoader, loader, activity)
            ApiClient.createService(AuthService::class.java, selectedSchool.productUrl!!)
                .getOtpExpiry(lastUserName)
                .enqueue(object : Callback<OTPExpiry> {
                    override fun onResponse(
                        call: Call<OTPExpiry>,
                        response: Response<OTPExpiry>
                    ) {
                        loadingHelper.hideLoader(bralatiaLoader, activity)
                        if (response.isSuccessful) {
                            val otpExpiryBody = response.body()
                            // Only an explicit expired = true blocks the user; a missing body or a
                            // null or false flag lets them go on.
                            if (otpExpiryBody?.expired == true) {
                                showErrorSnackbar(
                                    activity,
                                    constraintLayout, activity.getString(R.string.expired_otp_message),
                                    dismissListener,
                                    activity.getString(R.string.dismiss_text)
                                )
                            } else {
                                val fragment = findFragment("PASSWORD_RESET_FRAGMENT").fragment
                                showFragment(fragment, activity)
                            }
                        } else {
                            // An error status offers retry, which reruns verifyOtp with the same
                            // code and views.
                            showErrorSnackbar(
                                activity,
                                constraintLayout, activity.getString(R.string.fail_otp_message),
                                retryListener,
                                activity.getString(R.string.retry_action)
                            )
                        }
                    }

                    override fun onFailure(call: Call<OTPExpiry>, t: Throwable) {
                        loadingHelper.hideLoader(bralatiaLoader, activity)
                        showErrorSnackbar(
                            activity,
                            constraintLayout, activity.getString(R.string.network_error),
                            retryListener,
                            activity.getString(
                                R.string.retry_action
                            )
                        )
                    }
                })
        }
    }

    /**
     * Exchanges an authorization code for a user at the selected school's confirm endpoint; only a
     * PARENT user completes login and opens the dashboard. Every other outcome calls signOut and
     * shows an alert dialog whose action does nothing.
     */
    fun loginWithAuthCode(
        activity: LoginActivity,
        authCode: String,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        signOut: () -> Unit
    ) {
        // The code is appended as the query parameter of the confirm path; a null product URL is
        // passed as an empty base.
        val userCall = ApiClient.createService(
            AuthService::class.java,
            selectedSchool.productUrl ?: ""
        ).getUser("api/v1/oauth/confirm?code=$authCode")
        // The loader appears only after the call has been built, just before it is enqueued.
        loadingHelper.showLoader(bralatiaLoader, loader, activity)

        userCall.enqueue(object : Callback<User> {
            override fun onFailure(call: Call<User>, t: Throwable) {
                // signOut runs on each path that does not reach the dashboard, including this
                // transport failure.
                signOut()
                loadingHelper.hideLoader(bralatiaLoader, activity)
                showAlertDialog(
                    activity,
                    activity.getString(R.string.network_error),
                    activity.getString(R.string.failed_to_login),
                    AuthNetworkErrorAction
                )
            }

            override fun onResponse(call: Call<User>, response: Response<User>) {
                loadingHelper.hideLoader(bralatiaLoader, activity)
                val loggedUser = response.body()
                // A missing body counts as failure even when the status is successful.
                if (response.isSuccessful && loggedUser != null) {
                    if (loggedUser.userType != "PARENT") {
                        signOut()
                        showAlertDialog(
                            activity,
                            activity.getString(R.string.wrong_user_type),
                            activity.getString(R.string.user_type_mismatch_error),
                            AuthWrongUserTypeAction
                        )
                    } else {
                        // Takes the school selected at the moment the response arrives and passes
                        // it to finalizeLogin.
                        val currentSchool = selectedSchool
                        runBlocking {
                            finalizeLogin(activity, loggedUser, currentSchool)
                        }
                        activity.navigateToDashboard(200)
                    }
                } else {
                    signOut()
                    showAlertDialog(
                        activity,
                        activity.getString(R.string.failed_to_find_result),
                        activity.getString(R.string.failed_to_login),
                        AuthFailedAction
                    )
                }
            }
        })

    }

    /**
     * Final recovery step: checks the new password and its confirmation, then sends lastUserName,
     * the trimmed password and the stored recovery code. A confirmed change shows a toast and
     * returns to the login screen.
     */
    fun changePassword(
        activity: LoginActivity,
        passwordField: EditText,
        passwordLayout: TextInputLayout,
        confirmPasswordField: EditText,
        confirmPasswordLayout: TextInputLayout,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        constraintLayout: ConstraintLayout
    ) {
        val dismissListener: View.OnClickListener = DashboardSnackbarAckListener.instance
        val retryListener = PasswordChangeListener(
            this,
            activity,
            passwordField,
            passwordLayout,
            confirmPasswordField,
            confirmPasswordLayout,
            bralatiaLoader,
            loader,
            constraintLayout
        )

        // Both checks run before the test, so both layouts can show their errors at the same time.
        val isPasswordValid =
            ApiClient.validatePassword(activity, passwordField, passwordLayout)
        val passwordsMatch = ApiClient.validatePasswordMatch(
            activity,
            passwordField, confirmPasswordField,
            confirmPasswordLayout
        )

        if (isPasswordValid && passwordsMatch) {
            loadingHelper.showLoader(bralatiaLoader, loader, activity)
            // Relies on requestPasswordRecovery and verifyOtp having run, since the name and the
            // code come from the state they stored.
            ApiClient.createService(AuthService::class.java, selectedSchool.productUrl!!)
                .changePassword(lastUserName, passwordField.text.trim().toString(), passwordRecovery.code)
                .enqueue(object : Callback<PasswordChange> {
                    // Only a transport failure offers retry here; retryListener reruns
                    // changePassword with the same fields.
                    override fun onFailure(call: Call<PasswordChange>, t: Throwable) {
                        loadingHelper.hideLoader(bralatiaLoader, activity)
                        showErrorSnackbar(
                            activity,
                            constraintLayout, activity.getString(R.string.network_error),
                            retryListener,
                            activity.getString(R.string.retry_action)
                        )
                    }

                    override fun onResponse(
                        call: Call<PasswordChange>,
                        response: Response<PasswordChange>
                    ) {
                        loadingHelper.hideLoader(bralatiaLoader, activity)
                        if (response.isSuccessful) {
                            val passwordChangeResults = response.body()
                            // Only changed == true counts as success; a null body or a false flag
                            // shows the same error as a failed status.
                            if (passwordChangeResults?.changed == true) {
                                val message: String =
                                    activity.resources.getString(R.string.password_changed_message)
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                                val fragment = findFragment("LOGIN_FRAGMENT").fragment
                                showFragment(fragment, activity)
                            } else {
                                showErrorSnackbar(
                                    activity,
                                    constraintLayout,
                                    activity.getString(R.string.password_change_error_text),
                                    dismissListener,
                                    activity.getString(R.string.dismiss_text)
                                )
                            }
                        } else {
                            // Server rejections offer dismiss only, with the same text as an
                            // unconfirmed change.
                            showErrorSnackbar(
                                activity,
                                constraintLayout,
                                activity.getString(R.string.password_change_error_text),
                                dismissListener,
                                activity.getString(R.string.dismiss_text)
                            )
                        }

                    }

                })
        }
    }
}
