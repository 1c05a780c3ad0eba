package com.snail.mobilesdk.core.util;

import android.util.Log;

/**
 * The debug sink of the SDK's log records: each line goes to the system log.
 */
public class LogPoster {
    private static final LogPoster INSTANCE = new LogPoster();

    public static LogPoster getInstance() {
        return INSTANCE;
    }

    public void postLog(String line) {
        Log.d("MobileSDK.LogPoster", String.valueOf(line));
    }
}
