/*
 * Asks /user/info for the current account, using the session id of the last successful
 * LoginHttpApp login.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.session.base.LoginHttpApp;

public class UserInfoSessionAbroad extends HttpSession {

    public UserInfoSessionAbroad() {
        super("/user/info");
        addParam("aid", AccountManager.getCurrentAccount().getAid());
        addParam("sessionId", LoginHttpApp.getSessionId());
    }
}
