/*
 * Stand-in for Google sign-in's GoogleSignInOptions (not Google's service): the sign-in screen
 * asks for nothing beyond the account, so there is nothing to choose.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
