/*
 * Logs in as a guest without user input. A random account saved by AccountManager is reused
 * directly. Only when none exists is a new one registered over HTTP, stored as the random account
 * and passed to finishLogin flagged as a registration.
 */
package com.cyrorel.login;

import android.widget.Toast;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.session.abroad.RegisterRandomSessionAbroad;
import com.cyrorel.session.response.RegisterRandomResponse;

/**
 * The guest entry: the saved random account, or a newly registered one ({type.random, account,
 * password, "1"}).
 */
public class LoginGuest extends AbstractLogin {
    private static final LoginGuest INSTANCE = new LoginGuest();

    public static LoginGuest getInstance() {
        return INSTANCE;
    }

    public void start() {
        // The account store is initialised before it is read.
        AccountManager.initAccountManager(context);
        Account randomAccount = AccountManager.getRandomAccount();
        // A reused account goes to finishLogin with isRegister left unset, so only a fresh
        // registration carries "1".
        if (randomAccount != null) {
            BlackDialogAccount pending = new BlackDialogAccount();
            pending.account = randomAccount;
            finishLogin(context, pending);
            return;
        }
        HttpApp httpApp = new HttpApp(context);
        httpApp.setOnHttpResultListener(new OnHttpResultListener() {
            @Override
            public void onHttpResult(HttpResult httpResult) {
                // On a transport or HTTP failure nothing more happens here; HttpApp has already
                // shown its error toast by default.
                if (!httpResult.isSuccess()) {
                    return;
                }
                RegisterRandomResponse response = new RegisterRandomResponse((String) httpResult.getHttpSession().getResponseData());
                // Any server code other than 1 is a refusal: its message is toasted and no account
                // is stored.
                if (response.getCode() != 1) {
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Account account = new Account();
                account.setAccount(response.getAccount());
                account.setPwd(response.getPwd());
                account.setAid(response.getAid());
                // Saving before finishLogin means the next start takes the early branch and logs
                // in with this account instead of registering again.
                AccountManager.setRandomAccount(account);
                BlackDialogAccount pending = new BlackDialogAccount();
                pending.account = account;
                pending.isRegister = "1";
                finishLogin(context, pending);
            }
        });
        httpApp.request(new RegisterRandomSessionAbroad());
    }
}
