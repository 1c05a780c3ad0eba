package com.cyrorel.session.abroad;

import com.cyrorel.net.http.HttpSession;

/**
 * Upgrades a random account, proved by its own name and password, to an account with the new
 * name and password; the aid stays.
 */
public class BindAccountSessionAbroad extends HttpSession {

    public BindAccountSessionAbroad(String randomAccount, String randomPwd, String account, String pwd) {
        super("/bind/account");
        addParam("randomAccount", randomAccount);
        addParam("randomPwd", randomPwd);
        addParam("account", account);
        addParam("pwd", pwd);
    }
}
