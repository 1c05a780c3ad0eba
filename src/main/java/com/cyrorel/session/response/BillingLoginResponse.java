/*
 * Login answer read by LoginHttpApp; sessionId and aid are null when absent.
 */
package com.cyrorel.session.response;

public class BillingLoginResponse extends AbstractBaseResponse {

    public BillingLoginResponse(String content) {
        setResponseJson(content);
    }

    public String getSessionId() {
        return getResponseString("sessionId");
    }

    public String getAid() {
        return getResponseString("aid");
    }
}
