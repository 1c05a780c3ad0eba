/*
 * Builds OkHttp requests and enqueues them on the client from MobileSDK, so network work runs off
 * the caller's thread. Text requests go through send, which treats a malformed URL, a network
 * error or a status outside 200-299 as failure. download streams the body straight to a file,
 * posting progress as it goes, and deletes the file again if writing fails. Every listener call is
 * posted through MobileSDK.handler.
 */
package com.snail.mobilesdk.core.network;

import com.snail.mobilesdk.core.MobileSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous HTTP over the SDK's shared client; every result reaches its listener on the main
 * thread.
 */
public class HttpUtil {
    /**
     * Content type for post bodies that are already form-encoded text.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Content type of the file part in a multipart upload.
     */
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    public interface HttpCallbackListener {
        void onSuccess(String result);

        void onFailure(String errorMsg, Throwable t);
    }

    public interface HttpDownloadListener {
        void onProgress(int progress);

        void onCompleted(String path);

        void onFailure(String errorMsg, Throwable t);
    }

    /**
     * Posts an already form-encoded body ("k=v&k=v").
     */
    public static void post(String url, String formBody, HttpCallbackListener listener) {
        send(url, RequestBody.create(FORM, formBody), listener);
    }

    /**
     * Posts the JSON under paramName; with a file the request is multipart and carries it as
     * "file". Extra form fields are added when given (no caller gives any).
     */
    public static void postActionData(String url, String paramName, String json, File file, Map<String, String> extraParams,
            HttpCallbackListener listener) {
        // Both bodies get the same fields; only one is sent, chosen by whether a file is given.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(paramName, json);
        FormBody.Builder form = new FormBody.Builder().add(paramName, json);
        if (extraParams != null) {
            for (Map.Entry<String, String> param : extraParams.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
                form.add(param.getKey(), param.getValue());
            }
        }
        if (file != null) {
            // The part is named after the file itself; OkHttp reads the file only when the request
            // body is written.
            multipart.addFormDataPart("file", file.getName(), RequestBody.create(OCTET, file));
        }
        send(url, file == null ? form.build() : multipart.build(), listener);
    }

    public static void get(String url, HttpCallbackListener listener) {
        // A null body makes send build a GET.
        send(url, null, listener);
    }

    private static void send(String url, RequestBody body, final HttpCallbackListener listener) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // Request.Builder.url throws IllegalArgumentException on a malformed URL; catching it
            // turns that into a listener failure instead of an exception for the caller.
            request = (body == null ? builder : builder.post(body)).build();
        } catch (IllegalArgumentException e) {
            fail(listener, e.getMessage(), e);
            return;
        }
        MobileSDK.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text;
                try (ResponseBody responseBody = response.body()) {
                    // The body is read in full and closed before the status is checked, so the
                    // connection is released on both paths and an error body is dropped.
                    text = responseBody.string();
                }
                // A failing status carries a null throwable and puts the code in the message, for
                // example "response code is 404".
                if (!response.isSuccessful()) {
                    fail(listener, "response code is " + response.code(), null);
                    return;
                }
                MobileSDK.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(text);
                    }
                });
            }
        });
    }

    /**
     * Posts to the main thread so onFailure never runs on OkHttp's threads.
     */
    private static void fail(final HttpCallbackListener listener, final String message, final Throwable t) {
        MobileSDK.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(message, t);
            }
        });
    }

    /**
     * Saves the file at url as dirPath/fileName, reporting the progress in percent (when the size
     * is known) and then the saved path.
     */
    public static void download(String url, String dirPath, String fileName, final HttpDownloadListener listener) {
        // The target path is fixed now, but its parent directories are created only once a
        // successful response arrives.
        final File target = new File(dirPath, fileName);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            downloadFailed(listener, e.getMessage(), e);
            return;
        }
        MobileSDK.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadFailed(listener, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the body releases the connection on every path, including the early
                // return on a failing status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        downloadFailed(listener, "response code is " + response.code(), null);
                        return;
                    }
                    target.getParentFile().mkdirs();
                    // -1 when the server sends no length; then no progress is posted at all.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    // Both streams close before onCompleted is posted, so the file is complete
                    // when the listener sees it.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // Computed in long so large files do not overflow: 4096 of 16384
                                // bytes gives 25. One post follows each buffer read, so the same
                                // percent can be reported several times.
                                final int progress = (int) (done * 100 / total);
                                MobileSDK.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    MobileSDK.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted(target.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    // Removes the partly written file before the failure is reported.
                    target.delete();
                    downloadFailed(listener, e.getMessage(), e);
                }
            }
        });
    }

    private static void downloadFailed(final HttpDownloadListener listener, final String message, final Throwable t) {
        MobileSDK.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(message, t);
            }
        });
    }
}
