// Stand-in for Google Sign-In's GoogleSignInClient: gives the sign-in intent (action
// "com.google.android.gms.auth.SIGN_IN"; its result carries the String extra "serverAuthCode",
// see GoogleSignIn) and signs out at once. Not the real library.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", options.serverAuthCodeClientId);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
