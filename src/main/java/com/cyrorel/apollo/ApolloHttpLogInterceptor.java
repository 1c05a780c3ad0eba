/*
 * An OkHttp interceptor that logs each exchange at a level that can be changed at any time; it
 * passes the request on unchanged and returns the real response.
 */
package com.cyrorel.apollo;

import com.cyrorel.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and response through LogUtil: BASIC the request line and the status,
 * HEADERS also the headers, BODY also the bodies.
 */
public class ApolloHttpLogInterceptor implements Interceptor {
    private static final String TAG = "@CyroRel.Apollo";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    /**
     * Volatile, so a setLevel from another thread is seen by the next request.
     */
    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once so that one request is logged at a single level even if setLevel runs in the
        // meantime.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        LogUtil.d(TAG, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            LogUtil.d(TAG, request.headers().toString());
        }
        RequestBody requestBody = request.body();
        if (level == Level.BODY && requestBody != null) {
            // The body is written into a separate Buffer so it can be read as text in the content
            // type's charset, or UTF-8 when none is given.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            LogUtil.d(TAG, buffer.readString(charset(requestBody.contentType())));
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Elapsed time in whole milliseconds: 2,750,000 ns / 1,000,000 gives 2 ms, with the
        // fraction dropped.
        LogUtil.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        if (level != Level.BASIC) {
            LogUtil.d(TAG, response.headers().toString());
        }
        ResponseBody responseBody = response.body();
        if (level == Level.BODY && responseBody != null) {
            // peekBody reads a copy, which leaves the response body for the caller to consume.
            LogUtil.d(TAG, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }

    private static Charset charset(MediaType contentType) {
        return contentType != null ? contentType.charset(UTF8) : UTF8;
    }
}
