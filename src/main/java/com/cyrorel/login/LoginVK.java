/*
 * Signs in with VK. start and tempLogin set the bind-only flag and launch the SDK login with the
 * email scope. onActivityResult lets the SDK parse the result into a pending login, a cancel or a
 * failure.
 */
package com.cyrorel.login;

import android.content.Context;
import android.content.Intent;

import com.cyrorel.data.Account;
import com.cyrorel.data.BlackDialogAccount;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

/**
 * VK login: {"type.vk", name, user id, token, secret}. tempLogin signs in only to bind the VK
 * account to the current account.
 */
public class LoginVK extends AbstractLogin {
    private static final LoginVK INSTANCE = new LoginVK();

    public static LoginVK getInstance() {
        return INSTANCE;
    }

    /**
     * @return whether the VK SDK could start
     */
    @Override
    public boolean init(Context context) {
        // The base init runs before the SDK is set up; the return value reports only whether VKSdk
        // ended up initialised.
        super.init(context);
        VKSdk.initialize(context);
        return VKSdk.isInitialized();
    }

    public void start() {
        bindOnly = false;
        VKSdk.login(getActivity(), "email");
    }

    public void tempLogin() {
        bindOnly = true;
        VKSdk.login(getActivity(), "email");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is checked here; every result is passed to the SDK together with this
        // callback.
        VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                // When VK returns no email, the user id fills the name as well as the id.
                BlackDialogAccount pending = pending(Account.TYPE_VK, res.email != null ? res.email : res.userId,
                        res.userId, res.accessToken);
                pending.secret = res.secret;
                signedIn(pending);
            }

            @Override
            public void onError(VKError error) {
                // Only VK_CANCELED is a cancel; any other error is a failure.
                if (error.errorCode == VKError.VK_CANCELED) {
                    cancelled();
                } else {
                    failed();
                }
            }
        });
    }
}
