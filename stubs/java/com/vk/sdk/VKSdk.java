/*
 * Stand-in for the VK SDK (com.vk:androidsdk, not served here). The login screen answers with
 * the person's name under AccountManager.KEY_ACCOUNT_NAME; the stand-in user gets a stable
 * numeric id derived from that name, a fresh token and secret. Any other answer is a cancel.
 */
package com.vk.sdk;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class VKSdk {
    private static final int LOGIN_REQUEST_CODE = 282;
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static void login(Activity activity, String... scope) {
        activity.startActivityForResult(new Intent("com.vk.sdk.LOGIN").putExtra("scope", scope), LOGIN_REQUEST_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (resultCode != Activity.RESULT_OK || name == null) {
            callback.onError(new VKError(VKError.VK_CANCELED));
            return true;
        }
        VKAccessToken token = new VKAccessToken();
        token.email = name;
        token.userId = String.valueOf(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).hashCode() & Integer.MAX_VALUE);
        token.accessToken = UUID.randomUUID().toString();
        token.secret = UUID.randomUUID().toString().substring(0, 8);
        callback.onResult(token);
        return true;
    }
}
