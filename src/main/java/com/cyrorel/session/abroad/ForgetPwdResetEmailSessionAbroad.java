/*
 * Sends the account, the mailed captcha and the new password (under key pwd) to /pwd/email/reset;
 * no old password.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.net.http.HttpSession;

public class ForgetPwdResetEmailSessionAbroad extends HttpSession {

    public ForgetPwdResetEmailSessionAbroad(String account, String captcha, String newPwd) {
        super("/pwd/email/reset");
        addParam("account", account);
        addParam("captcha", captcha);
        addParam("pwd", newPwd);
    }
}
