/*
 * Validates the register form in a fixed order and stops at the first failure, so the user sees
 * one alert.
 */
package com.cyrorel.util;

import android.content.Context;

import com.cyrorel.page.view.MyAlertDialog;

/**
 * Checks of a new account name and password. True means the input is acceptable; otherwise an
 * alert tells why.
 */
public class AccountCheck {

    public static boolean invalidAccount(Context context, String account) {
        // Both bounds are inclusive, and length is tested before characters: "ab#1" reports only
        // the length.
        if (account.length() < 6 || account.length() > 25) {
            MyAlertDialog.show(context, Res.getString("account_invalid_length"));
            return false;
        }
        if (!account.matches("^[0-9a-zA-Z_]+$")) {
            MyAlertDialog.show(context, Res.getString("account_invalid_char"));
            return false;
        }
        return true;
    }

    public static boolean invalidPwd(Context context, String account, String pwd, String pwdRepeat) {
        if (!pwd.equals(pwdRepeat)) {
            MyAlertDialog.show(context, Res.getString("pwd_invalid_repeat"));
            return false;
        }
        // Case is ignored, so "Player1" is refused for account "player1"; the repeat check above
        // compares exactly.
        if (pwd.equalsIgnoreCase(account)) {
            MyAlertDialog.show(context, Res.getString("pwd_invalid_same_account"));
            return false;
        }
        if (!BillingStringUtil.isValidPwd(pwd)) {
            MyAlertDialog.show(context, Res.getString("pwd_invalid"));
            return false;
        }
        return true;
    }
}
