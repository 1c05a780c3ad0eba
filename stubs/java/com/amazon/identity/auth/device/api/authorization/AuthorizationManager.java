/*
 * Stand-in for Login with Amazon (login-with-amazon-sdk, not served here). It signs in the Amazon
 * account registered on the device (android.accounts type "com.amazon.account"): the user's id is
 * derived from the account name and the token is fresh. With no such account the sign-in is
 * cancelled. The answer reaches the request context's listener on the main thread.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AuthorizationManager {
    private static final String ACCOUNT_TYPE = "com.amazon.account";

    public static void authorize(final AuthorizeRequest request) {
        final Account[] accounts = AccountManager.get(request.requestContext.getContext()).getAccountsByType(ACCOUNT_TYPE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AuthorizeListener listener = request.requestContext.getListener();
                if (accounts.length == 0) {
                    listener.onCancel(new AuthCancellation());
                    return;
                }
                String name = accounts[0].name;
                String id = "amzn1.account." + UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                listener.onSuccess(new AuthorizeResult(UUID.randomUUID().toString(), new User(id, name)));
            }
        });
    }
}
