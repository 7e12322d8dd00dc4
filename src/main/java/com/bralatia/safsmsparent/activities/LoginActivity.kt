/*
 * Runs the sign-in flow. onCreate registers six screens in the shared LoginViewModel, each wrapped
 * in an SAFFragment with an optional previous screen. Every screen is stored by name in backStack
 * and by instance in fragmentsByInstance. The view model's showFragment displays them, starting
 * with the splash screen. Back presses walk the previous-screen links, activity results are routed
 * to LoginResultHandler, and navigateToDashboard opens DashboardActivity, optionally passing the
 * wards along as JSON.
 */
package com.bralatia.safsmsparent.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dashboard.LoginViewModel
import app.fragments.OnboardingFragment
import app.login.EmailFragment
import app.login.LoginFragment
import app.login.OtpFragment
import app.login.PasswordResetFragment
import app.login.SplashFragment
import app.ui.core.actions.LoginResultHandler
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.gson.Gson
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.models.PrefBundle
import com.bralatia.safsmsparent.models.SAFFragment

class LoginActivity : AppCompatActivity() {

    /**
     * Lets findCachedView call findViewById only once per view that exists; a null lookup is never
     * stored, so a missing id is searched for again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        const val NO_ACTION = 0
    }

    lateinit var viewModel: LoginViewModel
    lateinit var loadingIndicator: g.e.a.b.b.a.f.a
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    lateinit var googleSignInClient: GoogleSignInClient

    /**
     * Back navigation follows the previousFragment link of the screen now shown. Onboarding,
     * splash and login have no predecessor, so back sends the whole task to the background instead
     * of finishing the activity; from OTP, back shows the email screen, and a second press shows
     * login.
     */
    override fun onBackPressed() {
        val currentFragment = viewModel.currentFragment
        val fragment = viewModel.fragmentsByInstance[currentFragment]
        if (fragment?.previousFragment == null) {
            moveTaskToBack(true)
            return
        }
        viewModel.showFragment(fragment.previousFragment!!.fragment, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Scoped to this activity, so the same LoginViewModel instance is returned for this
        // activity's owner and survives configuration changes.
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        // Each screen is registered twice, by name in backStack and by instance in
        // fragmentsByInstance, which is what onBackPressed uses to map currentFragment to its
        // SAFFragment. A screen must be created before any screen that names it as predecessor.
        viewModel.apply {
            val onboardingFragment =
                SAFFragment(this@LoginActivity, "FT_FRAGMENT", OnboardingFragment(), null)
            backStack["FT_FRAGMENT"] = onboardingFragment
            fragmentsByInstance[onboardingFragment.fragment] = onboardingFragment

            val splashFragment =
                SAFFragment(this@LoginActivity, "SPLASH_FRAGMENT", SplashFragment(), null)
            backStack["SPLASH_FRAGMENT"] = splashFragment
            fragmentsByInstance[splashFragment.fragment] = splashFragment

            val loginFragment =
                SAFFragment(this@LoginActivity, "LOGIN_FRAGMENT", LoginFragment(), null)
            backStack["LOGIN_FRAGMENT"] = loginFragment
            fragmentsByInstance[loginFragment.fragment] = loginFragment

            // The email and password-reset screens lead back to login, and OTP leads back to the
            // email screen.
            val sendEmailFragment =
                SAFFragment(
                    this@LoginActivity,
                    "SEND_EMAIL_FRAGMENT",
                    EmailFragment(),
                    loginFragment
                )
            backStack["SEND_EMAIL_FRAGMENT"] = sendEmailFragment
            fragmentsByInstance[sendEmailFragment.fragment] = sendEmailFragment

            val otpFragment =
                SAFFragment(this@LoginActivity, "OTP_FRAGMENT", OtpFragment(), sendEmailFragment)
            backStack["OTP_FRAGMENT"] = otpFragment
            fragmentsByInstance[otpFragment.fragment] = otpFragment

            val passwordResetFragment = SAFFragment(
                this@LoginActivity, "PASSWORD_RESET_FRAGMENT", PasswordResetFragment(), loginFragment
            )
            backStack["PASSWORD_RESET_FRAGMENT"] = passwordResetFragment
            fragmentsByInstance[passwordResetFragment.fragment] = passwordResetFragment
        }

        // Registered in onCreate because the activity result API requires registration before the
        // activity starts; whatever is launched through activityResultLauncher reports back to
        // LoginResultHandler.
        activityResultLauncher = registerForActivityResult(
            StartActivityForResult(),
            LoginResultHandler(this@LoginActivity)
        )

        viewModel.showFragment(viewModel.findFragment("SPLASH_FRAGMENT").fragment, this@LoginActivity)
    }

    /**
     * Only intentAction 232 attaches the ward list; any other value, NO_ACTION included, starts
     * the dashboard with no extras.
     */
    fun navigateToDashboard(intentAction: Int) {
        val intent = Intent(this@LoginActivity, DashboardActivity::class.java)

        // After a login, hand the loaded wards over to the dashboard as JSON
        if (intentAction == 232) {
            val prefBundle = PrefBundle(viewModel.wards)
            // The extra key is the simple class name "PrefBundle", so the receiving side must read
            // that key and parse the JSON back with Gson.
            intent.putExtra(PrefBundle::class.java.simpleName, Gson().toJson(prefBundle))
        }

        startActivity(intent)
    }

    // Looks a view up by id and caches it once found
    fun findCachedView(viewId: Int): View? {
        // getOrElse does not store anything, so the lambda caches non-null views itself and
        // returns the possibly null lookup result as the value.
        return viewCache.getOrElse(viewId) {
            val view = findViewById<View>(viewId)

            if (view != null) {
                viewCache[viewId] = view
            }

            return@getOrElse view
        }
    }
}
