/*
 * Queries /pwd/email/query with only the account name, no aid or session.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.net.http.HttpSession;

public class ForgetPwdQueryEmailSessionAbroad extends HttpSession {

    public ForgetPwdQueryEmailSessionAbroad(String account) {
        super("/pwd/email/query");
        addParam("account", account);
    }
}
