/*
 * Sends only the current account's aid to /bind/check, so a current account must exist.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.net.http.HttpSession;

public class CheckAccountBindSessionAbroad extends HttpSession {

    public CheckAccountBindSessionAbroad() {
        super("/bind/check");
        addParam("aid", AccountManager.getCurrentAccount().getAid());
    }
}
