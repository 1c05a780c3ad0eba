/*
 * Connects the native game engine to the Android platform SDK. Native code calls the IPlatForm
 * methods on one shared instance. That instance forwards login, role, payment, account and sharing
 * requests to the SDK user singleton `_sdk`, passing the game activity from PlatFromDefine; many
 * of these calls only run when platform login is enabled. Results come back asynchronously through
 * listeners. Each listener packs values into a CVarList in a fixed order and hands it to
 * `_jni.CallCProject` under an AndroidToCProject callback id, so the native handler must read
 * fields in that order. The class also answers device queries and drives location, static map
 * images, camera preview, photo picking, head image download and app upgrade. It keeps the last
 * location fix and the last upgrade result between a request and its follow-up call.
 */
package com.sdk.handle;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.android.gl2jni.GL2JNIActivity;
import com.android.gl2jni.GL2JNILib;
import com.gdmap.CameraSupport;
import com.gdmap.FrameCallback;
import com.gdmap.GameSensorManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;
import com.sdk.define.LogConfig;
import com.sdk.define.MetaDefine;
import com.sdk.define.PlatFromDefine;
import com.sdk.define.PlatformLoginResult;
import com.sdk.jni.AndroidToCProject;
import com.sdk.jni.NxJNIManager;
import com.sdk.modules.IPlatForm;
import com.sdk.utils.CVarList;
import com.sdk.utils.DeviceInfo;
import com.sdk.utils.IniReader;
import com.sdk.utils.SDCardScanner;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;
import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.util.PermissionListener;
import com.snail.mobilesdk.helper.SnailUtil;
import com.snail.mobilesdk.pickicon.PhotoPicker;
import com.snail.mobilesdk.pickicon.PickPhotoListener;
import com.snail.mobilesdk.platform.MobileSDKUtil;
import com.snail.mobilesdk.staticmap.LocateUtil;
import com.snail.mobilesdk.staticmap.StaticMap;
import com.snail.mobilesdk.upgrade.CheckUpgradeListener;
import com.snail.mobilesdk.upgrade.DownloadStatusListener;
import com.snail.mobilesdk.upgrade.UpgradeInfo;
import com.snail.mobilesdk.upgrade.UpgradeUtil;
import com.tortetro.joinutil.SnailAnySDKListener;
import com.tortetro.joinutil.SnailAnySDKUser;
import com.utils.DownLoadObb;
import com.utils.Helpers;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The native bridge and SDK singletons are captured in instance fields when the static instance
 * below is built during class initialization.
 */
public class NxPlatForm implements IPlatForm {

    private static final String TAG = "googleMap";
    private static final Logger LOGGER = LoggerFactory.getLogger(NxPlatForm.class);
    /**
     * Created eagerly when the class loads, so getIntance() never returns null and every caller
     * shares the same location, permission and upgrade state held in this object.
     */
    private static final NxPlatForm nxPlatForm = new NxPlatForm();

    /**
     * Returns the shared instance; this is the intended entry point, since state such as
     * myLocation lives in that one object.
     */
    public static final NxPlatForm getIntance() {
        return nxPlatForm;
    }

    //c++jni调用
    private NxJNIManager _jni = NxJNIManager.getInstance();
    /**
     * The target of every platform request below. Some calls first check
     * PlatFromDefine.getIsLoginByPlatForm(); others call it with no check, such as the user
     * center, achievements, account upgrade, web pages, role info saving and sharing.
     */
    private SnailAnySDKUser _sdk = SnailAnySDKUser.getInstance();


    /**
     * Registers the SDK listener only when platform login is enabled. Otherwise no callbacks are
     * wired, and nothing from the SDK ever reaches native code. Each callback that notifies native
     * code builds a fresh CVarList, and the order of fields in it is the contract with the native
     * handler for that callback id.
     */
    @Override
    public void onAnySDKInit(final Activity activity) {
        if(PlatFromDefine.getIsLoginByPlatForm()){
            SnailAnySDKUser.getInstance().callInitFunction(activity, new SnailAnySDKListener() {

                // Reports action event 9 with result 1. It then sends native the success status as
                // an enum ordinal, followed by uin, session id, login string and type in that
                // order. The account is recorded in LogConfig only after native has been notified.
                @Override
                public void onLoginSuccess(String uin, String sessionid, String loginString, int type) {
                    LOGGER.debug("登陆成功回调");

                    //上报日志(登录成功）
                    MobileSDKUtil.actionEvent(9,"", "", "","", 0, 1,"");

                    CVarList ret = new CVarList();
                    ret.addInt(PlatformLoginResult.SNAIL_LOGIN_STATUS_SUCCESS.ordinal());
                    ret.addString(uin);
                    ret.addString(sessionid);
                    ret.addString(loginString);
                    ret.addInt(type);
                    _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_LOGIN, ret);

                    LogConfig.setAccount(uin);

                }

                // A login failure only reports action event 9 with result 0; no native callback is
                // sent for it.
                @Override
                public void onLoginFail(String msg) {
                    LOGGER.debug("登陆失败回调");

                    //上报日志(登录失败）
                    MobileSDKUtil.actionEvent(9,"", "", "","", 0, 0,"");


                }

                // A cancel reports result 2 and sends an empty list under its own cancel callback
                // id, so native learns of it without any fields.
                @Override
                public void onLoginCancel(String msg) {
                    LOGGER.debug("登陆取消回调");

                    //上报日志(用户在后台取消了登录）
                    MobileSDKUtil.actionEvent(9,"", "", "","", 0, 2,"");

                    CVarList ret = new CVarList();
                    _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_LOGIN_STATUS_CANCEL, ret);
                }

                // A logout sends an empty list. The switch-account and logout-failure results that
                // follow are only logged.
                @Override
                public void onLogoutSuccess(String msg) {
                    LOGGER.debug("登出成功回调");

                    CVarList ret = new CVarList();
                    _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_LOGOUT, ret);
                }
                @Override
                public void onSwitchAccountSuccess(String msg) {
                    LOGGER.debug("切换账号成功");
                }

                @Override
                public void onLogoutFail(String msg) {
                    LOGGER.debug("登出失败回调");
                }
                @Override
                public void onSwitchAccountFail(String msg) {
                    LOGGER.debug("切换账号失败");
                }

                // Sends the order number followed by a channel code taken from the channel-name
                // metadata. Three specific channel names map to 1, 2 and 3. Any other name,
                // including a missing one, gives 0; for example, an order from an unlisted channel
                // is sent as (order, 0).
                @Override
                public void onPaymentCreateOrderNo(String order, String extraInfo) {
                    LOGGER.debug("创建订单成功");

                    CVarList ret = new CVarList();
                    ret.addString(order);
                    //添加通道号，设置不同的渠道的channel 号
                    String tChannelName = PlatFromDefine.getMeta(MetaDefine.SNAIL_CHANNEL_NAME);

                    if("android_vivo".equals(tChannelName)){
                        ret.addInt(1);
                    }else if("android_xmwan".equals(tChannelName)){
                        ret.addInt(2);
                    }else if("android_meizu".equals(tChannelName)){
                        ret.addInt(3);
                    }else{
                        ret.addInt(0);
                    }
                    _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_TRACE_ORDER, ret);

                }

                // Success, failure and cancel share one callback id and differ only in the single
                // int they send: 0, 1 and 2 respectively.
                @Override
                public void onPaySuccess(String msg) {
                    LOGGER.debug("支付成功的回调");

                    CVarList ret = new CVarList();
                    ret.addInt(0);
                    _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_PAY, ret);

                }

                @Override
                public void onPayFail(String msg) {
                    LOGGER.debug("支付失败的回调");

                    CVarList ret = new CVarList();
                    ret.addInt(1);
                    _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_PAY, ret);

                }

                @Override
                public void onPayCancel(String msg) {
                    LOGGER.debug("支付取消的回调");

                    CVarList ret = new CVarList();
                    ret.addInt(2);
                    _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_PAY, ret);
                }


                @Override
                public void OnFacebookShareResult(int ret) {

                }

                @Override
                public void onBindMobileSuccess(String s) {

                }

                @Override
                public void onBindMobileFail(String s) {

                }

                @Override
                public void onBindEmailSuccess(String s) {

                }

                @Override
                public void onBindEmailFail(String s) {

                }

                // Forwards uid, token, login string and type under the account-id callback. This
                // is the same order as a login success, without the leading status ordinal.
                @Override
                public void onBindAccountSuccess(String uid, String token, String loginStr, int type) {
                    CVarList cVarList = new CVarList();
                    cVarList.addString(uid);
                    cVarList.addString(token);
                    cVarList.addString(loginStr);
                    cVarList.addInt(type);
                    _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_ACCOUNT_ID,cVarList);
                }

                @Override
                public void onBindAccountFail(String msg) {
                }

            });
    }}


//进入平台账号中心
    @Override
    public void onEnterPlatFormUserCenter() {
        // Opens the user center with no platform-login check, unlike login and logout.
        _sdk.callEnterUserCenterFunction(PlatFromDefine.getmGameActivity());
    }

    //平台登录
    @Override
    public void onLoginPlatForm() {
        // Hides the navigation bar before login starts. doLogin then starts the SDK login only in
        // platform-login mode; otherwise it just logs.
        DeviceInfo.hideNavbar();
        doLogin();
    }

    private void doLogin() {
        LOGGER.debug("登陆");
        if(PlatFromDefine.getIsLoginByPlatForm()){//平台登入流程
            LOGGER.debug("平台登录");
            _sdk.callLoginFunction(PlatFromDefine.getmGameActivity());
        }else{//游戏登入流程
            LOGGER.debug("非平台登陆");
        }
    }

    //游戏登入成功采集数据
    @Override
    public void onLogin(int roleLevel, String roleId, String roleName, int vipLevel, String serverId, String serverName,String accountId, String extra) {
        LOGGER.debug("登陆采集");
        LOGGER.debug("onLogin== roleLevel" + roleLevel);
        LOGGER.debug("onLogin== roleId" + roleId);
        LOGGER.debug("onLogin== roleName" + roleName);
        LOGGER.debug("onLogin== VipLevel" + vipLevel);
        LOGGER.debug("onLogin== servrId" + serverId);
        LOGGER.debug("onLogin== servrName" + serverName);
        LOGGER.debug("onLogin== accountId" + accountId);

        // Role data goes to the SDK only in platform-login mode. The SDK call takes roleName
        // before roleId and serverName before serverId, the reverse of this method's parameter
        // order.
        if(PlatFromDefine.getIsLoginByPlatForm()) {
            _sdk.callSubmitLoginInfoFunction(PlatFromDefine.getmGameActivity(), roleLevel, roleName, roleId, vipLevel,
                    serverName,serverId, accountId,extra);
        }
    }




    //平台创建角色
    @Override
    public void onCreateRole(String roleId, String roleName, String serverId, String serverName) {
        LOGGER.debug("创建角色");
        LOGGER.debug("onCreateRole== roleId" + roleId);
        LOGGER.debug("onCreateRole== roleName" + roleName);
        LOGGER.debug("onCreateRole== servrId" + serverId);
        LOGGER.debug("onCreateRole== servrName" + serverName);

        if(PlatFromDefine.getIsLoginByPlatForm()) {
            // The SDK always receives an empty custom parameter here; the level-up call below does
            // the same.
            String extra = "";//自定义参数
            _sdk.callCreateRoleFunction(PlatFromDefine.getmGameActivity(), roleName, roleId,serverName,serverId,extra);
        }
    }

    //平台升级
    @Override
    public void onLevelUp(int roleLevel, String roleName, String roleID, String serverID, String serverName) {
        LOGGER.debug("角色升级");
        LOGGER.debug("onLevelUp== roleLevel" + roleLevel);
        LOGGER.debug("onLevelUp== roleName" + roleName);
        LOGGER.debug("onLevelUp== roleID" + roleID);
        LOGGER.debug("onLevelUp== serverID" + serverID);
        LOGGER.debug("onLevelUp== serverName" + serverName);

        if(PlatFromDefine.getIsLoginByPlatForm()){
            String extra = "";//自定义参数
            _sdk.callRoleLevelUpFunction(PlatFromDefine.getmGameActivity(), roleLevel, roleName, roleID,serverID,serverName,extra);
        }
    }

    //平台显示切换账号界面
    @Override
    public void onSwitchAccount() {
        LOGGER.debug("切换账户");
        // Without platform login, nothing happens and no callback follows.
        if(PlatFromDefine.getIsLoginByPlatForm()){
            _sdk.callSwitchAccountFunction(PlatFromDefine.getmGameActivity());
        }

    }

    //平台登出
    @Override
    public void onLogoutPlatForm() {
        LOGGER.debug("平台登出");
        if(PlatFromDefine.getIsLoginByPlatForm()){
            _sdk.callLogoutFunction(PlatFromDefine.getmGameActivity());
        }
    }

    //安卓客户端海外充值
    @Override
    public void onCreateOrderAbroad(String gameID,String serverID,String accountID,String productID,String productPrice,String productName,String productCurrency) {
    }

    //游戏端海外充值创建订单
    @Override
    public void onCreateOrderWithPlatForm(String strGameID, String strServerID, String strAccount,String strProductId,String strProductName) {
        LOGGER.debug("创建订单");
        LOGGER.debug("onCreateOrderWithPlatForm == strGameID" + strGameID);
        LOGGER.debug("onCreateOrderWithPlatForm == strProductName" + strProductName);
        LOGGER.debug("onCreateOrderWithPlatForm == strProductId" + strProductId);
        LOGGER.debug("onCreateOrderWithPlatForm == strServerID" + strServerID);
        LOGGER.debug("onCreateOrderWithPlatForm == strAccount" + strAccount);
        
        // A null, empty or "0" server id is treated as invalid and replaced by the temporary id
        // from PlatFromDefine. For example, "0" becomes whatever getStrTempServerID() returns. The
        // SDK then receives server, account and product id only; the product name is used only for
        // logging.
        if(strServerID==null||"0".equals(strServerID)||"".equals(strServerID)){
        	LOGGER.debug("ServerId="+strServerID);
        	
        	//服务器Id无效时使用临时服务器Id
        	strServerID = PlatFromDefine.getStrTempServerID();
        	
        }

        _sdk.callCreateOrderNoFunction(PlatFromDefine.getmGameActivity(),strServerID ,strAccount,strProductId);
        
    }

    //动态SDK显示支付渠道选择界面
    @Override
    public void onShowPayTypeSelectPage() {
    }

    /**
     * Reads the channel's callback URL from the pay ini file, parses strPrice as a float, and asks
     * the SDK to pay with a quantity fixed at 1. The two extend fields are forwarded as the
     * channel order and signature values. If strPrice is not a number, such as "abc", the pay call
     * is skipped and only an error is logged, so no pay callback follows.
     */
    @Override
    public void onPayOrder(String orderNum, String productID, int amount, int price, String productName, String desc, String accountID, String fontURL, String backURL, String token, String extendInfo, String extendInfo2, String strPrice, String userId) {

        //从配置文件读取固定值
        String backUrl = readPayIni("backurl");

        // A null result becomes an empty string before it is passed to the SDK.
        if (backUrl == null) {
            backUrl = "";
        }
        String vivoOrder = extendInfo;
        String vivoSignature = extendInfo2;

        try {
            float temPrice = Float.valueOf(strPrice);
            _sdk.callPayFunction(PlatFromDefine.getmGameActivity(),orderNum, productID, 1, temPrice, productName, desc, userId, "", backUrl, token, vivoOrder, vivoSignature, "");
        } catch (NumberFormatException e) {
            Log.e("AnySDK", "Number form error!");
        }

        LOGGER.debug("onPayOrder== orderNum" + orderNum);//订单号
        LOGGER.debug("onPayOrder== userId" + userId);
        LOGGER.debug("onPayOrder== productID" + productID);
        LOGGER.debug("onPayOrder== price" + price);
        LOGGER.debug("onPayOrder== productName" + productName);
        LOGGER.debug("onPayOrder== token" + token);
        LOGGER.debug("onPayOrder== backURL" + backUrl);

        LOGGER.debug("onPayOrder== vivoOrder" + vivoOrder);
        LOGGER.debug("onPayOrder== vivoSignature" + vivoSignature);
    }


    /**
     * Looks up key Prod in the section named by the current channel inside platform_info.ini, in
     * the disk directory given by SDCardScanner. An empty key, a missing file or an IOException
     * all return "", and each of these cases is logged.
     */
    private String readPayIni(String Prod) {
        LOGGER.debug("readPayIni ==" + Prod);

        String extra = "";

        String tChannelName = PlatFromDefine.getMeta(MetaDefine.SNAIL_CHANNEL_NAME);

        if (!Prod.isEmpty()) {
            // The path is built by plain concatenation, so the directory string must already end
            // with a separator.
            String path = SDCardScanner.getDiskDir() + "platform_info.ini";

            File fileChannelPay = new File(path);

            if (fileChannelPay.exists()) {

                try {
                    IniReader iniReader = new IniReader(PlatFromDefine.getmGameActivity(), path, false);
                    extra = iniReader.getValue(tChannelName, Prod);

                    LOGGER.debug("channel_name =" + tChannelName + "|extra=" + extra);
                } catch (IOException ex) {
                    LOGGER.error(ex, "readPayIni->error");
                }
            }
        }

        LOGGER.debug("extra==" + extra);
        return extra;

    }

    @Override
    public void onInviteByFB(String imgLink, String imgURL) {
    }

    @Override
    public void getLanguage(String language) {
        // Stores the given language in GL2JNIActivity's static field instead of returning a value.
        GL2JNIActivity.language = language;
    }

    @Override
    public void onPraiseByFB(String url) {
    }

    @Override
    public void onShareByFB(String title, String content, String imgURL, String contentURL) {
    }

    @Override
    public void onShowAchievement() {
    }

    @Override
    public boolean isCanSwitchAccount() {
        // Without platform login the answer is always false; otherwise the channel decides.
        if (PlatFromDefine.getIsLoginByPlatForm()) {
            return _sdk.callChannelhasSwitchAccountFunction(PlatFromDefine.getmGameActivity());
        }
        return false;
    }

    @Override
    public String GetGLConfig() {

        // Passes the GL configuration string straight through from LogConfig.
        return LogConfig.GetGLConfig();
    }

    /**
     * A static flag written by onOpenCamera. It is true only after a preview was started for mode
     * 1 on an available camera.
     */
    public static boolean isARSence = false;
    
    /**
     * Counts the entries in /sys/devices/system/cpu whose names are "cpu" followed by one digit.
     * For example, cpu0 to cpu7 gives 8, while cpufreq or cpuidle are skipped. The pattern allows
     * only cpu0 to cpu9, so at most 10 are counted. Any exception, including listFiles returning
     * null for an unreadable directory, falls back to 1.
     */
    public int GetCpuCount() {
    	int cpuNum = 1;
    	 try {
             // Get directory containing CPU info
             File dir = new File("/sys/devices/system/cpu/");
             // Filter to only list the devices we care about
             class CpuFilter implements FileFilter {
                 @Override
                 public boolean accept(File pathname) {
                     // Check if filename is "cpu", followed by a single digit number
                     if(Pattern.matches("cpu[0-9]", pathname.getName())) {
                         return true;
                     }

                     return false;
                 }

             }
             // Get all the CPU devices
             File[] files = dir.listFiles(new CpuFilter());
             // Return the number of cores (virtual CPU devices)
             Log.d("appstore","CPU Count: "+files.length);
             cpuNum = files.length;
         } catch(Exception e) {
             // Print exception
             Log.d("appstore","CPU Count: Failed.");
             e.printStackTrace();
             // Default to return 1 core
             cpuNum = 1;
         }
         return cpuNum;
    }

    @Override
    public String GetOBBPath() {
    	// Stays empty when the activity does not support an expansion file. Otherwise it holds the
    	// save path that Helpers builds from the OBB file name.
    	String obbPath = "";
    	if(DownLoadObb.isSupportObb(PlatFromDefine.getmGameActivity())){
			String obbName = DownLoadObb.getObbName(PlatFromDefine.getmGameActivity());
            obbPath = Helpers.generateSaveFileName(PlatFromDefine.getmGameActivity(), obbName);
		}
    	return obbPath;
    }
    
    @Override
    public String GetSDConfigPath() {
        return LogConfig.GetConfigPath();
    }
    
    @Override
	public String GetCpuTypeInfo() {
		// Uses only the first element of LogConfig.getCpuInfo(). A null or empty value is reported
		// as "offical".
		String CpuInfo = LogConfig.getCpuInfo()[0];
		if(CpuInfo == null || CpuInfo.isEmpty() || CpuInfo == ""){
			CpuInfo = "offical";
		}
		return CpuInfo;
	}

    /**
     * A value of 0 stops the preview. A value of 1 starts it only if the camera is available, and
     * then hands each preview frame to native code with its byte length, width and height. Any
     * other value, or 1 with no camera, only clears isARSence and does not stop a preview that is
     * already running.
     */
    @Override
    public void onOpenCamera(int isOpenCamera) {
        if (isOpenCamera == 0) {
            CameraSupport.stopPreview();
            isARSence = false;
        } else if ((1 == isOpenCamera)
                && CameraSupport.isCameraAvailable(PlatFromDefine.getmGameActivity())) {
            isARSence = true;
            CameraSupport.startPreview();
            CameraSupport.setupCallback(new FrameCallback() {
                @Override
                public void onPreviewFrame(byte[] data, int width, int height) {
                    GL2JNILib.refreshCamera(data, data.length, width, height);
                }
            });
        } else {
            // camera not requested or not available
            isARSence = false;
        }

    }

    public void isGPSLocationOpen() {
        int i = 0;
        if (LocateUtil.isGPSLocationOpen()) {
            i = 1;
        } else {
            i = 0;
        }
        CVarList paras = new CVarList();
        paras.addInt(i);
    }

    public void isNetWorkLocationOpen() {
        int i = 0;
        if (LocateUtil.isNetworkLocationOpen()) {
            i = 1;
        } else {
            i = 0;
        }
        CVarList paras = new CVarList();
        paras.addInt(i);
    }

    /**
     * Written by the permission listener in isLocationPermission: true once granted, false once
     * denied.
     */
    private boolean isPermission = false;

    public void isLocationPermission() {

        SnailUtil.requestPermission(PlatFromDefine.getmGameActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                new PermissionListener() {
                    @Override
                    public void onGranted(String permission) {
                        isPermission = true;
                        Log.d("googleMap", "已授权");
                    }

                    @Override
                    public void onDenied(String permission) {
                        isPermission = false;
                        Log.d("googleMap", "拒绝授权");
                    }
                });

        int i = 0;
        if (isPermission) {
            i = 1;
        } else {
            i = 0;
        }
        CVarList paras = new CVarList();
        paras.addInt(i);
    }

    /**
     * Holds the last fix from startLocate's listener. It is set to null on a location error, and
     * getLoactionMapByte needs it to be non-null.
     */
    private Location myLocation = null;

    /**
     * A non-positive interval becomes 10000, so 0 or -5 registers updates at 10000 in the unit
     * LocateUtil expects. A closed GPS provider is only logged; the listener is registered anyway.
     */
    @Override
    public void startLocate(int time) {
        Log.d("googleMap", "time====" + time);
        if (time <= 0) {
            time = 10000;
        }
        if (!LocateUtil.isGPSLocationOpen()) {
            Log.d("googleMap", "startLocate==" + "GPS FUNCTION IS CLOSE!");
        }
        LocateUtil.getInstance().registerLocationUpdate(
                PlatFromDefine.getmGameActivity(), time,
                new LocateUtil.LocationUpdateListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        Log.d("googleMap", "startLocate==" + location.getLongitude()
                                + "==Latitude==" + location.getLatitude());
                        // Each fix is stored for later map requests, sent to native as longitude
                        // then latitude, and starts orientation tracking.
                        myLocation = location;
                        GL2JNILib.getGoogleMapLocation(location.getLongitude(),
                                location.getLatitude());
                        GameSensorManager.getInstance().startOrientaion();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A location error clears the stored fix, so map requests made after it
                        // return early until a new fix arrives.
                        myLocation = null;
                        Log.d("googleMap", "errorMsg" + errorMsg);
                    }

                });

    }

    @Override
    public void getLoactionMapByte(int zoom, int width, int height, int scale) {

        // Without a stored fix, nothing is requested and native code receives no map callback.
        if (myLocation == null) {
            Log.d("googleMap", "getLoactionMapByte" + "没有定位到位置");
            return;
        }

        // The map and its callback use the fix of this request; onError may clear myLocation
        // meanwhile.
        final Location location = myLocation;
        String apiKey = "YOUR_GOOGLE_MAPS_API_KEY";
        // The map center takes latitude first, then longitude.
        StaticMap.center(location.getLatitude(), location.getLongitude())
                .zoom(zoom)
                .scale(scale)
                .size(width, height)
                .key(apiKey).request(new StaticMap.RequestStaticMapListener() {

            @Override
            public void onSuccess(byte[] mapBytes, long length) {
                // Native receives the bytes, the length cast to int, then latitude and longitude
                // as floats. This is the reverse of getGoogleMapLocation's longitude-then-latitude
                // order. A successful image also unregisters location updates, so startLocate must
                // run again to get new fixes.
                GL2JNILib.getGoogleMapPic(mapBytes, (int) length,
                        (float) location.getLatitude(),
                        (float) location.getLongitude());
                LocateUtil.getInstance().unregisterLocationUpdate();
                Log.d("googleMap", "getLoactionMapByte" + "获取图片成功=="
                        + mapBytes + "==length==" + length);
            }

            @Override
            public void onFailure(String errorMsg, Throwable tr) {
                // A failure is only logged; native code gets no callback and location updates keep
                // running.
                Log.d("googleMap", "getLoactionMapByte" + "获取图片错误errorMsg=="
                        + errorMsg + "Throwable" + tr);
            }
        });
    }

    /**
     * Builds a map for a position supplied by the game instead of the device fix. It uses a fixed
     * style parameter string and does not call key(). On success, native gets the same argument
     * order as in getLoactionMapByte, and location updates are unregistered here too.
     */
    @Override
    public void getFormGameLoactionMapByte(int zoom, int width, int height,
                                           int scale, final float longitude, final float latitude) {
        Log.d("googleMap", "getFormGameLoactionMapByte===longitude=="+ latitude + "===latitude===" + longitude);
        Log.d("googleMap", "getFormGameLoactionMapByte: zoom=" + zoom
                + " , width=" + width + " , height=" + height + " , scale="
                + scale);
        StaticMap.center(latitude, longitude)
                .zoom(zoom)
                .scale(scale)
                .style("feature:landscape.man_made%7Celement:geometry.fill%7Cvisibility:off&style=feature:landscape.man_made%7Celement:geometry.stroke%7Cvisibility:off&style=feature:landscape.man_made%7Celement:labels.text%7Cvisibility:off&style=feature:landscape.natural%7Celement:geometry.fill%7Ccolor:0xa9c95a&style=feature:poi.attraction%7Celement:labels.text%7Cvisibility:off&style=feature:poi.business%7Celement:labels.icon%7Cvisibility:off&style=feature:poi.business%7Celement:labels.text%7Cvisibility:off&style=feature:poi.government%7Celement:labels.text.fill%7Ccolor:0xbef4e7&style=feature:poi.government%7Celement:labels.text.stroke%7Ccolor:0x000000&style=feature:poi.park%7Celement:geometry.fill%7Ccolor:0xa9c95a&style=feature:road.arterial%7Celement:geometry.fill%7Ccolor:0xdae484&style=feature:road.arterial%7Celement:geometry.stroke%7Ccolor:0xacce61&style=feature:road.arterial%7Celement:labels.text.fill%7Ccolor:0x808080&style=feature:road.arterial%7Celement:labels.text.stroke%7Ccolor:0xffffff%7Cweight:2.5&style=feature:road.highway%7Celement:geometry.fill%7Ccolor:0xdae484&style=feature:road.highway%7Celement:geometry.stroke%7Ccolor:0xacce61&style=feature:road.highway%7Celement:labels.text.fill%7Ccolor:0xbef4e7&style=feature:road.highway%7Celement:labels.text.stroke%7Ccolor:0x000000&style=feature:road.local%7Celement:geometry.fill%7Ccolor:0xdae484&style=feature:water%7Celement:geometry.fill%7Ccolor:0x3cbcfd&size=480x360")
                .size(width, height)
                .request(new StaticMap.RequestStaticMapListener() {

            @Override
            public void onSuccess(byte[] mapBytes, long length) {
                GL2JNILib.getGoogleMapPic(mapBytes, (int) length,
                        (float) latitude, (float) longitude);
                LocateUtil.getInstance().unregisterLocationUpdate();
            }

            @Override
            public void onFailure(String errorMsg, Throwable tr) {
                Log.d("googleMap", "getLoactionMapByte" + "获取图片错误errorMsg=="
                        + errorMsg + "Throwable" + tr);
            }
        });

    }



    /**
     * Shows a rewarded video for the given placement only if IronSource reports one is available.
     * When none is ready, it returns without showing anything or notifying native code.
     */
    @Override
    public void setIronSourcePlacementName(String placementNameList) {
        Log.d("setRewarded", "setIronSourcePlacementName======");
        boolean tt = IronSource.isRewardedVideoAvailable();
        if (tt) {
            IronSource.showRewardedVideo(placementNameList);
        }
        Placement placementInfo = IronSource
                .getRewardedVideoPlacementInfo("placementName");
        if (placementInfo != null) {
            String rewardName = placementInfo.getRewardName();
            int rewardAmount = placementInfo.getRewardAmount();
        }


    }

    @Override
    public void googleShowAchievement() {
        _sdk.callShowGoogleAchievementsFunction(PlatFromDefine.getmGameActivity());
    }

    @Override
    public void googleReportAchievement(String achievementID) {
        _sdk.callReportGoogleAchievementFunction(PlatFromDefine.getmGameActivity(),achievementID);
    }

    @Override
    public void upgradeAccountInfo() {
        _sdk.callUpgradeAccountInfoFunction(PlatFromDefine.getmGameActivity());
    }

    @Override
    public void openWebUrl(String url) {
        _sdk.callOpenWebUrlFunction(PlatFromDefine.getmGameActivity(),url);
    }

    /**
     * Asks the activity's SensorManager for a default light sensor. Any exception, such as one
     * from a null activity, gives false.
     */
    public boolean hasLightSensor() {
        boolean hasLightSensor = false;

        try {
            SensorManager sensorManager = (SensorManager) PlatFromDefine.getmGameActivity().getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                if (lightSensor != null) {
                    hasLightSensor = true;
                }
            }
        } catch (Exception exception) {
            // Use default
        }

        return hasLightSensor;
    }

    /**
     * Forwards the event fields unchanged to MobileSDKUtil.actionEvent, the same reporter the
     * login callbacks use with action type 9.
     */
    public void customEventCollect(int actionType, String serverId, String serverIp, String userAccount, String roleName, int actTime, int actResult, String extra) {
        MobileSDKUtil.actionEvent(actionType,serverId,serverIp,userAccount,roleName,actTime,actResult,extra);
    }

    @Override
    public void setGyroState(int state){
               // Only 1 enables sensor use; 0 or any other value disables it.
               boolean bChanged = (state == 1);
        GameSensorManager.getInstance().setUseSensors(bChanged);
    }

    @Override
    public void setOrientaion(int iState) {
        // A value of 0 starts orientation tracking and any other value stops it. This is the
        // opposite sense to setGyroState, where 1 means on.
        if(iState==0){
            GameSensorManager.getInstance().startOrientaion();
        }else{
            GameSensorManager.getInstance().stopOrientaion();
        }
    }

    @Override
    public void setHardWare(int index,String rate,String range){
        // The camera index is applied first. rate and range must be decimal strings such as "0.8".
        // A non-numeric or null string throws from Float.valueOf and the filters are left
        // unchanged, although the camera index has already been set.
        CameraSupport.setCamera(index);
        GameSensorManager.getInstance().setFilterGyro(Float.valueOf(rate).floatValue());
        GameSensorManager.getInstance().setFilterHorizontaOrienation(Float.valueOf(range).floatValue());
    }

    @Override
    public void upLoadPicHead(int pickType, int cameraPlugCode, int scaleRate, String picName, String savePath) {


        // scaleRate is multiplied by 100: 1 gives quality 100, 0 gives 0, and values above 1 give
        // quality above 100.
        int quality = scaleRate*100;
        // Success sends 0 and the picked path. Failure sends 1 with no path. A cancel is only
        // logged, so native gets no result for it.
        PickPhotoListener listenr = new PickPhotoListener() {
            @Override
            public void onSuccess(String path) {
                //将选择的头像图片路径返回给游戏
                CVarList cVarList = new CVarList();
                cVarList.addInt(0);
                cVarList.addString(path);
                _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_UPLOAD_PICTURE_HEADER_RESULT,cVarList);


            }

            @Override
            public void onFailed(Exception e, String failedMessage) {
                CVarList cVarList = new CVarList();
                cVarList.addInt(1);
                _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_UPLOAD_PICTURE_HEADER_RESULT,cVarList);

                Log.d("upLoadPicHead", "upLoadPicHead===" + e + "==failedMessage===" + failedMessage);
            }

            @Override
            public void onCanceled() {
                Log.d("upLoadPicHead", "upLoadPicHead===" + "onCanceled()");

            }
        };
        PhotoPicker.pickIcon(
                PlatFromDefine.getmGameActivity(),
                savePath,
                picName,
                pickType,
                quality,
                listenr);
    }


    @Override
    public void downLoadPicHead(String fileName, String dirName) {
        // Built by plain concatenation, so dirName must end with a slash. For example, "head/"
        // plus "a.png" gives "head/a.png".
        String url = dirName + fileName;
        String path = PlatFromDefine.getmGameActivity().getExternalFilesDir("headPic").toString();
        File file = new File(path, fileName);
        // Removes any earlier copy before the download writes the same file name.
        if (file.exists()) {
            file.delete();
        }
        // Unlike the upload callback, the flag here is 1 for success and 0 for failure, and it
        // comes after the path instead of before it. A failure sends an empty path.
        HttpUtil.HttpDownloadListener downloadListener = new HttpUtil.HttpDownloadListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onCompleted(String s) {
                String path = PlatFromDefine.getmGameActivity().getExternalFilesDir("headPic") + "/" + fileName;
                CVarList cVarList = new CVarList();
                cVarList.addString(path);
                cVarList.addInt(1);
                _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_DOWNLOAD_PICTURE_HEADER_RESULT,cVarList);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                CVarList cVarList = new CVarList();
                cVarList.addString("");
                cVarList.addInt(0);
                _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_DOWNLOAD_PICTURE_HEADER_RESULT,cVarList);

            }
        };
        HttpUtil.download(url, path, fileName, downloadListener);
    }

    /**
     * Holds the info from the last successful version check; startDownLoadApp depends on it.
     */
    private  UpgradeInfo myUpgradeInfo = null;

    @Override
    public void checkAppUpdate(String url) {
        // A true result stores the info and sends native an empty list as the update signal. A
        // false result clears the stored info, so a later download request is refused until
        // another check succeeds.
        UpgradeUtil.checkNewVersion(url, new CheckUpgradeListener() {
            @Override
            public void onCheckFinished(boolean b, UpgradeInfo upgradeInfo) {
                if (b) {
                    myUpgradeInfo = upgradeInfo;
                    CVarList cVarList = new CVarList();
                    _jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_CHECK_APP_UPDATE,cVarList);
                }else {
                    myUpgradeInfo = null;
                }
            }
        });
    }

    @Override
    public void startDownLoadApp() {
        // A download needs a prior successful checkAppUpdate; otherwise only an error is logged.
        if (myUpgradeInfo == null) {
            Log.e("startDownLoadApp","startDownLoadApp()===myUpgradeInfo"+"==null");
        } else {
            UpgradeUtil.startDownloadAPK(PlatFromDefine.getmGameActivity(), myUpgradeInfo, new DownloadStatusListener() {
                //apk下载停止时回调
                @Override
                public void onDownloadStop(String s) {
                    // When the download stops, the player sees a long toast and the reason is
                    // logged.
                    Toast.makeText(PlatFromDefine.getmGameActivity(),"下载失败请检查网络，重启游戏！",Toast.LENGTH_LONG).show();
                    Log.d("startDownLoadApp", "startDownLoadApp===" + s);
                }
            });
        }
    }

    @Override
    public void putPastPadString(String info) {
        MobileSDKUtil.putPastPadString(info);
    }

    public boolean hasBluetooth() {
        boolean hasBluetooth = false;
        try {
            // True whenever the platform returns a default adapter; the adapter may still be
            // switched off. Any exception gives false.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(bluetoothAdapter != null){
                hasBluetooth = true;
            }
        } catch (Exception e) {
        }
        return hasBluetooth;
    }

    public String getProviderName() {
        String providerName= MobileSDKUtil.getProviderName();
        // A null provider name is reported as "0".
        if(providerName==null){
            providerName="0";
        }
        return providerName;
    }

    public String GetSystemLanguage() {
        // Returns only the language code of the default locale, such as "en", without the country.
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void callSaveRollInfo() {
       _sdk.callSaveRollInfoFunction(PlatFromDefine.getmGameActivity());
    }

    @Override
    public void facebookShare(String title, String content, String openLink, String picLinkAddress) {
        _sdk.callFacebookShareFunctionFunction(PlatFromDefine.getmGameActivity(),title,content,openLink,picLinkAddress);
    }

}
