package com.cyrorel.net.http;

/**
 * The outcome of one request: success means a response body was received; the server's own
 * code is read from that body.
 */
public class HttpResult {
    private final HttpSession httpSession;
    private final boolean success;

    public HttpResult(HttpSession httpSession, boolean success) {
        this.httpSession = httpSession;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public HttpSession getHttpSession() {
        return httpSession;
    }
}
