package com.cyrorel.net.http;

import com.cyrorel.data.DataCache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the account server: a form POST to hostAbroad + the session's path. After the
 * request it holds the JSON body. Sessions are compared by identity.
 */
public abstract class HttpSession {
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private Object responseData;

    protected HttpSession(String path) {
        this.path = path;
        addParam("gameId", DataCache.getInstance().gameId);
    }

    protected void addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public String getUrl() {
        return DataCache.getInstance().hostParams.hostAbroad + path;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Object getResponseData() {
        return responseData;
    }

    void setResponseData(Object responseData) {
        this.responseData = responseData;
    }
}
