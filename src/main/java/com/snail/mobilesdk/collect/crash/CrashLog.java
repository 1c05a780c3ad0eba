/*
 * Installs a default uncaught-exception handler that first records the crash and then hands it to
 * the handler installed before, if any. Recording appends a timestamped header line and the stack
 * trace to the file named by CatcherInfo. Only when that write succeeds, uploading is on and a
 * server address is set are the file and a short JSON summary posted to the crash endpoint.
 */
package com.snail.mobilesdk.collect.crash;

import android.content.Context;
import android.os.Build;

import com.snail.mobilesdk.collect.DataCollect;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.network.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records uncaught exceptions: each crash is appended to CatcherInfo's game file and, when
 * uploading is on, sent with it to the collection server. The previous handler still runs.
 */
public class CrashLog {
    private static final String TAG = "CrashLog";

    public static void initExceptionCatcher(Context context, final CatcherInfo info, final boolean upload) {
        // Read before it is replaced so the chain keeps it; calling this twice chains two handlers
        // and records each crash twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                record(info, thread, throwable, upload);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private static void record(CatcherInfo info, Thread thread, Throwable throwable, boolean upload) {
        File file = new File(info.getGameFilePath());
        // Append mode keeps earlier crashes; closing the writer flushes it before the upload reads
        // the file.
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " game " + info.getGameId()
                    + " channel " + info.getChannelName() + "/" + info.getChannelID() + " " + Build.MODEL + " thread "
                    + thread.getName());
            throwable.printStackTrace(out);
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot write " + file, e);
            // A failed write skips the upload as well.
            return;
        }
        if (upload && DataCollect.baseAddress.length() > 0) {
            JSONObject json = new JSONObject();
            try {
                // error holds only the throwable's type and message; the stack traces travel in
                // the file, which also holds every earlier crash.
                json.put("gameId", info.getGameId()).put("channelId", info.getChannelID()).put("error", String.valueOf(throwable));
            } catch (JSONException ignored) {
            }
            // The post is queued on the client's threads, so record returns at once and the
            // previous handler runs before the upload finishes.
            HttpUtil.postActionData(DataCollect.baseAddress + "/api/comm/crash", "params", json.toString(), file, null,
                    new HttpUtil.HttpCallbackListener() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onFailure(String errorMsg, Throwable t) {
                            LogUtil.e(TAG, errorMsg, t);
                        }
                    });
        }
    }
}
