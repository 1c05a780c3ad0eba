/*
 * Chains two requests on one HttpApp: request() sends the login, and the shared listener
 * recognises it by object identity. On a login whose body has code 1 it stores the session id, and
 * only then asks for the follow-up session, so a session that reads getSessionId() in its
 * constructor gets the new id. Every other result, the follow-up's included, goes to the result
 * listener, which must be set before request() for results to be seen.
 */
package com.cyrorel.session.base;

import android.content.Context;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.session.abroad.BillingLoginSessionAbroad;
import com.cyrorel.session.response.BillingLoginResponse;

/**
 * Logs the current account in, keeps its session id, then sends the session that the listener
 * returns. A failed login reaches the result listener as the login's own result.
 */
public class LoginHttpApp {

    public interface RequestHttpSessionListener {
        HttpSession getRequestHttpSession();
    }

    /**
     * Static, so shared by all instances; each successful login overwrites it.
     */
    private static String sessionId;
    private final HttpApp httpApp;
    private OnHttpResultListener onHttpResultListener;
    private HttpSession loginSession;

    public LoginHttpApp(Context context, final RequestHttpSessionListener requestHttpSessionListener) {
        httpApp = new HttpApp(context);
        httpApp.setOnHttpResultListener(new OnHttpResultListener() {
            @Override
            public void onHttpResult(HttpResult httpResult) {
                if (httpResult.getHttpSession() == loginSession && httpResult.isSuccess()) {
                    BillingLoginResponse response = new BillingLoginResponse((String) loginSession.getResponseData());
                    if (response.getCode() == 1) {
                        sessionId = response.getSessionId();
                        httpApp.request(requestHttpSessionListener.getRequestHttpSession());
                        // Returning here keeps a successful login away from the result listener;
                        // only the follow-up's result arrives.
                        return;
                    }
                }
                if (onHttpResultListener != null) {
                    onHttpResultListener.onHttpResult(httpResult);
                }
            }
        });
    }

    /**
     * The session id of the last successful login, or null.
     */
    public static String getSessionId() {
        return sessionId;
    }

    public void setOnHttpResultListener(OnHttpResultListener onHttpResultListener) {
        this.onHttpResultListener = onHttpResultListener;
    }

    public void request() {
        Account account = AccountManager.getCurrentAccount();
        loginSession = new BillingLoginSessionAbroad(account.getAccount(), account.getPwd());
        httpApp.request(loginSession);
    }
}
