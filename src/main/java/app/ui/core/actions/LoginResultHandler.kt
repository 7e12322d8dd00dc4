package app.ui.core.actions

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.ui.actions.SignOutAction
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn

/**
 * Takes the Google sign-in result and logs in with its server auth code. A cancelled or failed
 * sign-in leaves the login screen as it is.
 */
class LoginResultHandler(private val activity: LoginActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        GoogleSignIn.getSignedInAccountFromIntent(result.data).addOnSuccessListener { account ->
            activity.viewModel.loginWithAuthCode(
                activity,
                account.serverAuthCode ?: "",
                activity.findViewById<RelativeLayout>(R.id.bralatiaLoader),
                activity.findViewById<ImageView>(R.id.loader),
                SignOutAction(activity)
            )
        }
    }
}
