package com.cyrorel.net.http;

/**
 * Receives the result of a request, on the main thread.
 */
public interface OnHttpResultListener {
    void onHttpResult(HttpResult httpResult);
}
