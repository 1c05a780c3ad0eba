/*
 * Builds a Google Static Maps request URL from chained setters and fetches the image bytes with
 * the SDK's OkHttp client. center() creates the instance, the other setters fill optional string
 * fields, and request() appends each non-empty field as a query parameter in a fixed order before
 * enqueueing the call. Every outcome, success or failure, is posted through MobileSDK.handler, so
 * the listener runs on whatever thread that handler serves.
 */
package com.snail.mobilesdk.staticmap;

import android.text.TextUtils;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.log.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class StaticMap {
    private static final String TAG = "StaticMap";
    /**
     * google map static 的服务URL
     */
    private static String BASE_URL = "https://maps.googleapis.com/maps/api/staticmap?";
    /**
     * 地图的位置标识,字符串格式,经纬度
     */
    private String mCenter;
    /**
     * 地图的缩放比例
     */
    private String mZoom;
    /**
     * 地图的大小
     */
    private String mSize;
    /**
     * 地图的比例尺,缩放,为了高清显示的
     */
    private String mScale;
    /**
     * 图片输出格式
     */
    private String mFormat;

    /**
     * 地图的语言
     */
    private String mLanguage;
    /**
     * 地图区域
     */
    private String mRegion;
    /**
     * 地图样式
     */
    private String mStyle;
    /**
     * API密钥
     */
    private String mKey;
    /**
     * 数字签名
     */
    private String mSignature;

    /**
     * 地图的位置标识
     */
    public static StaticMap center(double latitude, double longitude) {
        StaticMap template = new StaticMap();
        // For example center(31.2, 121.5) gives "31.2,121.5".
        template.mCenter = String.valueOf(latitude) + ',' + String.valueOf(longitude);
        return template;
    }

    /**
     * 自定义google服务URL
     */
    public StaticMap url(String url) {
        BASE_URL = url + '?';
        return this;
    }

    public StaticMap zoom(int zoom) {
        // Numbers are kept as text so request() can skip unset fields with TextUtils.isEmpty; null
        // means not set.
        mZoom = String.valueOf(zoom);
        return this;
    }

    public StaticMap size(int width, int height) {
        // For example size(640, 480) gives "640x480".
        mSize = String.valueOf(width) + 'x' + String.valueOf(height);
        return this;
    }

    public StaticMap scale(int scale) {
        mScale = String.valueOf(scale);
        return this;
    }

    public StaticMap format(String format) {
        // String values are appended to the URL as given, with no encoding.
        mFormat = format;
        return this;
    }

    public StaticMap language(String language) {
        mLanguage = language;
        return this;
    }

    public StaticMap region(String region) {
        mRegion = region;
        return this;
    }

    public StaticMap style(String style) {
        this.mStyle = style;
        return this;
    }

    public StaticMap key(String key) {
        this.mKey = key;
        return this;
    }

    public StaticMap signature(String signature) {
        this.mSignature = signature;
        return this;
    }

    public void request(final RequestStaticMapListener listener) {
        // Parameters go in the fixed order center, zoom, size, scale, format, language, region,
        // style, key, signature, each followed by '&'; setting only center and zoom gives BASE_URL
        // + "center=31.2,121.5&zoom=15&".
        StringBuilder url = new StringBuilder();
        url.append(BASE_URL);
        if (!TextUtils.isEmpty(mCenter)) {
            url.append("center=").append(mCenter).append("&");
        }
        if (!TextUtils.isEmpty(mZoom)) {
            url.append("zoom=").append(mZoom).append("&");
        }
        if (!TextUtils.isEmpty(mSize)) {
            url.append("size=").append(mSize).append("&");
        }
        if (!TextUtils.isEmpty(mScale)) {
            url.append("scale=").append(mScale).append("&");
        }
        if (!TextUtils.isEmpty(mFormat)) {
            url.append("format=").append(mFormat).append("&");
        }
        if (!TextUtils.isEmpty(mLanguage)) {
            url.append("language=").append(mLanguage).append("&");
        }
        if (!TextUtils.isEmpty(mRegion)) {
            url.append("region=").append(mRegion).append("&");
        }
        if (!TextUtils.isEmpty(mStyle)) {
            url.append("style=").append(mStyle).append("&");
        }
        if (!TextUtils.isEmpty(mKey)) {
            url.append("key=").append(mKey).append("&");
        }
        if (!TextUtils.isEmpty(mSignature)) {
            url.append("signature=").append(mSignature).append("&");
        }
        // Request.Builder.url throws IllegalArgumentException for a URL that is not valid http or
        // https, on the caller's thread, before anything is enqueued.
        Request request = new Request.Builder()
                .url(url.toString())
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads, where these callbacks also run, so
        // each hands listener work to MobileSDK.handler.
        MobileSDK.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e(TAG, e.getMessage(), e);
                // Like the response branches, this posts to MobileSDK.handler.
                MobileSDK.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e.getMessage(), e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means a 2xx status.
                if (response != null && response.isSuccessful()) {
                    final ResponseBody responseBody = response.body();
                    // The whole body is read into memory here, before close and before posting,
                    // since it cannot be read after the body is closed.
                    final byte[] mapBytes = responseBody.bytes();
                    // contentLength is -1 when the server sent no length, so it can differ from
                    // mapBytes.length.
                    final long length = responseBody.contentLength();
                    responseBody.close();
                    MobileSDK.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(mapBytes, length);
                        }
                    });
                } else if (response != null) {
                    // A non-2xx status is reported with the code in both message and Throwable,
                    // for example "response code is 403".
                    LogUtil.d(TAG, "onResponse response code is " + response.code());
                    MobileSDK.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure("response code is " + response.code(), new Throwable("response code is " + response.code()));
                        }
                    });
                } else {
                    LogUtil.d(TAG, "onResponse result is: null");
                    MobileSDK.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null response is reported with a Throwable that has an empty
                            // message.
                            listener.onFailure("response is null", new Throwable(""));
                        }
                    });
                }
            }
        });
    }


    public interface RequestStaticMapListener {
        /**
         * Called through MobileSDK.handler once per request(), with either the image bytes or an
         * error.
         */
        void onSuccess(byte[] mapBytes, long length);

        void onFailure(String errorMessage, Throwable throwable);
    }
}
