/*
 * Routes results of named actions to registered handlers, with at most one BillingCallbackResult
 * per action string. onCallback looks the action up and, if a handler exists, runs its onResult
 * later on the main thread; actions with no handler are dropped without any call.
 */
package com.cyrorel;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BillingCallback {
    private static final String TAG = "@CyroRel."+ BillingCallback.class.getSimpleName();

    public static final int CALLBACK_CODE_CANCEL = -400;

    /**
     * Action keys: a result reaches a handler only if addAction was called with exactly the same
     * string.
     */
    public static final String ACTION_START = "action.start";

    public static final String ACTION_LOGIN = "action.login";

    public static final String ACTION_LOGOUT = "action.logout";

    public static final String ACTION_BIND_MOBILE = "action.bind.mobile";

    public static final String ACTION_BIND_EMAIL = "action.bind.email";

    public static final String ACTION_BIND_EPS = "action.bind.eps";

    public static final String ACTION_BIND_ACCOUNT = "action.bind.account";

    public static final String ACTION_UNLINK = "action.unlink";

    public static final String ACTION_PAYMENT = "action.payment";

    public static final String ACTION_CHECK_BIND_MOBILE = "action.check.bind.mobile";

    public static final String ACTION_ACTIVE = "action.active";

    public static final String ACTION_BIND_THIRD = "action.bind.third";

    public static final String ACTION_BIND_THIRD_CHECK = "action.bind.third.check";

    public static final String ACTION_MODIFY_PWD = "action.modify.pwd";

    public static final String ACTION_CREATE_ORDER = "action.create.order";

    public static final String ACTION_SELECT_PAYMENT_STATE = "action.select.payment";

    /**
     * One handler per action; it is read again on the main thread when a posted callback runs.
     */
    private Map<String, BillingCallbackResult> map = new HashMap<>();

    public void addAction(String action, BillingCallbackResult callbackResult) {
        // Registering an action again replaces the earlier handler.
        map.put(action, callbackResult);
    }

    public Set<String> getActions() {
        // The key set is a live view of the map, so it reflects later addAction calls.
        return map.keySet();
    }

    public void onCallback(final int result_code, final String action, final String[] args) {
        if (map.containsKey(action)) {
            // A Handler on the main looper is made for each call, so onResult always runs on the
            // UI thread, after onCallback has returned, whatever thread reported the result.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Any exception from the handler is logged and swallowed so it does not reach
                    // the main thread's loop.
                    try {
                        map.get(action).onResult(result_code, action, args);
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                    }
                }
            });
        }
    }
}
