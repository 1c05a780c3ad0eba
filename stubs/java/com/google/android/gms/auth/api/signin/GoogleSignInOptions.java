/*
 * Stand-in for Google Sign-In's options (play-services-auth, not served here): the default
 * sign-in, which asks for the account's id, email and id token.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
}
