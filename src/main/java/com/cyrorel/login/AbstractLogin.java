package com.cyrorel.login;

import android.app.Activity;
import android.content.Context;

import com.cyrorel.BillingActivity;
import com.cyrorel.BillingCallback;
import com.cyrorel.data.Account;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.os.DialogPageActivity;
import com.cyrorel.os.MyEngine;
import com.cyrorel.page.abroad.BlackDialogPage;

/**
 * What every sign-in shares: the context it runs from, and how its result reaches
 * DataCache.importParams.billingCallback.
 */
public abstract class AbstractLogin {
    protected Context context;
    /**
     * A sign-in made only to bind the account: its result goes straight to the callback and
     * leaves no pending account.
     */
    protected boolean bindOnly;

    public boolean init(Context context) {
        this.context = context;
        return true;
    }

    protected Activity getActivity() {
        return context instanceof Activity ? (Activity) context : MyEngine.getEngine().getActivity();
    }

    protected static BlackDialogAccount pending(String type, String userName, String userId, String token) {
        Account account = new Account();
        account.setType(type);
        account.setAccount(userName);
        account.setAccountToken(token);
        BlackDialogAccount pending = new BlackDialogAccount();
        pending.account = account;
        pending.userName = userName;
        pending.userId = userId;
        pending.token = token;
        return pending;
    }

    protected void signedIn(BlackDialogAccount pending) {
        if (bindOnly) {
            callback(1, BillingCallback.ACTION_LOGIN, BlackDialogPage.loginArgs(pending));
        } else {
            finishLogin(context, pending);
        }
    }

    protected void cancelled() {
        closePage(context);
        callback(BillingCallback.CALLBACK_CODE_CANCEL, BillingCallback.ACTION_LOGIN, null);
    }

    protected void failed() {
        closePage(context);
        callback(0, BillingCallback.ACTION_LOGIN, null);
    }

    protected static void callback(int code, String action, String[] args) {
        DataCache.getInstance().importParams.billingCallback.onCallback(code, action, args);
    }

    private static void closePage(Context from) {
        if (from instanceof DialogPageActivity) {
            ((Activity) from).finish();
        }
    }

    /**
     * Makes the account the pending login, closes the login page it came from, and shows the
     * black dialog or sends action.login at once.
     */
    public static void finishLogin(Context from, BlackDialogAccount pending) {
        DataCache.getInstance().blackDialogAccount = pending;
        closePage(from);
        if (DataCache.getInstance().isNeedBlackDialog) {
            BillingActivity.startPage(BlackDialogPage.class);
        } else {
            callback(1, BillingCallback.ACTION_LOGIN, BlackDialogPage.loginArgs(pending));
        }
    }
}
