/*
 * Starts Google sign-in when clicked: it builds sign-in options asking for an ID token, a server
 * auth code and the email, and then launches the sign-in intent through the host activity.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.bralatia.safsmsparent.activities.LoginActivity;

public final class GoogleSignInClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public GoogleSignInClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(final View view) {
        LoginActivity context = fragment.context;
        // The same client id string is passed for both the ID token and the server auth code
        // requests.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        context.googleSignInClient = GoogleSignIn.getClient(context, options);
        Intent signInIntent = fragment.context.googleSignInClient.getSignInIntent();
        // The null argument means no launch options are given; the sign-in result goes to whatever
        // callback the activity registered for this launcher, not to this listener.
        fragment.context.activityResultLauncher.launch(signInIntent, null);
    }
}
