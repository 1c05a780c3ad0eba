/*
 * Reads the bind check's flags for Google, Facebook and VK; each is false when its key is missing
 * or the body was unreadable.
 */
package com.cyrorel.session.response;

public class CheckBindThirdResponseAbroad extends AbstractBaseResponse {

    public CheckBindThirdResponseAbroad(String content) {
        setResponseJson(content);
    }

    public boolean getIsBindGoogle() {
        return json.optBoolean("isBindGoogle");
    }

    public boolean getIsBindFacebook() {
        return json.optBoolean("isBindFacebook");
    }

    public boolean getIsBindVK() {
        return json.optBoolean("isBindVK");
    }
}
