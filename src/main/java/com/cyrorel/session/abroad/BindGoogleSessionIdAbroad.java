/*
 * Binds a Google uid and token to the given aid on /bind/google; the caller supplies the aid and
 * session id.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.net.http.HttpSession;

public class BindGoogleSessionIdAbroad extends HttpSession {

    public BindGoogleSessionIdAbroad(String aid, String googleUid, String googleToken, String sessionId) {
        super("/bind/google");
        addParam("aid", aid);
        addParam("uid", googleUid);
        addParam("token", googleToken);
        addParam("sessionId", sessionId);
    }
}
