/*
 * Static entry points for the game that forward to the SDK's context holder, data collector, crash
 * catcher, action log, clipboard and carrier lookup. init hands the activity to
 * MobileSDK.setContext, and the crash setup, the clipboard call and CommonUtil's lookups all read
 * MobileSDK.getContext, so init should come first. The crash setup fills the CatcherInfo instance
 * before handing it to CrashLog.
 */
package com.snail.mobilesdk.platform;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.snail.mobilesdk.collect.DataCollect;
import com.snail.mobilesdk.collect.action.ActionLog;
import com.snail.mobilesdk.collect.crash.CatcherInfo;
import com.snail.mobilesdk.collect.crash.CrashLog;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.util.CommonUtil;

/**
 * The game's calls into the mobile SDK.
 */
public class MobileSDKUtil {

    /**
     * Starts the SDK on the game's activity.
     */
    public static void init(String appKey, int platform, boolean debug, Activity activity) {
        MobileSDK.setContext(activity);
    }

    public static void dataCollectInit(String url) {
        // Stores the address in a static field of DataCollect, replacing any earlier one.
        DataCollect.baseAddress = url;
    }

    public static void crashInitExceptionCatcherNew(String gameId, String channelName, String channelId, boolean upload,
            String traceFile) {
        // Sets fields on the instance getInstance returns, then passes it with the context and the
        // upload flag to CrashLog.
        CatcherInfo info = CatcherInfo.getInstance();
        info.setGameId(gameId);
        info.setChannelName(channelName);
        info.setChannelID(channelId);
        info.setGameFilePath(traceFile);
        CrashLog.initExceptionCatcher(MobileSDK.getContext(), info, upload);
    }

    public static void actionInit(int gameId, String channelId) {
        ActionLog.init(gameId, channelId);
    }

    public static void actionLaunch() {
        ActionLog.launch();
    }

    public static void actionActivate() {
        ActionLog.activate();
    }

    public static void initChannelSDK() {
        ActionLog.initChannelSDK();
    }

    public static void actionEvent(int actionType, String serverId, String serverIp, String userAccount, String roleName,
            int actTime, int actResult, String extra) {
        ActionLog.event(actionType, serverId, serverIp, userAccount, roleName, actTime, actResult, extra);
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void putPastPadString(String text) {
        ClipboardManager clipboard = (ClipboardManager) MobileSDK.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's current content with plain text labelled "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getProviderName() {
        return CommonUtil.getProviderName();
    }
}
