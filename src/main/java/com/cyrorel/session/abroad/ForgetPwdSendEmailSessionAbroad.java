/*
 * Asks /pwd/email/send for an account name alone, with no aid or session.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.net.http.HttpSession;

public class ForgetPwdSendEmailSessionAbroad extends HttpSession {

    public ForgetPwdSendEmailSessionAbroad(String account) {
        super("/pwd/email/send");
        addParam("account", account);
    }
}
