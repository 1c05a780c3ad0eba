/*
 * Posts a JSON record to the collection server's ads endpoint on each start and stop; onStart
 * stores the time so that onStop can send the whole seconds since then. Nothing is sent while
 * DataCollect.baseAddress is empty, and replies are ignored except that failures are logged.
 */
package com.snail.mobilesdk.collect.ads;

import com.snail.mobilesdk.collect.DataCollect;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the start and stop of the player's session with its media (ad) id to the collection
 * server, with the session's length on stop.
 */
public class AdsLog {
    private static final String TAG = "AdsLog";
    /**
     * 0 until onStart runs, and onStop then reports a duration of 0; a second onStart restarts the
     * count.
     */
    private static long startTime;

    public static void onStart(String mediaId, String account, int gameId) {
        startTime = System.currentTimeMillis();
        send("start", mediaId, account, gameId, 0);
    }

    public static void onStop(String mediaId, String account, int gameId) {
        // Example: started at 10000 ms and stopped at 75500 ms gives 65 seconds, since the
        // division truncates.
        send("stop", mediaId, account, gameId, startTime == 0 ? 0 : (int) ((System.currentTimeMillis() - startTime) / 1000L));
    }

    private static void send(String state, String mediaId, String account, int gameId, int duration) {
        if (DataCollect.baseAddress.length() == 0) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("state", state).put("mediaId", mediaId).put("account", account).put("gameId", gameId)
                    .put("duration", duration).put("lifespan", CommonUtil.getLifeCycleId()).put("adId", CommonUtil.getAdId());
        } catch (JSONException ignored) {
        }
        // No file is given, so this goes out as a url-encoded form field named params holding the
        // JSON text.
        HttpUtil.postActionData(DataCollect.baseAddress + "/api/comm/ads", "params", json.toString(), null, null,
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
