package com.cyrorel.session.response;

public class BaseJsonResponse extends AbstractBaseResponse {

    public BaseJsonResponse(String content) {
        setResponseJson(content);
    }

    /**
     * The server's message as sent, "" when there is none.
     */
    public String getResponseMessage() {
        return json.optString("message", "");
    }
}
