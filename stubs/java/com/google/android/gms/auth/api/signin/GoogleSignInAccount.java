/*
 * Stand-in for Google Sign-In's account (play-services-auth, not served here).
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    /**
     * Always holds the chosen account name, though the library gives an email only when it is
     * requested beyond DEFAULT_SIGN_IN.
     */
    private final String email;
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String email, String id, String idToken) {
        this.email = email;
        this.id = id;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
