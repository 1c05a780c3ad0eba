/*
 * Stand-in for the Facebook SDK's login manager (facebook-login, not served here). The login
 * screen answers with the person's name under AccountManager.KEY_ACCOUNT_NAME; the stand-in user
 * gets a stable numeric id derived from that name and a fresh token. A cancelled screen cancels.
 */
package com.facebook.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

/**
 * Unlike the Facebook SDK, which signs in against Facebook's servers, this stub builds the user
 * from the name the login screen returns and sets the current Profile before calling back.
 */
public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (name == null) {
                    callback.onError(new FacebookException("no user signed in"));
                } else {
                    // The low 63 bits of a name-based UUID, so one name always maps to the same
                    // non-negative id, where Facebook assigns ids itself.
                    long id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).getLeastSignificantBits() & Long.MAX_VALUE;
                    Profile.setCurrentProfile(new Profile(name));
                    callback.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString(), String.valueOf(id))));
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
