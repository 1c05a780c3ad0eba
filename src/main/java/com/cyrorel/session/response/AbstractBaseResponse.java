package com.cyrorel.session.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer: one JSON object with "code" (1 is success) and "message", plus the fields the
 * subclasses read. Never throws: an unreadable body gives code 0.
 */
public abstract class AbstractBaseResponse {
    protected JSONObject json = new JSONObject();
    private int code;
    private String message;

    public void setResponseJson(String content) {
        try {
            json = new JSONObject(content);
        } catch (JSONException | NullPointerException e) {
            json = new JSONObject();
        }
        code = json.optInt("code", 0);
        message = json.optString("message", "");
    }

    public int getCode() {
        return code;
    }

    /**
     * The server's message, or the code when the server gave none.
     */
    public String getMessage() {
        return message.length() > 0 ? message : "error code: " + code;
    }

    protected String getResponseString(String key) {
        return json.optString(key, null);
    }
}
