/*
 * Sequence-register answer; the account is null when the server sent none.
 */
package com.cyrorel.session.response;

public class RegisterSquenceResponse extends AbstractBaseResponse {

    public RegisterSquenceResponse(String content) {
        setResponseJson(content);
    }

    public String getAccount() {
        return getResponseString("account");
    }
}
