/*
 * Binds a VK uid and token to the given aid on /bind/vk, sent under the keys uid and token.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.net.http.HttpSession;

public class BindVKSessionAbroad extends HttpSession {

    public BindVKSessionAbroad(String aid, String vkUid, String vkToken, String sessionId) {
        super("/bind/vk");
        addParam("aid", aid);
        addParam("uid", vkUid);
        addParam("token", vkToken);
        addParam("sessionId", sessionId);
    }
}
