// Stand-in for Google Sign-In's GoogleSignInOptions: a plain record of what the app asks for.
// Not the real library (see GoogleSignIn for how the stand-in signs in).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, null, false);

    final String idTokenClientId;
    final String serverAuthCodeClientId;
    final boolean email;

    GoogleSignInOptions(String idTokenClientId, String serverAuthCodeClientId, boolean email) {
        this.idTokenClientId = idTokenClientId;
        this.serverAuthCodeClientId = serverAuthCodeClientId;
        this.email = email;
    }

    public static class Builder {
        private String idTokenClientId;
        private String serverAuthCodeClientId;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            idTokenClientId = options.idTokenClientId;
            serverAuthCodeClientId = options.serverAuthCodeClientId;
            email = options.email;
        }

        public Builder requestIdToken(String serverClientId) { idTokenClientId = serverClientId; return this; }

        /**
         * This stub keeps whichever client ID comes last. The library rejects a server client ID
         * that differs from one already set by requestIdToken.
         */
        public Builder requestServerAuthCode(String serverClientId) { serverAuthCodeClientId = serverClientId; return this; }

        public Builder requestEmail() { email = true; return this; }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idTokenClientId, serverAuthCodeClientId, email);
        }
    }
}
