package com.cyrorel.session.abroad;

import com.cyrorel.net.http.HttpSession;

/**
 * Changes an account's password; the old password proves the account.
 */
public class ModifyPwdSessionAbroad extends HttpSession {

    public ModifyPwdSessionAbroad(String account, String oldPwd, String newPwd) {
        super("/pwd/modify");
        addParam("account", account);
        addParam("oldPwd", oldPwd);
        addParam("pwd", newPwd);
    }
}
