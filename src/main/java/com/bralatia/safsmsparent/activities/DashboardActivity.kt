/*
 * Hosts the parent dashboard. onCreate checks the stored user and school preferences and loads
 * them, plus any students from the launching intent, into DashboardViewModel. It may then schedule
 * or show a survey prompt, register the screens in the view model's backStack and fragmentMap,
 * wire the toolbar, drawer and bottom bar, show the profile screen and build the app tour list.
 * Navigation goes through viewModel.showFragment, and onBackPressed walks previousFragment links
 * back towards the profile screen. Payment results arrive in onActivityResult under request code
 * 4199. Image picking, cropping and permission replies are handled there and in
 * onRequestPermissionsResult only while imagePickerEnabled is set.
 */
package com.bralatia.safsmsparent.activities

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider

import app.session.PreferenceKeys
import app.parent.core.actions.BottomNavListener
import app.ui.actions.LogoutSuspend
import app.parent.core.actions.TourStepListener
import app.dashboard.DashboardViewModel
import app.fragments.ChangePasswordFragment
import app.fragments.CommentBasedFragment
import app.fragments.NotificationsFragment
import app.fragments.ProfileFragment
import app.fragments.ResultsFragment
import app.dashboard.ui.UserGuideFragment
import app.dashboard.ui.UserGuideStepsFragment
import app.dashboard.payments.InvoiceFragment
import app.dashboard.payments.PaymentErrorFragment
import app.dashboard.payments.PaymentFragment
import app.dashboard.payments.PaymentHistoryFragment
import app.dashboard.payments.PaymentItemFragment
import app.dashboard.payments.PaymentSuccessFragment
import app.prefs.SnackbarDismissListener
import app.prefs.retrievePref
import app.prefs.showErrorSnackbar
import app.api.ApiClient

import com.flutterwave.raveandroid.RavePayActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.rupins.drawercardbehaviour.CardDrawerLayout
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.models.PrefBundle
import com.bralatia.safsmsparent.models.SAFFragment
import com.bralatia.safsmsparent.models.SchoolEntity
import com.bralatia.safsmsparent.models.Student
import com.bralatia.safsmsparent.models.TourModel
import com.bralatia.safsmsparent.models.User

import g.k.a.g_2
import g.k.a.i_2

import java.io.File
import java.util.Date
import java.util.LinkedList

import kotlinx.coroutines.runBlocking

import org.json.JSONObject

import r.a.a.a.f_2

//TODO: REFACTOR THE WHOLE ACTIVITY
class DashboardActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the user, school, students, fragment registries and current fragment; because it comes
     * from ViewModelProvider it outlives configuration changes of this activity.
     */
    lateinit var viewModel: DashboardViewModel
    /**
     * Read only inside the imagePickerEnabled checks in onActivityResult and
     * onRequestPermissionsResult, so it must be initialised before that flag is set to true.
     */
    lateinit var imagePicker: g.g.a.a
    lateinit var menuToolbar: Toolbar
    lateinit var drawer: CardDrawerLayout
    lateinit var paymentLayout: ConstraintLayout
    lateinit var navView: NavigationView
    /**
     * Holds the most recently created tour prompt; null until showTourStep first runs.
     */
    var guidePrompt: f_2? = null
    /**
     * Its b field is set to the collector key just before the survey task is started in onCreate.
     */
    val surveyPrompt: i_2 = i_2()
    /**
     * While false, both result callbacks skip their image picker branches entirely.
     */
    var imagePickerEnabled: Boolean = false
    lateinit var firestore: FirebaseFirestore
    /**
     * Filled in onCreate; showTourStep indexes into it and uses its last element to end the tour,
     * so it must not be empty when the tour runs.
     */
    val tourSteps = LinkedList<TourModel>()
    /**
     * Views found by findCachedView, keyed by resource id; only non-null lookups are stored.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * stepIndex is the index into tourSteps, which onCreate fills in the order profile, results,
     * payment, notifications, side menu. An index past the end finishes the tour by clicking the
     * last step's target instead of showing a prompt.
     */
    fun showTourStep(stepIndex: Int) {
        if (stepIndex >= tourSteps.size) {
            tourSteps.last.target.performClick()
            return
        }

        val title = tourSteps[stepIndex].title
        val description = tourSteps[stepIndex].description
        val target = tourSteps[stepIndex].target

        val listener = TourStepListener(this, stepIndex)

        //Create Prompt Using Library
        val tourPrompt: f_2 =
            f_2(this, target, null)
        tourPrompt.O = 2
        tourPrompt.P = 1
        tourPrompt.setTitle(title)
        // Only the title is required; a null description leaves the prompt without content text.
        if (description != null) {
            tourPrompt.setContentText(description)
        }
        tourPrompt.N = listener
        // Stored in guidePrompt before display, replacing the prompt of any earlier step.
        guidePrompt = tourPrompt
        tourPrompt.d()
    }

    /**
     * Handles two independent kinds of result in turn: the payment result for request code 4199,
     * then, whenever imagePickerEnabled is true, image picker results for codes 200 and 203. The
     * image branch runs after the payment branch whichever one matched, so it relies only on its
     * own request code checks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Payment results are handled only when an Intent came back; a 4199 result with null data
        // falls through to super.
        if (requestCode == 4199 && data != null) {
            // The response extra is put into the snackbar text; if it is absent the template
            // renders it as null.
            val error = data.getStringExtra("response")
            // Success switches to the PAYMENT_SUCCESS_FRAGMENT entry; error and cancel stay on the
            // current screen and show a snackbar on paymentLayout. Any other result code is
            // ignored.
            if (resultCode == RavePayActivity.RESULT_SUCCESS) {
                //Handle FlwSuccess
                viewModel.showFragment(
                    viewModel.getFragment("PAYMENT_SUCCESS_FRAGMENT").fragment,
                    this
                )
            } else if (resultCode == RavePayActivity.RESULT_ERROR) {
                //Handle Error
                showErrorSnackbar(
                    this,
                    paymentLayout,
                    "ERROR $error",
                    SnackbarDismissListener.instance,
                    resources.getString(R.string.dismiss_text)
                )
            } else if (resultCode == RavePayActivity.RESULT_CANCELLED) {
                //Handle Cancellation
                showErrorSnackbar(
                    this,
                    paymentLayout,
                    "CANCELLED $error",
                    SnackbarDismissListener.instance,
                    resources.getString(R.string.dismiss_text)
                )
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

        // Runs for every request code, including 4199, once the picker is enabled.
        if (imagePickerEnabled) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("ImagePicker", "handleActivityResult: 1")
                val imageUri: Uri
                // Request code 200 is the picker launch started from onRequestPermissionsResult.
                if (requestCode == 200) {
                    Log.d("ImagePicker", "handleActivityResult: 2")
                    // A result with no Intent or no data Uri counts as a camera capture, as does
                    // any result whose action is ACTION_IMAGE_CAPTURE; for example, a camera app
                    // returning null data gives true here.
                    val isCaptureIntentImage: Boolean = if (data == null || data.data == null) {
                        true
                    } else {
                        val action = data.action
                        action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
                    }
                    // Captures are read from the fixed name a_4 inside the images folder under the
                    // picker context's filesDir; picked images use the returned Uri directly.
                    imageUri = if (isCaptureIntentImage || data!!.data == null) {
                        // Image was captured using MediaStore.ACTION_IMAGE_CAPTURE.
                        Uri.fromFile(
                            File(
                                imagePicker.c.filesDir,
                                "images/" + g.g.a.a.a_4
                            )
                        )
                    } else {
                        data.data!!
                    }
                    // Only for captures: every file in the images folder whose name differs from
                    // a_4 is deleted, so only the current capture's name survives there.
                    if (isCaptureIntentImage) {
                        // Remove older captures, keeping the current one.
                        val imageFolder =
                            File(imagePicker.c.filesDir, "images")
                        if (imageFolder.exists()) {
                            if (imageFolder.isDirectory) {
                                if (imageFolder.listFiles().isNotEmpty()) {
                                    val files = imageFolder.listFiles()
                                    for (file in files) {
                                        if (file.name != g.g.a.a.a_4) {
                                            file.delete()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    val outputFile = File(imageUri.path)
                    Log.d("ImagePicker", "handlePickedImageResult: " + imageUri)
                    // Hands the final Uri to the picker's callback.
                    imagePicker.b.a(imageUri)
                } else if (requestCode == 203) {
                    // handleCroppedImageResult
                    Log.d("ImagePicker", "handleCroppedImageResult: ")
                    // Request code 203 carries the crop output as a Parcelable extra; the cast
                    // throws if data is null, the extra is missing or it has another type.
                    imageUri = (data?.getParcelableExtra<Parcelable>("CROP_IMAGE_EXTRA_RESULT")
                            as g.l.a.a.d_2).r

                    Log.d("ImagePicker", "deletePreviouslyCroppedFiles: $imageUri")

                    // Every file in the app cache directory whose name differs from the cropped
                    // image's last path segment is deleted, so only files with that exact name
                    // remain in the cache directory.
                    val filename = imageUri.lastPathSegment
                    val cacheDir = imagePicker.c.cacheDir
                    Log.d(
                        "ImagePicker",
                        "deletePreviouslyCroppedFiles: " + cacheDir.exists() + " " + cacheDir.isDirectory
                    )
                    if (cacheDir.exists()) {
                        if (cacheDir.isDirectory) {
                            Log.d(
                                "ImagePicker",
                                "deletePreviouslyCroppedFiles: $cacheDir"
                            )
                            Log.d(
                                "ImagePicker",
                                "deletePreviouslyCroppedFiles: " + cacheDir.listFiles().size
                            )
                            if (cacheDir.listFiles().isNotEmpty()) {
                                val files = cacheDir.listFiles()
                                for (file in files) {
                                    Log.d(
                                        "ImagePicker",
                                        "deletePreviouslyCroppedFiles: " + file.name
                                    )
                                    if (file.name != filename) {
                                        file.delete()
                                    }
                                }
                            }
                        }
                    }
                    val outputFile = File(imageUri.path)
                    imagePicker.b.a(imageUri)
                }
            } else {
                Log.d("ImagePicker", "handleActivityResult: $resultCode")
                // Non-OK results are only logged, with an extra line for 204; nothing is passed to
                // the picker.
                if (resultCode == 204) {
                    // handleCropError
                    Log.d("ImagePicker", "onActivityResult: Image picker Error")
                }
            }
        }
    }

    /**
     * Back resolves in priority order: an open drawer closes first, then an open term selector is
     * hidden, then the current screen's previousFragment is shown. Only a screen with no previous
     * entry, or one not found in fragmentMap, sends the whole task to the background instead of
     * finishing the activity.
     */
    override fun onBackPressed() {
        val dest = viewModel.currentFragment
        // Looks up the entry by Fragment instance, the key onCreate uses when filling fragmentMap.
        val saf = viewModel.fragmentMap[dest]

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            if (viewModel.termSelectorOpen) {
                viewModel.hideTermSelector()
            } else {
                if (saf?.previousFragment == null) {
                    moveTaskToBack(true)
                } else {
                    viewModel.showFragment(
                        saf.previousFragment!!.fragment ,
                        this
                    )
                }
            }
        }
    }

    /**
     * The login guard returns early, so none of the later setup runs when the stored session is
     * incomplete.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        viewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)

        val userKey = retrievePref(
            this,
            PreferenceKeys.userKey
        )
        val schoolKey = retrievePref(
            this,
            PreferenceKeys.schoolKey
        )

        // Both stored JSON strings are needed; if either is null or empty the session is cleared
        // synchronously with runBlocking, LoginActivity is started and this activity finishes
        // before any UI setup.
        if (userKey.isNullOrEmpty() || schoolKey.isNullOrEmpty()) {
            runBlocking(block = LogoutSuspend(this))
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        // The stored preferences are JSON that Gson maps onto User and SchoolEntity.
        viewModel.user = Gson().fromJson(userKey, User::class.java)
        viewModel.school = Gson().fromJson(schoolKey, SchoolEntity::class.java)

        // Students passed in with the launching intent
        try {
            // The extra is keyed by PrefBundle's simple class name; when it is absent Gson returns
            // null and the student list is left untouched. Malformed JSON throws and is only
            // printed, which also leaves the list as it was.
            val studentBundle: PrefBundle? =
                Gson().fromJson(intent.getStringExtra(PrefBundle::class.java.simpleName), PrefBundle::class.java)

            val studentRecords: List<Student>? = studentBundle?.students
            if (studentRecords != null) {
                // Replaces rather than appends, so loading the same intent again does not
                // duplicate students in the shared view model.
                viewModel.students.clear()
                viewModel.students.addAll(studentRecords)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        //Show Survey to Parent
        val surveyTitle: String = String.format(
            resources.getString(R.string.sm_prompt_title_text),
            resources.getString(R.string.app_name)
        )
        val surveyMessage =
            resources.getString(R.string.sm_prompt_message_text)

        // Survey timings are in milliseconds; delayToTakeTime (259200000) is three days and is
        // added to the current time to form the next prompt date.
        val delayToTakeTime = 259200000L
        val promptDelayToTakeTimeExpirationTime = 7884000000L
        val promptPosReactionTTL = 1814400000L
        val strategy = 5
        val options = arrayOf<JSONObject>()

        val ctx = applicationContext
        // The prompt date lives in the survey library's own shared preferences file, so it
        // persists across launches.
        val sp = ctx.getSharedPreferences("com.surveymonkey.surveymonkeyandroidsdk", Context.MODE_PRIVATE)
        val now = Date()
        val nowMilli = now.time
        val connectivityManager =
            ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo

        // Offline launches always push the prompt date to now plus delayToTakeTime, overwriting
        // any stored date, so the prompt can only appear on a later online launch.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            // No access to internet. so prompt to user should be shown later!
            sp.edit().putLong(
                "com.surveymonkey.surveymonkeyandroidsdk.promptdate",
                nowMilli + delayToTakeTime
            )
                .commit()
        } else {
            val promptDelayTime = sp.getLong(
                "com.surveymonkey.surveymonkeyandroidsdk.promptdate",
                0L
            )
            // Online with no stored date (0), this visit only schedules the prompt. Example: a
            // first online launch at time T stores T + 259200000; a later online launch after that
            // moment takes the next branch and shows the prompt, while one before it does nothing.
            if (promptDelayTime == 0L) {
                sp.edit()
                    .putLong(
                        "com.surveymonkey.surveymonkeyandroidsdk.promptdate",
                        nowMilli + delayToTakeTime
                    )
                    .commit()
            } else if (promptDelayTime < nowMilli) {
                // Prompt to user

                surveyPrompt.b = "SURVEY_COLLECTOR_HASH"

                // The same collector key is stored in surveyPrompt.b and passed to the task, which
                // is executed with a URL built from surveyPrompt.b and surveyPrompt.c.
                g_2(
                    surveyPrompt, this, surveyTitle, surveyMessage,
                    ctx, nowMilli, promptDelayToTakeTimeExpirationTime, strategy, "SURVEY_COLLECTOR_HASH",
                    options, promptPosReactionTTL
                ).execute(
                    ApiClient.buildUrl(
                        surveyPrompt.b,
                        surveyPrompt.c
                    )
                )
            }
        }

        firestore = FirebaseFirestore.getInstance()

        // Each screen is wrapped in a SAFFragment and registered twice: by name in backStack and
        // by Fragment instance in fragmentMap, which onBackPressed reads. The last constructor
        // argument links each entry to another one; the profile entry has null there, making it
        // the root.
        val profileFragment = SAFFragment(
            this,
            "PROFILE_FRAGMENT",
            ProfileFragment(),
            null
        )
        viewModel.backStack["PROFILE_FRAGMENT"] = profileFragment
        viewModel.fragmentMap[profileFragment.fragment] = profileFragment

        // The links form a tree: change password, results, payment, notifications and user guide
        // point to profile; comments to results; history, success and error to payment; item to
        // history; invoice to success; guide steps to guide.
        val changePasswordFragment = SAFFragment(
            this,
            "CHANGE_PASSWORD_FRAGMENT",
            ChangePasswordFragment(),
            profileFragment
        )
        viewModel.backStack["CHANGE_PASSWORD_FRAGMENT"] =
            changePasswordFragment
        viewModel.fragmentMap[changePasswordFragment.fragment] =
            changePasswordFragment

        val scoresFragment = SAFFragment(
            this,
            "RESULTS_FRAGMENT",
            ResultsFragment(),
            profileFragment
        )
        viewModel.backStack["RESULTS_FRAGMENT"] = scoresFragment
        viewModel.fragmentMap[scoresFragment.fragment] = scoresFragment

        val commentsFragment = SAFFragment(
            this,
            "COMMENTS_FRAGMENT",
            CommentBasedFragment(),
            scoresFragment
        )
        viewModel.backStack["COMMENTS_FRAGMENT"] = commentsFragment
        viewModel.fragmentMap[commentsFragment.fragment] = commentsFragment

        val paymentFragment = SAFFragment(
            this,
            "PAYMENT_FRAGMENT",
            PaymentFragment(),
            profileFragment
        )
        viewModel.backStack["PAYMENT_FRAGMENT"] = paymentFragment
        viewModel.fragmentMap[paymentFragment.fragment] = paymentFragment

        val paymentHistFragment = SAFFragment(
            this,
            "PAYMENT_HISTORY_FRAGMENT",
            PaymentHistoryFragment(),
            paymentFragment
        )
        viewModel.backStack["PAYMENT_HISTORY_FRAGMENT"] = paymentHistFragment
        viewModel.fragmentMap[paymentHistFragment.fragment] = paymentHistFragment

        val paymentItemFragment = SAFFragment(
            this,
            "PAYMENT_ITEM_FRAGMENT",
            PaymentItemFragment(),
            paymentHistFragment
        )
        viewModel.backStack["PAYMENT_ITEM_FRAGMENT"] = paymentItemFragment
        viewModel.fragmentMap[paymentItemFragment.fragment] = paymentItemFragment

        val paymentSuccessFragment = SAFFragment(
            this,
            "PAYMENT_SUCCESS_FRAGMENT",
            PaymentSuccessFragment(),
            paymentFragment
        )
        viewModel.backStack["PAYMENT_SUCCESS_FRAGMENT"] = paymentSuccessFragment
        viewModel.fragmentMap[paymentSuccessFragment.fragment] = paymentSuccessFragment

        val paymentErrorFragment = SAFFragment(
                this,
                "PAYMENT_ERROR_FRAGMENT",
                PaymentErrorFragment(),
                paymentFragment
        )
        viewModel.backStack["PAYMENT_ERROR_FRAGMENT"] = paymentErrorFragment
        viewModel.fragmentMap[paymentErrorFragment.fragment] = paymentErrorFragment

        val paymentInvoiceFragment = SAFFragment(
            this,
            "PAYMENT_INVOICE_FRAGMENT",
            InvoiceFragment(),
            paymentSuccessFragment
        )
        viewModel.backStack["PAYMENT_INVOICE_FRAGMENT"] = paymentInvoiceFragment
        viewModel.fragmentMap[paymentInvoiceFragment.fragment] = paymentInvoiceFragment

        val notificationsFragment = SAFFragment(
            this,
            "NOTIFICATIONS_FRAGMENT",
            NotificationsFragment(),
            profileFragment
        )
        viewModel.backStack["NOTIFICATIONS_FRAGMENT"] = notificationsFragment
        viewModel.fragmentMap[notificationsFragment.fragment] = notificationsFragment

        val guideFragment = SAFFragment(
            this,
            "USER_GUIDE_FRAGMENT",
            UserGuideFragment(),
            profileFragment
        )
        viewModel.backStack["USER_GUIDE_FRAGMENT"] = guideFragment
        viewModel.fragmentMap[guideFragment.fragment] = guideFragment

        val guideStepFragment = SAFFragment(
            this,
            "USER_GUIDE_STEPS_FRAGMENT",
            UserGuideStepsFragment(),
            guideFragment
        )
        viewModel.backStack["USER_GUIDE_STEPS_FRAGMENT"] = guideStepFragment
        viewModel.fragmentMap[guideStepFragment.fragment] = guideStepFragment


        // The toolbar becomes the action bar, which is where onCreateOptionsMenu and
        // onOptionsItemSelected take effect.
        val toolbar = findViewById<Toolbar>(R.id.mainToolbar)
        setSupportActionBar(toolbar)

        // findCachedView returns a nullable View; the cast throws if the id is missing from
        // activity_main.
        drawer = findCachedView(R.id.drawerLayout) as CardDrawerLayout

        // The toggle ties the toolbar's navigation button to the drawer; syncState matches the
        // icon to the drawer's current open state.
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.nav_drawer_open, R.string.nav_drawer_close
        )

        drawer.addDrawerListener(toggle)
        toggle.syncState()

        //Listen for item selections on the in-app bottom navigation bar
        (findCachedView(R.id.bottomBar) as BottomNavigationView)
            .setOnItemSelectedListener(
                BottomNavListener(
                    this
                )
            )

        // The activity itself receives drawer item taps in onNavigationItemSelected.
        navView = findCachedView(R.id.nav_view) as NavigationView
        menuToolbar = findCachedView(R.id.mainToolbar) as Toolbar
        navView.setNavigationItemSelectedListener(
            this
        )

        // Configure the card behaviour of the start drawer
        val scaleGravity = drawer.z(GravityCompat.START)
        // Each of the three blocks below takes the key from drawer.z for the start gravity, adds a
        // new object from drawer.c(null) to drawer.U only when that key is absent, then sets
        // fields on the object it got.
        val scaleSetting: CardDrawerLayout.c
        if (!drawer.U.containsKey(scaleGravity)) {
            scaleSetting = drawer.c(null)
            drawer.U[scaleGravity] = scaleSetting
        } else {
            scaleSetting = drawer.U[scaleGravity]
        }
        scaleSetting.a = 1.0f
        scaleSetting.b = 0
        scaleSetting.d = 0.0f

        val cornerGravity = drawer.z(GravityCompat.START)
        val cornerSetting: CardDrawerLayout.c
        if (!drawer.U.containsKey(cornerGravity)) {
            cornerSetting = drawer.c(null)
            drawer.U[cornerGravity] = cornerSetting
        } else {
            cornerSetting = drawer.U[cornerGravity]
        }
        cornerSetting.e = 4.0f

        val elevationGravity = drawer.z(GravityCompat.START)
        val elevationSetting: CardDrawerLayout.c
        if (!drawer.U.containsKey(elevationGravity)) {
            elevationSetting = drawer.c(null)
            drawer.U[elevationGravity] = elevationSetting
        } else {
            elevationSetting = drawer.U[elevationGravity]
        }
        elevationSetting.b = 0
        elevationSetting.d = 0.0f
        elevationSetting.c = 20.0f

        // The profile entry is the first screen shown and the root of back navigation.
        viewModel.showFragment(viewModel.getFragment("PROFILE_FRAGMENT").fragment, this)

        // Targets are looked up after setContentView, so each TourModel holds the view in the
        // current layout that its prompt points at.
        tourSteps.clear()

        val profileTour = TourModel(
            resources.getString(R.string.profile_text),
            getString(R.string.profile_tour_text),
            findViewById(R.id.profile)
        )
        tourSteps.add(profileTour)

        val resultsTour = TourModel(
            resources.getString(R.string.results_text),
            getString(R.string.results_tour_text),
            findViewById(R.id.results)
        )
        tourSteps.add(resultsTour)

        val paymentTour = TourModel(
            resources.getString(R.string.payment_text),
            getString(R.string.payment_tour_text),
            findViewById(R.id.payment)
        )
        tourSteps.add(paymentTour)

        val notificationsTour = TourModel(
            resources.getString(R.string.notifications),
            resources.getString(R.string.notification_tour_text),
            findViewById(R.id.notifications)
        )
        tourSteps.add(notificationsTour)


        // The side menu target is the toolbar's child at index 1, found by position rather than
        // id, so changing the toolbar's children changes which view the last step points at and
        // which view showTourStep clicks to end the tour.
        val sideMenuTour = TourModel(
            getString(R.string.side_menu_text),
            getString(R.string.ward_tour_text),
            (findCachedView(R.id.mainToolbar) as Toolbar).getChildAt(1)
        )
        tourSteps.add(sideMenuTour)

    }

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Handles share, app tour and user guide items, then always returns the superclass result
     * rather than true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.share -> {
                // The share text is the localized message, a newline, then the store link; the
                // message alone also titles the chooser.
                var shareMessage = resources.getString(R.string.share_message)
                shareMessage += "\n"

                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    shareMessage + "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=com.example.schoolapp"
                )
                shareIntent.type = "text/plain"
                startActivity(Intent.createChooser(shareIntent, shareMessage))
            }
            // The tour always starts from the first entry in tourSteps.
            R.id.appTour -> showTourStep(0)
            R.id.userGuide -> viewModel.showFragment(viewModel.getFragment("USER_GUIDE_FRAGMENT").fragment, this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On a grant, request codes 100 and 101 call imagePicker.c with true and false respectively,
     * and 2011 can start the picker with request code 200, which onActivityResult then handles.
     * Any denial or empty result for these codes shows the canceling toast. All of this runs only
     * while imagePickerEnabled is true.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (imagePickerEnabled) {
            Log.d("ImagePicker", "handlePermission: $requestCode")
            if (requestCode == 100) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.c(true)
                } else {
                    Toast.makeText(imagePicker.c, R.string.canceling, Toast.LENGTH_SHORT)
                        .show()
                }
            }
            if (requestCode == 101) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.c(false)
                } else {
                    Toast.makeText(imagePicker.c, R.string.canceling, Toast.LENGTH_SHORT)
                        .show()
                }
            }
            if (requestCode == 2011) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Even after 2011 is granted, the camera permission is checked separately; if
                    // it is still missing, the permissions from imagePicker.b() are requested
                    // again under 2011, so this method runs once more.
                    if (ContextCompat.checkSelfPermission(
                            imagePicker.c, Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        imagePicker.c.requestPermissions(
                            imagePicker.b(),
                            2011
                        )
                    } else {
                        val captureIntent =
                            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        val pickerIntent =
                            imagePicker.a()
                        // captureIntent is only used to check that some app can take a picture;
                        // the Intent actually launched is the one from imagePicker.a().
                        if (captureIntent.resolveActivity(imagePicker.c.packageManager) != null) {
                            imagePicker.c.startActivityForResult(pickerIntent, 200)
                        }
                    }
                } else {
                    Toast.makeText(imagePicker.c, R.string.canceling, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * Copies a payment transaction reference to the clipboard as plain text labelled
     * TRANSACTION_REF and confirms with a short toast.
     */
    fun copyTransactionRef(transactionRef: String) {
        val clipboard: ClipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("TRANSACTION_REF", transactionRef)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(
            this,
            resources.getString(R.string.trxf_message),
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Every drawer item only closes the drawer; returning true marks the tapped item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle nav menu on main menu
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Returning true shows the nav_drop_down menu, whose items onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.nav_drop_down, menu)
        return true
    }

    /**
     * Returns a view by id, storing non-null results in viewCache so later calls skip
     * findViewById. A missing id returns null and is looked up again on each call. Cached views
     * belong to the current content view, so this must only be called after setContentView.
     */
    private fun findCachedView(id: Int): View? {
        return when (val cached = viewCache[id]) {
            null -> {
                val view = findViewById<View>(id)
                when (view) {
                    null -> null
                    else -> {
                        viewCache[id] = view
                        view
                    }
                }
            }
            else -> cached
        }
    }
}
