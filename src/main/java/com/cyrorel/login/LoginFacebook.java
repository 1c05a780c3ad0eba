/*
 * Signs in with Facebook, reading only the public profile, and turns the token and profile into a
 * pending account of type facebook. init initializes the SDK, registers one callback with the
 * shared LoginManager, and tells the caller whether the SDK is ready. start opens the login, and
 * onActivityResult hands results back to the callback manager.
 */
package com.cyrorel.login;

import android.content.Context;
import android.content.Intent;

import com.cyrorel.data.Account;
import com.cyrorel.utils.LogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

/**
 * Facebook login: {"type.facebook", name, user id, token, token for business}.
 */
public class LoginFacebook extends AbstractLogin {
    private static final String TAG = "@CyroRel." + LoginFacebook.class.getSimpleName();
    private static final LoginFacebook INSTANCE = new LoginFacebook();
    /**
     * Created on the first init and kept, so the LoginManager callback is registered only once.
     */
    private CallbackManager callbackManager;

    public static LoginFacebook getInstance() {
        return INSTANCE;
    }

    /**
     * @return whether the Facebook SDK could start
     */
    @Override
    public boolean init(Context context) {
        super.init(context);
        // Called on every init, and only afterwards is readiness checked.
        FacebookSdk.sdkInitialize(context);
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    AccessToken token = result.getAccessToken();
                    Profile profile = Profile.getCurrentProfile();
                    // With no current Profile, the user id is used as the display name.
                    signedIn(pending(Account.TYPE_FACEBOOK, profile == null ? token.getUserId() : profile.getName(),
                            token.getUserId(), token.getToken()));
                }

                @Override
                public void onCancel() {
                    cancelled();
                }

                @Override
                public void onError(FacebookException error) {
                    LogUtil.e(TAG, "login failed", error);
                    failed();
                }
            });
        }
        // LoginAdapterPage calls start only when this is true.
        return FacebookSdk.isInitialized();
    }

    public void start() {
        // Asks only for public_profile. The activity comes from the context, or from the engine
        // when the context is not an Activity.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Collections.singletonList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing before the first init, when no callback manager exists.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
