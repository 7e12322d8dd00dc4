// Stand-in for Google Sign-In's GoogleSignInAccount: holds the server auth code taken from the
// sign-in result (see GoogleSignIn). Not the real library.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String serverAuthCode;

    GoogleSignInAccount(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
