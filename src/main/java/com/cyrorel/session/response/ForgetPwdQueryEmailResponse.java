/*
 * Reports an account's email and whether it is bound; email null and isBind false when absent.
 */
package com.cyrorel.session.response;

public class ForgetPwdQueryEmailResponse extends AbstractBaseResponse {

    public ForgetPwdQueryEmailResponse(String content) {
        setResponseJson(content);
    }

    public String getEmail() {
        return getResponseString("email");
    }

    public boolean isBind() {
        return json.optBoolean("isBind");
    }
}
