// Stand-in for Google Sign-In's GoogleSignIn (a sign-in service, so a plain stand-in; no Google
// account is contacted). The sign-in intent (GoogleSignInClient.getSignInIntent(), action
// "com.google.android.gms.auth.SIGN_IN") is answered by whoever handles it - in tests, the test:
// the result Intent carries the server auth code as the String extra "serverAuthCode".
// getSignedInAccountFromIntent: null data or no "serverAuthCode" extra -> a failed Task
// (ApiException, status CANCELED, "Sign-in cancelled"); otherwise a successful Task with the
// account. Not the real library.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String EXTRA_SERVER_AUTH_CODE = "serverAuthCode";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra(EXTRA_SERVER_AUTH_CODE);
        if (code == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in cancelled")));
        }
        return Tasks.forResult(new GoogleSignInAccount(code));
    }
}
