/*
 * Login request for /login carrying the account name and password.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.net.http.HttpSession;

public class BillingLoginSessionAbroad extends HttpSession {

    public BillingLoginSessionAbroad(String account, String pwd) {
        super("/login");
        addParam("account", account);
        addParam("pwd", pwd);
    }
}
