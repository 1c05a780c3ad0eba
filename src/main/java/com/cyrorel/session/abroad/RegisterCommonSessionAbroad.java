/*
 * Registers a chosen name and password; isSuggestedName goes as "1" or "0", and adId is "" until
 * the fetch succeeds.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.net.http.HttpSession;
import com.cyrorel.util.GoogleAdId;

public class RegisterCommonSessionAbroad extends HttpSession {

    public RegisterCommonSessionAbroad(String account, String pwd, boolean isSuggestedName) {
        super("/register/common");
        addParam("account", account);
        addParam("pwd", pwd);
        addParam("isSuggestedName", isSuggestedName ? "1" : "0");
        addParam("adId", GoogleAdId.getAdId());
    }
}
