/*
 * Reports player lifecycle actions (activation, launch, login, role creation, resource loading,
 * entering and leaving the game, start and stop timing, frame rate) to collection servers over two
 * channels. Most public actions first call sendActionLog, which posts a URL-encoded form of the
 * action id, cached session fields and a pipe-separated device string to sUrl. Most then also post
 * a JSON body from getActionJson, under the form field "params", to collectionAddress plus
 * "/api/comm/" plus an endpoint name. Session state lives in static fields: init sets game id,
 * channel, resolution and address, launch clears server, account and role, and login and
 * createRole fill them, so later reports carry the latest values. Until init runs,
 * collectionAddress is empty, so JSON reports are skipped and form reports carry game id 0;
 * onStart must precede onStop for the measured duration.
 */
package com.snail.mobilesdk.collect.action;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.snail.mobilesdk.collect.DataCollect;
import com.snail.mobilesdk.collect.GameScene;
import com.snail.mobilesdk.collect.crash.CatcherInfo;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.FileUtil;
import com.snail.mobilesdk.core.util.LogPoster;
import com.snail.mobilesdk.core.util.SDKVersion;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ActionLog {

    public static final String TAG = "ActionLog";
    /**
     * Target of every form-encoded report built in sendActionLog; it is public and mutable, and
     * when set to empty those reports are skipped while the JSON reports still go to
     * collectionAddress.
     */
    public static String sUrl = "http://actionlog.example/actionimp.json";
    /**
     * Action ids sent as act_id by sendActionLog; each public reporting method passes one of
     * these.
     */
    public static final int ACTION_ACTIVATE = 30;
    public static final int ACTION_LAUNCH = 32;
    public static final int ACTION_LOGIN = 2;
    public static final int ACTION_ENTER_GAME = 44;
    public static final int ACTION_ON_START = 10;
    public static final int ACTION_ON_STOP = 20;
    public static final int ACTION_LOAD_RESOURCE = 31;
    public static final int ACTION_CREATE_ROLE = 3;
    public static final int ACTION_EXIT = 33;
    public static final int ACTION_INIT_CHANNEL_SDK = 41;
    public static final int ACTION_ENGINE_START = 42;
    public static final int ACTION_UPDATE_RES_SUCCESS = 43;
    /**
     * Joined between collectionAddress and an endpoint name, e.g. collectionAddress + "/api/comm/"
     * + "login".
     */
    private static final String DIRECTORY_APPEND = "/api/comm/";
    /**
     * Form field name under which postActionData sends each JSON body.
     */
    private static final String PARAMS = "params";
    /**
     * Client type, sent as c_type in form reports and as ctype or platform in JSON bodies.
     */
    private static final int TYPE_ANDROID = 19;
    /**
     * Separator between the positional fields of the extend_data string built by getExtendData.
     */
    private static final String LINE_SEPARATOR = "|";

    /**
     * Set by init; until then form reports carry game id 0 with empty channel and resolution.
     */
    private static int sGameId = 0;
    private static String sChannelId = "";
    private static String sResolution = "";

    /**
     * Session fields cleared by launch and filled by login (createRole sets only the role name);
     * read by sendActionLog and by getActionJson for tags 4, 5 and 7.
     */
    private static int sServerId = 0;
    private static String sServerIp = "";
    private static String sAccount = "";
    private static String sRoleName = "";

    /**
     * Wall-clock milliseconds recorded by onStart and reset to 0 by onStop, which derives the
     * foreground duration from it.
     */
    private static long actTime = 0L;
    /**
     * Base of every JSON report URL, copied from DataCollect.baseAddress in init; while empty,
     * each method that checks it sends only the form report.
     */
    private static String collectionAddress = "";

    /**
     * Resolution is stored as width*height, e.g. 1080 and 2340 give "1080*2340"; calling init
     * again overwrites all four fields.
     */
    public static void init(int gameId, String channelId) {
        sGameId = gameId;
        sChannelId = channelId;
        sResolution = CommonUtil.getScreenWidth() + "*" + CommonUtil.getScreenHeight();
        collectionAddress = DataCollect.baseAddress;
    }

    public static void onStop() {
        // Elapsed whole seconds since onStart, e.g. a start at 1,000,000 ms and a stop at
        // 1,125,500 ms give 125, since integer division drops the 500 ms; it ends up as
        // scene:putTime in extend_data.
        int putTime = (int) ((System.currentTimeMillis() - actTime) / 1000L);
        LogUtil.d(TAG, "putTime is " + putTime);
        sendActionLog(ACTION_ON_STOP, 0, 0, true, putTime);
        // Reset so the next onStart begins a fresh interval.
        actTime = 0L;
    }

    public static void onStart() {
        // Stored for onStop to measure how long the session lasted.
        actTime = System.currentTimeMillis();
        sendActionLog(ACTION_ON_START, 1, 0, false, 0);
    }

    /**
     * new Action Log Submit
     *
     * @param actionType 行为类型
     * @param serverId   区服id
     * @param serverIp   区服地址
     * @param actResult  行为结果
     * @param roleName   角色名称
     * @param userAccount 用户名
     * @param actTime    行为时间
     * @param extra      拓展字段，传字符串即可
     */
    public static void event(int actionType, String serverId, String serverIp, String userAccount, String roleName,
                             int actTime, int actResult, String extra) {
        // This uses a /v2 path, skips the empty-address check the other JSON reports make, and
        // takes server, account and role from its arguments, leaving the cached session fields
        // untouched.
        String url = collectionAddress + "/v2/api/client/action";
        String json = getEventJson(actionType, serverId, serverIp, userAccount, roleName, actTime, actResult, extra);

        LogUtil.d(TAG, "event url is " + url);
        LogPoster.getInstance().postLog("event url is:" + url + ",\nevent json is " + json);
        HttpUtil.postActionData(url, PARAMS, json, null, null, new HttpUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(TAG, "sendActionToServer onSuccess " + result);
                LogPoster.getInstance().postLog("sendActionToServer onSuccess " + result);
            }

            @Override
            public void onFailure(String errorMsg, Throwable ex) {
                LogUtil.e(TAG, "sendActionToServer onFailure " + errorMsg, ex);
                LogPoster.getInstance().postLog("sendActionToServer onFailure:" + errorMsg);
            }
        });
    }

    /**
     * 激活上报
     */
    public static void activate() {
        // Only a launch judged first by CommonUtil.isFirstLaunch reports activation; later calls
        // do nothing.
        if (CommonUtil.isFirstLaunch()) {
            // The form report goes out before the address check, so it is sent even when
            // collectionAddress is empty.
            sendActionLog(ACTION_ACTIVATE, 0, 0, false, 0);

            if (TextUtils.isEmpty(collectionAddress)) {
                Log.d(TAG, "actionAddress is empty!");
                return;
            }

            String activate = collectionAddress + DIRECTORY_APPEND + "activate";
            // Tag 0 reaches the default branch in getActionJson, so only device fields are sent.
            sendActionToServer(activate, 0, 0, 0);
        }
    }

    public static void launch() {
        // Clearing here means the launch report and later ones carry no server, account or role
        // until login sets them.
        sServerId = 0;
        sServerIp = "";
        sAccount = "";
        sRoleName = "";
        sendActionLog(ACTION_LAUNCH, 0, 0, false, 0);

        if (TextUtils.isEmpty(collectionAddress)) {
            Log.d(TAG, "actionAddress is empty!");
            return;
        }

        String appStart = collectionAddress + DIRECTORY_APPEND + "appStart";
        sendActionToServer(appStart, 0, 0, 0);
    }

    public static void initChannelSDK() {
        sendActionLog(ACTION_INIT_CHANNEL_SDK, 1, 0, false, 0);
    }

    public static void engineStart() {
        sendActionLog(ACTION_ENGINE_START, 1, 0, false, 0);
    }

    public static void updateResSuccess() {
        sendActionLog(ACTION_UPDATE_RES_SUCCESS, 1, 0, false, 0);
    }

    public static void loadResource(boolean isSuccess, int actTime) {
        int actResult = isSuccess ? 1 : 0;
        // The form report always carries act_time 0 here; the caller's actTime only reaches the
        // JSON body.
        sendActionLog(ACTION_LOAD_RESOURCE, actResult, 0, false, 0);

        if (TextUtils.isEmpty(collectionAddress)) {
            Log.d(TAG, "actionAddress is empty!");
            return;
        }

        File actionFile = null;
        // Only a failed load attaches a zip of the game files; on success actionFile stays null
        // and is passed on as null.
        if (!isSuccess) {
            actionFile = zipFile();
        }
        String loadSrc = collectionAddress + DIRECTORY_APPEND + "loadSrc";
        // Tag 3 adds actTime and actResult to the JSON body.
        sendActionToServerWithFile(loadSrc, actionFile, 3, actTime, isSuccess ? 1 : 0);
    }

    @Deprecated
    public static void loadResource(boolean isSuccess) {
        loadResource(isSuccess, 0);
    }

    public static void login(String account, String roleName, int serverId, String serverIp, boolean isSuccess,
                             int actTime) {
        int actResult = isSuccess ? 1 : 0;
        // Session fields are stored before the address check, so later form reports carry them
        // even when collectionAddress is empty.
        sAccount = account;
        sRoleName = roleName;
        sServerId = serverId;
        sServerIp = serverIp;
        sendActionLog(ACTION_LOGIN, actResult, actTime, false, 0);

        File actionFile = null;
        if (TextUtils.isEmpty(collectionAddress)) {
            Log.d(TAG, "actionAddress is empty!");
            return;
        }
        if (!isSuccess) {
            actionFile = zipFile();
        }
        String login = collectionAddress + DIRECTORY_APPEND + "login";
        // Tag 4 adds the server id and IP just stored, plus actTime and actResult.
        sendActionToServerWithFile(login, actionFile, 4, actTime, isSuccess ? 1 : 0);
    }

    public static void createRole(String roleName, int actTime, boolean isSuccess) {
        // Only the role name changes; server and account keep the values from login.
        sRoleName = roleName;
        sendActionLog(ACTION_CREATE_ROLE, 0, 0, false, 0);

        if (TextUtils.isEmpty(collectionAddress)) {
            Log.d(TAG, "actionAddress is empty!");
            return;
        }

        String createRole = collectionAddress + DIRECTORY_APPEND + "createRole";
        // Tag 5 adds the same fields as tag 4: server id, server IP, actTime and actResult.
        sendActionToServer(createRole, 5, actTime, isSuccess ? 1 : 0);
    }

    @Deprecated
    public static void createRole(String roleName) {
        createRole(roleName, 0, true);
    }

    public static void enterGame() {
        sendActionLog(ACTION_ENTER_GAME, 1, 0, false, 0);

        if (TextUtils.isEmpty(collectionAddress)) {
            Log.d(TAG, "actionAddress is empty!");
            return;
        }

        String intoGame = collectionAddress + DIRECTORY_APPEND + "intoGame";
        // Tag 7 adds only server id and server IP.
        sendActionToServer(intoGame, 7, 0, 0);
    }

    public static void exit(int putTime) {
        // needExtraData true appends the current scene id and the caller's putTime to extend_data,
        // e.g. scene 5 and 300 give "5:300|".
        sendActionLog(ACTION_EXIT, 0, 0, true, putTime);

        if (TextUtils.isEmpty(collectionAddress)) {
            Log.d(TAG, "actionAddress is empty!");
            return;
        }

        String logoutGame = collectionAddress + DIRECTORY_APPEND + "logoutGame";
        // Same tag 7 as enterGame, so the body matches; only the endpoint name tells the two
        // apart.
        sendActionToServer(logoutGame, 7, 0, 0);
    }

    private static void sendActionLog(final int actId, int actResult, int actTime, boolean needExtraData, int putTime) {
        // Returns without any network call when sUrl is empty.
        if (TextUtils.isEmpty(sUrl)) {
            Log.d(TAG, "sendActionLog url is empty");
            return;
        }

        String clientIP = CommonUtil.getIPAddress();
        String macAddress = CommonUtil.getMacAddress();
        // Values that may hold arbitrary text go through encodeParam; numeric fields are appended
        // raw.
        final StringBuilder paramBuilder = new StringBuilder();

        paramBuilder.append("game_id=").append(sGameId).append("&");
        paramBuilder.append("server_id=").append(sServerId).append("&");
        paramBuilder.append("act_id=").append(actId).append("&");
        paramBuilder.append("act_result=").append(actResult).append("&");
        paramBuilder.append("act_time=").append(actTime).append("&");
        paramBuilder.append("acount=").append(encodeParam(sAccount)).append("&");
        paramBuilder.append("role_name=").append(encodeParam(sRoleName)).append("&");
        paramBuilder.append("c_ip=").append(encodeParam(clientIP)).append("&");
        paramBuilder.append("c_type=").append(TYPE_ANDROID).append("&");
        paramBuilder.append("server_ip=").append(encodeParam(sServerIp)).append("&");
        paramBuilder.append("mac_addr=").append(encodeParam(macAddress)).append("&");
        paramBuilder.append("start_id=").append(encodeParam(CommonUtil.getLifeCycleId())).append("&");
        // extend_data is encoded as a whole, so each "|" inside it becomes %7C.
        paramBuilder.append("extend_data=").append(encodeParam(getExtendData(needExtraData, putTime)));

        LogUtil.v(TAG, paramBuilder.toString());
        LogPoster.getInstance().postLog("正在发送数据：" + paramBuilder.toString());

        // The callbacks only log; actId is final so they can name the action.
        HttpUtil.post(sUrl, paramBuilder.toString(), new HttpUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(TAG, "send action " + actId + " result is " + result);
                LogPoster.getInstance().postLog("事件" + actId + "发送成功！");
            }

            @Override
            public void onFailure(String errorMsg, Throwable tr) {
                LogUtil.e(TAG, "send action log failed: " + errorMsg, tr);
                LogPoster.getInstance().postLog("事件" + actId + "发送失败！错误信息:" + errorMsg);
            }
        });
    }

    /**
     * String.valueOf turns null into the text "null", so a null account or role is sent as that
     * word; URLEncoder turns spaces into "+" and non-ASCII text into UTF-8 percent escapes, e.g.
     * "a b" becomes "a+b". UTF-8 is always available in Java, so the catch is only a fallback
     * returning the raw text.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Starts with a separator and ends each of its 14 positional fields with one, empty strings
     * holding unused slots so positions stay fixed, e.g. "|<abi>||<display>|||<device>|Android
     * <release>|false|<id>|...|<channel>|"; with needExtraData a 15th field scene:putTime follows.
     */
    private static String getExtendData(boolean needExtraData, int putTime) {
        StringBuilder extendBuilder = new StringBuilder();
        extendBuilder.append(LINE_SEPARATOR);
        extendBuilder.append(Build.CPU_ABI).append(LINE_SEPARATOR);
        extendBuilder.append("").append(LINE_SEPARATOR);
        extendBuilder.append(Build.DISPLAY).append(LINE_SEPARATOR);
        extendBuilder.append("").append(LINE_SEPARATOR);
        extendBuilder.append("").append(LINE_SEPARATOR);
        extendBuilder.append(CommonUtil.getDeviceName()).append(LINE_SEPARATOR);
        extendBuilder.append("Android ").append(Build.VERSION.RELEASE).append(LINE_SEPARATOR);
        extendBuilder.append(CommonUtil.isRoot()).append(LINE_SEPARATOR);
        extendBuilder.append(CommonUtil.getDeviceID()).append(LINE_SEPARATOR);
        extendBuilder.append(CommonUtil.getProviderName()).append(LINE_SEPARATOR);
        extendBuilder.append(CommonUtil.getNetworkType()).append(LINE_SEPARATOR);
        extendBuilder.append(sResolution).append(LINE_SEPARATOR);
        extendBuilder.append(CommonUtil.getAppVersion()).append(LINE_SEPARATOR);
        extendBuilder.append(sChannelId).append(LINE_SEPARATOR);

        if (needExtraData) {
            extendBuilder.append(GameScene.getSceneId()).append(":").append(putTime).append(LINE_SEPARATOR);
        }
        return extendBuilder.toString();
    }

    /**
     * Shared path for JSON reports without an attachment; the tag picks the extra fields in
     * getActionJson.
     */
    private static void sendActionToServer(String url, int tag, int actTime, int actResult) {
        String json = getActionJson(tag, actTime, actResult);
        LogUtil.d(TAG, "sendActionToServer json is " + json);

        LogPoster.getInstance().postLog("url is:" + url + ",\nsendActionToServer json is " + json);
        HttpUtil.postActionData(url, PARAMS, json, null, null, new HttpUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(TAG, "sendActionToServer onSuccess " + result);
                LogPoster.getInstance().postLog("sendActionToServer onSuccess " + result);
            }

            @Override
            public void onFailure(String errorMsg, Throwable ex) {
                LogUtil.e(TAG, "sendActionToServer onFailure " + errorMsg, ex);
                LogPoster.getInstance().postLog("sendActionToServer onFailure:" + errorMsg);
            }
        });
    }

    /**
     * Like sendActionToServer but passes actionFile, which may be null, to postActionData.
     */
    private static void sendActionToServerWithFile(String url, File actionFile, int tag, int actTime, int actResult) {
        String json = getActionJson(tag, actTime, actResult);
        LogUtil.d(TAG, "sendActionToServerWithFile json is " + json);

        LogPoster.getInstance().postLog("sendActionToServerWithFile url is " + url + ",\n json is " + json);
        HttpUtil.postActionData(url, PARAMS, json, actionFile, null, new HttpUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(TAG, "sendActionToServerWithFile onSuccess " + result);
                LogPoster.getInstance().postLog("sendActionToServerWithFile onSuccess " + result);
            }

            @Override
            public void onFailure(String errorMsg, Throwable ex) {
                LogUtil.e(TAG, "sendActionToServerWithFile onFailure " + errorMsg, ex);
                LogPoster.getInstance().postLog("sendActionToServerWithFile onFailure:" + errorMsg);
            }
        });
    }

    /**
     * Frame rate goes only to collectionAddress; there is no form report for it.
     */
    public static void sendDeviceFrame(int frame) {
        if (TextUtils.isEmpty(collectionAddress)) {
            Log.d(TAG, "sendDeviceFrame actionAddress is empty!");
            return;
        }

        // Any exception while building or posting is logged here and not passed to the caller.
        try {
            String json = getFrameJson(frame);
            final String address = collectionAddress + DIRECTORY_APPEND + "frame";

            LogPoster.getInstance().postLog("method sendDeviceFrame address is:" + address);
            HttpUtil.postActionData(address, PARAMS, json, null, null, new HttpUtil.HttpCallbackListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.d(TAG, "sendDeviceFrame onSuccess " + result);
                    LogPoster.getInstance().postLog("sendDeviceFrame onSuccess " + result);
                }

                @Override
                public void onFailure(String errorMsg, Throwable e) {
                    LogUtil.e(TAG, "sendDeviceFrame onFailure " + errorMsg, e);
                    LogPoster.getInstance().postLog("sendDeviceFrame onFailure " + errorMsg);
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    private static String getFrameJson(int frame) {
        JSONObject object = new JSONObject();
        try {
            object.put("ctype", TYPE_ANDROID);
            object.put("gameId", sGameId);
            object.put("arch", CommonUtil.getCpuFramework());
            // costRam is divided by 1024 once and restRam twice, e.g. 3,221,225,472 available
            // gives "3072"; both go out as strings.
            object.put("costRam", String.valueOf(CommonUtil.getCostMemorySize() / 1024));
            object.put("restRam", String.valueOf(CommonUtil.getAvailableMemorySize() / 1024L / 1024L));
            object.put("device", CommonUtil.getDeviceName());
            object.put("adId", CommonUtil.getAdId());
            object.put("osver", CommonUtil.getOSVersion());
            object.put("networkState", CommonUtil.getNetworkType());
            object.put("channelId", sChannelId);
            object.put("lifespan", CommonUtil.getLifeCycleId());
            object.put("frame", frame);
        } catch (Exception ex) {
            Log.e(TAG, "method getFrameJson " + ex.getMessage(), ex);
        }
        return object.toString();
    }

    private static String getActionJson(int tag, int actTime, int actResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("gameId", sGameId);
            object.put("ctype", TYPE_ANDROID);
            object.put("arch", CommonUtil.getCpuFramework());
            object.put("fmemory", String.valueOf(CommonUtil.getAvailableMemorySize() / 1024L / 1024L));
            object.put("device", CommonUtil.getDeviceName());
            object.put("adId", CommonUtil.getAdId());
            object.put("osver", CommonUtil.getOSVersion());
            object.put("isRoot", CommonUtil.isRoot() ? 1 : 0);
            object.put("guid", CommonUtil.getDeviceID());
            object.put("networkState", CommonUtil.getNetworkType());
            object.put("dpi", sResolution);
            object.put("version", CommonUtil.getAppVersion());
            object.put("channelId", sChannelId);
            object.put("lifespan", CommonUtil.getLifeCycleId());
            // tag selects which extra fields the endpoint expects
            switch (tag) {
                // Tag 3, from loadResource, adds timing and result but no server data.
                case 3:
                    object.put("actTime", actTime);
                    object.put("actResult", actResult);
                    break;
                // Tags 4 from login and 5 from createRole add server data plus timing and result.
                case 4:
                case 5:
                    object.put("serverId", sServerId);
                    object.put("serverIp", sServerIp);
                    object.put("actTime", actTime);
                    object.put("actResult", actResult);
                    break;
                // Tag 6 is passed by no method here; tag 7 comes from enterGame and exit and adds
                // server data only.
                case 6:
                case 7:
                    object.put("serverId", sServerId);
                    object.put("serverIp", sServerIp);
                    break;
                // Tag 0, from activate and launch, adds nothing beyond the device fields.
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }

        return object.toString();
    }

    /**
     * eventJson格式
     */
    private static String getEventJson(int actionType, String serverId, String serverIp, String userAccount, String roleName,
                                       int actTime, int actResult, String extra) {
        JSONObject object = new JSONObject();
        try {
            object.put("actionType", actionType);
            object.put("gameId", sGameId);
            object.put("platform", TYPE_ANDROID);
            object.put("channelId", sChannelId);
            object.put("gameVersion", CommonUtil.getAppVersion());
            object.put("sdkVersion", SDKVersion.version);
            object.put("lifespan", CommonUtil.getLifeCycleId());
            object.put("device", CommonUtil.getDeviceName());
            object.put("osver", CommonUtil.getOSVersion());
            object.put("guid", CommonUtil.getDeviceID());
            object.put("adId", CommonUtil.getAdId());
            object.put("serverId", serverId);
            object.put("serverIp", serverIp);
            object.put("arch", CommonUtil.getCpuFramework());
            // Free memory divided by 1024 twice and sent as a string, the same figure as fmemory
            // in getActionJson.
            object.put("fmemory", String.valueOf(CommonUtil.getAvailableMemorySize() / 1024L / 1024L));
            object.put("root", CommonUtil.isRoot() ? 1 : 0);
            object.put("networkState", CommonUtil.getNetworkType());
            object.put("dpi", sResolution);
            object.put("userAccount", userAccount);
            object.put("roleName", roleName);
            object.put("actTime", actTime);
            object.put("actResult", actResult);
            object.put("extra", extra);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }

        return object.toString();
    }

    /**
     * Returns null when the game file path is empty, when FileUtil.zipFile returns an empty path,
     * or when zipping throws, so callers then send without a file; FileUtil.ZIP_SIZE_MAX is passed
     * along with the path.
     */
    private static File zipFile() {
        File zipFile = null;
        String gameFilePath = CatcherInfo.getInstance().getGameFilePath();
        if (!TextUtils.isEmpty(gameFilePath)) {
            try {
                String path = FileUtil.zipFile(gameFilePath, FileUtil.ZIP_SIZE_MAX);
                if (!TextUtils.isEmpty(path)) {
                    zipFile = new File(path);
                }
            } catch (Exception e) {
                Log.e(TAG, "method zipFile " + e.getMessage(), e);
            }
        }
        return zipFile;
    }
}
