package com.snail.mobilesdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

/**
 * The mobile SDK's shared state: the application context, one HTTP client, and a handler that
 * delivers results on the main thread.
 */
public class MobileSDK {
    public static Handler handler = new Handler(Looper.getMainLooper());
    private static Context context;
    private static OkHttpClient okHttpClient;

    public static void setContext(Context context) {
        MobileSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * Whether this installation replaced an earlier version of the app.
     */
    public static boolean isUpgradeInstall() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.lastUpdateTime > info.firstInstallTime;
        } catch (Exception e) {
            return false;
        }
    }
}
