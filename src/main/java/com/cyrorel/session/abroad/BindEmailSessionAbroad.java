package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.session.base.LoginHttpApp;

/**
 * Binds the email to the logged-in account when the mailed code matches; sent through
 * LoginHttpApp.
 */
public class BindEmailSessionAbroad extends HttpSession {

    public BindEmailSessionAbroad(String email, String captcha) {
        super("/bind/email");
        addParam("aid", AccountManager.getCurrentAccount().getAid());
        addParam("sessionId", LoginHttpApp.getSessionId());
        addParam("email", email);
        addParam("captcha", captcha);
    }
}
