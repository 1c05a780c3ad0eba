/*
 * Random-register answer giving the account, password and aid; each is null when missing.
 */
package com.cyrorel.session.response;

public class RegisterRandomResponse extends AbstractBaseResponse {

    public RegisterRandomResponse(String content) {
        setResponseJson(content);
    }

    public String getAccount() {
        return getResponseString("account");
    }

    public String getPwd() {
        return getResponseString("pwd");
    }

    public String getAid() {
        return getResponseString("aid");
    }
}
