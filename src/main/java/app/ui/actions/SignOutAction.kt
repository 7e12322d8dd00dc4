/*
 * Callback that signs the login activity's Google sign-in client out when invoked.
 */
package app.ui.actions

import com.bralatia.safsmsparent.activities.LoginActivity

class SignOutAction(private val activity: LoginActivity): () -> Unit{
    override fun invoke() {
        activity.googleSignInClient.signOut()
    }
}
