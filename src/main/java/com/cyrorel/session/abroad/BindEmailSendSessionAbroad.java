package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.session.base.LoginHttpApp;

/**
 * Mails a code to the email that the logged-in account is to bind; sent through LoginHttpApp.
 */
public class BindEmailSendSessionAbroad extends HttpSession {

    public BindEmailSendSessionAbroad(String email) {
        super("/bind/email/send");
        addParam("aid", AccountManager.getCurrentAccount().getAid());
        addParam("sessionId", LoginHttpApp.getSessionId());
        addParam("email", email);
    }
}
