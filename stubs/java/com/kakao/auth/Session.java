/*
 * Stand-in for the Kakao SDK's session (kakao-sdk, not served here). Opening it signs in the
 * KakaoTalk account registered on the device (android.accounts type "com.kakao.talk") with a
 * fresh token; with none the opening fails. Callbacks run on the main thread.
 */
package com.kakao.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    private static final Session CURRENT = new Session();
    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private String accountName;
    private String accessToken;

    public static Session getCurrentSession() {
        return CURRENT;
    }

    public void addCallback(ISessionCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * authType is ignored and no login screen appears, while Kakao's open with KAKAO_TALK signs in
     * through the KakaoTalk app.
     */
    public void open(AuthType authType, Activity activity) {
        final Account[] accounts = AccountManager.get(activity).getAccountsByType("com.kakao.talk");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (accounts.length == 0) {
                    close();
                    for (ISessionCallback callback : new ArrayList<>(callbacks)) {
                        callback.onSessionOpenFailed(new KakaoException("no KakaoTalk account on this device"));
                    }
                    return;
                }
                accountName = accounts[0].name;
                accessToken = UUID.randomUUID().toString();
                for (ISessionCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSessionOpened();
                }
            }
        });
    }

    public boolean isOpened() {
        return accessToken != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Kakao's Session has no such getter; here it lets UserManagement name and number the account.
     */
    public String getAccountName() {
        return accountName;
    }

    public void close() {
        accountName = null;
        accessToken = null;
    }
}
