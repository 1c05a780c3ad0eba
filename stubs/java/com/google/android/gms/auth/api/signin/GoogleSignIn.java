/*
 * Stand-in for Google Sign-In (play-services-auth, not served here). The chooser's answer signs in
 * a stand-in user made from the chosen account name: a stable numeric id derived from the name and
 * a fresh id token. No answer or no account name is the user's cancel (status 12501).
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        long id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE;
        return new Task<>(new GoogleSignInAccount(name, String.valueOf(id), UUID.randomUUID().toString()), null);
    }
}
