/*
 * Runs Google Sign-In through an activity result. login records whether the result should only
 * bind and then launches the sign-in intent. onActivityResult turns the returned account into a
 * pending login, or reports a cancel or a failure, through the AbstractLogin helpers.
 */
package com.cyrorel.login;

import android.content.Intent;

import com.cyrorel.data.Account;
import com.cyrorel.utils.LogUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

/**
 * Google Sign-In. The result comes back through onActivityResult as {"type.google", email, id,
 * id token}.
 */
public class LoginGoogle extends AbstractLogin {
    private static final String TAG = "@CyroRel." + LoginGoogle.class.getSimpleName();
    private static final int REQUEST_CODE = 9001;
    private static final int SIGN_IN_CANCELLED = 12501;
    private static final LoginGoogle INSTANCE = new LoginGoogle();

    public static LoginGoogle getInstance() {
        return INSTANCE;
    }

    /**
     * @param mode 1 signs in; 3 signs in only to bind the Google account to the current account
     */
    public void login(int mode) {
        // Only mode 3 sets bind-only; mode 1 or any other value clears it before the sign-in
        // screen opens.
        bindOnly = mode == 3;
        getActivity().startActivityForResult(GoogleSignIn.getClient(getActivity(), GoogleSignInOptions.DEFAULT_SIGN_IN)
                .getSignInIntent(), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code belong to other callers and are ignored.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        try {
            // getResult either yields the signed-in account or throws ApiException, which routes
            // to the catch below.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            signedIn(pending(Account.TYPE_GOOGLE, account.getEmail(), account.getId(), account.getIdToken()));
        } catch (ApiException e) {
            LogUtil.e(TAG, "sign in failed", e);
            // Only the SIGN_IN_CANCELLED status is reported as a cancel; every other status code
            // counts as a failure.
            if (e.getStatusCode() == SIGN_IN_CANCELLED) {
                cancelled();
            } else {
                failed();
            }
        }
    }
}
