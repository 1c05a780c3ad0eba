/*
 * A client for a remote speed-up service over HTTP. checkAuth sends a request signed with a
 * time-stamped code and stores the returned token in the static securityToken. requestSpeed
 * refuses to run without that token, so a successful checkAuth must come first. querySpeed and
 * killSpeed address a session by its speed id. checkAuth and killSpeed post their results to
 * MobileSDK.handler; requestSpeed and querySpeed hand the callback to HttpUtil.
 */
package com.snail.mobilesdk.helper;

import android.text.TextUtils;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.encrypt.MD5;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.network.HttpUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国电信的加速调用方式
 */
public class DXSpeedTool {
    private static final String TAG = "DXSpeedTool";

    /**
     * Every endpoint in this class is built by appending a path to this base.
     */
    private static final String BASE_URL = "http://qos.189.cn/";
    /**
     * Null until a checkAuth response parses. It is shared process-wide and overwritten by each
     * later successful auth.
     */
    private static String securityToken = null;

    /**
     * 鉴权接口
     */
    public static void checkAuth(final String appId, final String appSecure, final HttpUtil.HttpCallbackListener callback) {
        // With no callback, nothing is sent at all.
        if (callback == null) {
            LogUtil.d(TAG, "callback is null");
            return;
        }

        // 获取当前时间
        final String requestAt = getUTCTime();
        // 生成安全校验码
        final String code = getSecureCode(appId, appSecure, requestAt);
        LogUtil.d(TAG, "request at " + requestAt);
        LogUtil.d(TAG, "secure code generated");

        // 增加url参数
        String url = BASE_URL + "t1?" + "appid=" + appId;

        // 拼接header
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-Request-At", requestAt)
                .addHeader("X-Application-Id", appId)
                .addHeader("X-Application-Auth", code)
                .build();

        // 调用okHttp请求
        MobileSDK.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e(TAG, e.getMessage(), e);
                MobileSDK.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e.getMessage(), e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    // An OkHttp response body can be read only once, so it is captured here and
                    // reused for parsing and for the success callback.
                    final String result = response.body().string();
                    LogUtil.d(TAG, "auth response received");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The token is the "result" field, so {"result":"abc"} stores "abc".
                        // Non-JSON text or a missing field throws JSONException, which reports
                        // failure and leaves the previous token in place.
                        securityToken = jsonObject.getString("result");
                        LogUtil.d(TAG, "securityToken updated");
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        // No token was given: the auth failed.
                        MobileSDK.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(e.getMessage(), e);
                            }
                        });
                        return;
                    }
                    response.body().close();
                    MobileSDK.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener receives the raw response text, not only the token.
                            callback.onSuccess(result);
                        }
                    });

                } else {
                    // A non-2xx reply reports its status, so a 401 gives the message "response
                    // code is 401".
                    if (response != null) {
                        LogUtil.d(TAG, "onResponse response code is " + response.code());
                        MobileSDK.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("response code is " + response.code(), new Throwable("response code is " + response.code()));
                            }
                        });
                    } else {
                        LogUtil.d(TAG, "onResponse result is: null");
                        MobileSDK.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("response is null", new Throwable(""));
                            }
                        });
                    }
                }
            }
        });
    }

    public static void requestSpeed(String serverIP, int serverPort, String localIP, int localPort, String userId, String productId, HttpUtil.HttpCallbackListener callback) {
        if (callback == null) {
            LogUtil.d(TAG, "callback is null");
            return;
        }
        if (TextUtils.isEmpty(securityToken)) {
            LogUtil.d(TAG, "securityToken is null");
            // Unlike the HTTP outcomes, this failure is delivered right away on the caller's
            // thread.
            callback.onFailure("securityToken is null", new Throwable("securityToken is null"));
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Security_token=").append(securityToken).append("&");
        sb.append("dst_info=").append(serverIP).append(":").append(serverPort).append("&");
        sb.append("src_info=").append(localIP).append(":").append(localPort).append("&");
        sb.append("user_id=").append(userId).append("&");
        sb.append("product_id=").append(productId);
        // The logged copy omits the security token.
        LogUtil.d(TAG, "data is dst_info=" + serverIP + ":" + serverPort + "&src_info=" + localIP + ":" + localPort
                + "&user_id=" + userId + "&product_id=" + productId);

        HttpUtil.post(BASE_URL + "api/mobile/speeding/", sb.toString(), callback);
    }

    public static void querySpeed(String speedId, HttpUtil.HttpCallbackListener callback) {
        // speedId is appended as the Speed_id query parameter without encoding.
        HttpUtil.get(BASE_URL + "api/mobile/speeding/?Speed_id=" + speedId, callback);
    }

    public static void killSpeed(String speedId, HttpUtil.HttpCallbackListener callback) {
        // Cancels a session by sending Speed_id as a form-encoded body on a DELETE request.
        // callback may be null here, so each posted runnable checks it.
        RequestBody r = new FormBody.Builder()
                .add("Speed_id", speedId)
                .build();
        Request request = new Request.Builder()
                .url(BASE_URL + "api/mobile/speeding/")
                .delete(r)
                .build();

        MobileSDK.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e(TAG, e.getMessage(), e);
                MobileSDK.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onFailure(e.getMessage(), e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    final String result = response.body().string();
                    LogUtil.d(TAG, "result is " + result);
                    // The text was already read by string(), so the body is closed before the
                    // result is handed on.
                    response.body().close();

                    MobileSDK.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onSuccess(result);
                        }
                    });

                } else {
                    // A non-2xx reply reaches the listener with its status code, as in checkAuth.
                    if (response != null) {
                        LogUtil.d(TAG, "onResponse response code is " + response.code());
                        MobileSDK.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onFailure("response code is " + response.code(), new Throwable("response code is " + response.code()));
                            }
                        });

                    } else {
                        LogUtil.d(TAG, "onResponse result is: null");
                        MobileSDK.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onFailure("response is null", new Throwable(""));
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * 调用回调
     */
    public interface Callback {
        /**
         * 成功的话直接返回
         */
        void onSuccess();

        /**
         * 失败回调
         *
         * @param message 错误信息
         */
        void onFailure(String message, Throwable throwable);
    }

    /**
     * 获取秒级的utc时间
     */
    private static String getUTCTime() {
        Date date = new Date(System.currentTimeMillis());
        // Locale.US keeps the digits ASCII. Together with the GMT zone below, the pattern gives
        // UTC to the second with a literal Z. A new formatter is made per call because
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        return sdf.format(date);
    }

    /**
     * 获取安全校验码
     *
     * @param appId     应用id
     * @param appSecure 应用密钥
     * @param time      请求发出的时间
     */
    private static String getSecureCode(String appId, String appSecure, String time) {
        // Joins appId, appSecure and time with no separators, passes the result to MD5.encrypt and
        // lowercases the output, so any change in the timestamp changes the code.
        return MD5.encrypt(appId + appSecure + time).toLowerCase();
    }

}
