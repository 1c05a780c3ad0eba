/*
 * Sends an HttpSession as a form POST with a shared OkHttp client and hands the result back on the
 * main thread. request shows the loading dialog, builds the form from the session's params and
 * enqueues the call. Transport failures, a URL that cannot be parsed, and received responses go
 * through deliver, which closes the dialog, toasts failures if enabled and calls the listener. The
 * response body is stored in the session before delivery, so listeners read it from there.
 */
package com.cyrorel.net.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrorel.util.ToastUtils;
import com.cyrorel.utils.DialogUtil;
import com.cyrorel.utils.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends sessions off the main thread and delivers each result on the main thread. By default a
 * loading dialog shows while a request runs and a transport failure is toasted.
 */
public class HttpApp {
    private static final String TAG = "@CyroRel.HttpApp";
    /**
     * One client serves all instances, so every request shares its connection pool and the
     * 30-second connect and read timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Turning this off before the first request means no dialog is ever created for this instance.
     */
    private boolean dialogUseful = true;
    private boolean showErrorToast = true;
    private OnHttpResultListener onHttpResultListener;
    /**
     * Created lazily once per instance and reused, so sequential requests show the same dialog.
     */
    private Dialog loadDialog;

    public HttpApp(Context context) {
        this.context = context;
    }

    public void setDialogUseful(boolean dialogUseful) {
        this.dialogUseful = dialogUseful;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public void setOnHttpResultListener(OnHttpResultListener onHttpResultListener) {
        this.onHttpResultListener = onHttpResultListener;
    }

    public void request(final HttpSession httpSession) {
        // If dialogs are disabled after one was created, the existing dialog still shows, because
        // only creation checks the flag.
        if (dialogUseful && loadDialog == null) {
            loadDialog = DialogUtil.createLoadDialog(context);
        }
        if (loadDialog != null) {
            loadDialog.show();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : httpSession.getParams().entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL; that case
            // is delivered as a failure instead of escaping to the caller.
            request = new Request.Builder().url(httpSession.getUrl()).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            deliver(httpSession, false, e.toString());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(httpSession, false, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read before isSuccessful is checked, so the body of an error
                    // response such as a 500 is still stored in the session.
                    String body = response.body().string();
                    LogUtil.d(TAG, httpSession.getUrl() + " -> " + body);
                    httpSession.setResponseData(body);
                    // success is true only for a 2xx status; for other codes the toasted message
                    // reads, for example, "HTTP 404".
                    deliver(httpSession, response.isSuccessful(), "HTTP " + response.code());
                } finally {
                    // Closing in finally releases the response even if reading the body throws.
                    response.close();
                }
            }
        });
    }

    private void deliver(final HttpSession httpSession, final boolean success, final String error) {
        // OkHttp callbacks run on a background thread; posting to the main looper lets the dialog,
        // toast and listener work with the UI.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                if (!success && showErrorToast) {
                    ToastUtils.showMsg(context, error);
                }
                if (onHttpResultListener != null) {
                    onHttpResultListener.onHttpResult(new HttpResult(httpSession, success));
                }
            }
        });
    }
}
