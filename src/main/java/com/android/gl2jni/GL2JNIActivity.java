/*
 * Hosts a native game: at creation it sets up audio, the platform and analytics SDKs, JNI modules
 * and ad mediation, copies bundled resources to external storage when the packaged version
 * changes, and loads native libraries. The GL view is built only after the external-storage
 * permission is granted, so onCreate can return with no content view. The static fields mView,
 * edittext, framelayout and m_Axis are shared with other classes and stay null until InitGL2View
 * runs, which is why lifecycle and input callbacks check them. Rewarded-ad results and back
 * presses go to native code through NxJNIManager.CallCProject, and lifecycle events are forwarded
 * to the channel SDK wrapper, the sensor manager, location updates and IronSource.
 */
package com.android.gl2jni;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.gdmap.GameSensorManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.sdk.define.LogConfig;
import com.sdk.define.PlatFromDefine;
import com.sdk.handle.NxGameSystem;
import com.sdk.handle.NxPlatForm;
import com.sdk.jni.AndroidToCProject;
import com.sdk.jni.NxJNIManager;
import com.sdk.utils.CVarList;
import com.sdk.utils.DeviceInfo;
import com.sdk.utils.IniReader;
import com.sdk.utils.SDCardScanner;
import com.sdk.utils.ScreenObserver;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;
import com.snail.mobilesdk.collect.action.ActionLog;
import com.snail.mobilesdk.collect.ads.AdsLog;
import com.snail.mobilesdk.collect.crash.CatcherInfo;
import com.snail.mobilesdk.collect.crash.CrashLog;
import com.snail.mobilesdk.core.util.PermissionListener;
import com.snail.mobilesdk.helper.SnailUtil;
import com.snail.mobilesdk.platform.MobileSDKUtil;
import com.snail.mobilesdk.staticmap.LocateUtil;
import com.cyrorel.BillingService;
import com.cyrorel.os.MyEngine;
import com.cyrorel.util.PermissionRequest;
import com.tortetro.joinutil.SnailAnySDKActivityWrapper;
import com.soLibraryManager.FileUtils;
import com.soLibraryManager.LibraryManager;
import com.utils.ChannelUtils;
import com.utils.DownLoadObb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.fmod.FMOD;

public class GL2JNIActivity extends Activity {
    private final static Logger LOGGER = LoggerFactory.getLogger(GL2JNIActivity.class);
    /**
     * Base names of the native libraries, loaded in this order by loadSOLibrarys. Each becomes
     * lib<name>.so, and deleteSOLibrarys removes the same set from both storage locations.
     */
    private final String[] _soLibs = {"fmod", "fmodstudio","uuid_shared","msc","cryptocli","snail_real_audio_client","fm_main"};
    public static GL2JNIView mView;
    public static MyEdit edittext;
    public static FrameLayout framelayout;
    public static EventAxis m_Axis;
    public static String language;
    private static Map<String, String> m_HashMap = new HashMap<String, String>();

    final NxPlatForm nxPlatForm = NxPlatForm.getIntance();
    public static void openScreenKeepOn() {
    }

    public static void closeScreenKeepOn() {
    }


     //获取系统初始路径
    public static String getSetUpPath() {
        // Other code in this class appends file names straight onto this value (for example +
        // "version.ini"), so the returned directory is expected to end with a separator.
        String tPath = SDCardScanner.getDiskDir();
        LOGGER.debug("getSetUpPath:" + tPath);
        return tPath;
    }

    public static String getPackagePath() {
        // Depends on PlatFromDefine.setmGameActivity having been called, which onCreate does early
        // on; it returns the path of the installed package file.
        String tPath = PlatFromDefine.getmGameActivity().getPackageResourcePath();
        LOGGER.debug("getPackagePath:" + tPath);
        return tPath;
    }


    @Override
    protected void onStart() {
        super.onStart();
        SnailAnySDKActivityWrapper.getInstance().callOnStartFunction(GL2JNIActivity.this);
        // mView is null until storage permission is granted and the game view exists, so the
        // analytics sessions only start once the game is actually running; onStop applies the same
        // check.
        if (mView != null){
            ActionLog.onStart();
            AdsLog.onStart(LogConfig.getMediaID(), LogConfig.getAccount(), LogConfig.getGameID());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SnailAnySDKActivityWrapper.getInstance().callOnRestartFunction(GL2JNIActivity.this);
    }

    @Override
    protected void onStop() {
        LOGGER.debug("onStop");
        SnailAnySDKActivityWrapper.getInstance().callOnStopFunction(GL2JNIActivity.this);
        if (mView != null){
            ActionLog.onStop();
            AdsLog.onStop(LogConfig.getMediaID(), LogConfig.getAccount(), LogConfig.getGameID());
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        LOGGER.debug("onPause");
        super.onPause();
        // Sensors and location updates are stopped here and restarted in onResume, so they only
        // run while the activity is in the foreground.
        GameSensorManager.getInstance().stop();
        SnailAnySDKActivityWrapper.getInstance().callOnPauseFunction(GL2JNIActivity.this);
        if (mView != null) {
            mView.onPause();
        }
        //当程序onPause时候反注册
        LocateUtil.getInstance().unregisterLocationUpdate();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Location updates are restarted on every resume because onPause unregisters them.
        nxPlatForm.startLocate(10000);
        SnailAnySDKActivityWrapper.getInstance().callOnResumeFunction(GL2JNIActivity.this);
        if (mView != null) {
            mView.onResume();
        }
        GameSensorManager.getInstance().startOrientaion();
        GameSensorManager.getInstance().start();
        IronSource.onResume(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LOGGER.debug("onConfigurationChanged");
        SnailAnySDKActivityWrapper.getInstance().callonConfigurationChanged(GL2JNIActivity.this, newConfig);
    }


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Language code of the device default locale, for example "en" or "zh", passed to the SDK
        // as the selected language.
        String languahe = Locale.getDefault().getLanguage();
        SnailUtil.setSelectedLanguage(languahe);
        LOGGER.debug("onCreate");
        FMOD.init(GL2JNIActivity.this);

        nxPlatForm.onAnySDKInit(GL2JNIActivity.this);

        ChannelUtils.AutoSelectLanguage(GL2JNIActivity.this);
        // Registered before any helper that reads the activity back through PlatFromDefine, such
        // as getPackagePath.
        PlatFromDefine.setmGameActivity(GL2JNIActivity.this);
        // Keeps the display awake for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DeviceInfo.hideNavbar();
        // Runs before loadSOLibrarys so that, on a version change, the cached library copies are
        // deleted first and the resource files are in place before the libraries load.
        CopyFilesFromAPK();
        loadSOLibrarys();
        GL2JNILib.setActivity(GL2JNIActivity.this);
        javaInitVoice(GL2JNIActivity.this, SDCardScanner.getDiskDir());

        // The log configuration must be loaded before MobileSDKUtil is set up, because the collect
        // URL, game ID and channel values below are read from it.
        LogConfig.LoadConfig(GL2JNIActivity.this);
        LogConfig.SetConfigPath();
        //手动初始化MobileSDKUtil
        MobileSDKUtil.init("", 2, true, GL2JNIActivity.this);
        MobileSDKUtil.dataCollectInit(LogConfig.getCollectUrl());
        // Crash traces are written to trace.log in the same external directory the game uses for
        // its resources.
        MobileSDKUtil.crashInitExceptionCatcherNew(String.valueOf(LogConfig.getGameID()),
                LogConfig.getChannelName(),
                LogConfig.getChannelID(),
                false,
                SDCardScanner.getDiskDir() + "trace.log");

        MobileSDKUtil.actionInit(LogConfig.getGameID(), LogConfig.getChannelID());
        MobileSDKUtil.actionLaunch();
        MobileSDKUtil.actionActivate();
        MobileSDKUtil.initChannelSDK();

        ScreenObserver mScreenObserver = new ScreenObserver(this);
        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            public void onScreenOn() {
            }
            public void onScreenOff() {
                // Only on Android 5.0 (API 21) does turning the screen off hide the soft keyboard
                // that is attached to the game view's window.
                if (DeviceInfo.getSystemVersion() == Build.VERSION_CODES.LOLLIPOP){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mView != null)
                        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                }
            }
        });
        // The JNI handler is given the main looper before any module is registered, and both
        // modules are added before native code can call into them.
        NxJNIManager.getInstance().InitJniHandler(getMainLooper());
        NxJNIManager.getInstance().addJNIModule(new NxGameSystem());
        NxJNIManager.getInstance().addJNIModule(nxPlatForm);
        getPackageCodePath();
        GameSensorManager.getInstance().init(this);
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                Log.d("setRewarded","onRewardedVideoAdOpened======");
            }

            @Override
            public void onRewardedVideoAdClosed() {

                Log.d("setRewarded","onRewardedVideoAdClosed======");
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                Log.d("setRewarded","onRewardedVideoAvailabilityChanged======"+b);
            }

            @Override
            public void onRewardedVideoAdStarted() {

                Log.d("setRewarded","onRewardedVideoAdStarted======");
            }

            @Override
            public void onRewardedVideoAdEnded() {

                Log.d("setRewarded","onRewardedVideoAdEnded======");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // The placement name, reward name and placement ID are packed in this order, so
                // the native handler for the rewarded-video callback has to read them in the same
                // order.
                CVarList cVarList = new CVarList();
                cVarList.addString(placement.getPlacementName());
                cVarList.addString(placement.getRewardName());
                cVarList.addInt(placement.getPlacementId());
                NxJNIManager.getInstance().CallCProject(AndroidToCProject.PLATFORM_CALLBACK_ONREWARDE_VIDEO_ADREWARDER,cVarList);
                Log.d("setRewarded","onRewardedVideoAdRewarded======"+placement.getPlacementName()+"==="+placement.getRewardName()+"==="+placement.getPlacementId());
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {

                Log.d("setRewarded","onRewardedVideoAdShowFailed======"+ironSourceError.getErrorMessage());
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {

                Log.d("setRewarded","onRewardedVideoAdClicked======"+placement.getPlacementName()+"==="+placement.getRewardName());
            }
        });

        IronSource.shouldTrackNetworkState(this, true);
        MyEngine.getEngine().setContext(this);
        // showRequestPageForBilling shows the welcome dialog and builds the game view only once
        // storage access is allowed. The camera and fine-location requests that follow do not
        // block startup.
        showRequestPageForBilling(icicle);
        showRequestPage(permission);
        BillingService.setBindMobileVisible(false);
    }

    private boolean isSupportGoogle(){
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(this);
        if(result != ConnectionResult.SUCCESS && api.isUserResolvableError(result)) {
            api.getErrorDialog(this, result,
                    2404).show();
            return false;
        }else {
            return true;
        }
    }
    /**
     * The style and layout are looked up by name at run time, so this works without compile-time
     * resource IDs. The dialog is shown right away, and the caller is the one that cancels it.
     */
    private Dialog showWelDialog(Activity activity) {
        Resources tResources = activity.getResources();
        String tPackageName = activity.getPackageName();
        int style = tResources.getIdentifier("Channel_CustomDialog", "style", tPackageName);
        Dialog tWelDialog = new Dialog(activity, style);
        int channel_welcome = tResources.getIdentifier("channel_welcome", "layout", tPackageName);
        tWelDialog.setContentView(channel_welcome);
        tWelDialog.show();
        return tWelDialog;
    }
    /**
     * Asks for external storage with request code 10000; onRequestPermissionsResult hands the
     * answer to permissionRequest, which then calls back here. Without the grant, InitGL2View
     * never runs and mView stays null.
     */
    private void showRequestPageForBilling(Bundle icic) {
        final Dialog dialog = showWelDialog(this);

        permissionRequest.startRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, 10000, new PermissionRequest.Callback() {
            @Override
            public void onCallback(boolean isAllowed) {
                if (isAllowed) {
                    // The OBB download result is only logged; view creation goes ahead whatever it
                    // returns.
                    boolean obb=DownLoadObb.downLoadObb(GL2JNIActivity.this);
                    Log.d("appsttore","obb==="+obb);
                    InitGL2View(icic);
                    dialog.cancel();
                }else {
                    // the retry shows its own welcome dialog; a permission refused for good is
                    // not asked again
                    dialog.cancel();
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showRequestPageForBilling(icic);
                    }
                }

            }
        });

    }
    /**
     * Requested one at a time by showRequestPage, each with its own retry on denial.
     */
    private final String[] permission = {Manifest.permission.CAMERA,Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * A null or empty array requests nothing.
     */
    private void showRequestPage(String[] permission) {
        if (permission != null && permission.length >0){
            for (String per : permission) {
                requestPermission(per);
            }
        }
    }
    /**
     * Field initializers run when the activity is constructed, so this instance exists before
     * onCreate uses it and before any permission result comes back.
     */
    PermissionRequest permissionRequest = new PermissionRequest(this);
    /**
     * Requests a single permission and calls itself again on each denial, for as long as the
     * system still allows the rationale to be shown.
     */
    private void requestPermission(final String per){
        SnailUtil.requestPermissionNew(this, per,
                new PermissionListener() {
                    @Override
                    public void onGranted(String permission) {
                    }

                    @Override
                    public void onDenied(String permission) {
                        //被拒绝后，再次请求权限
                        // (a permission refused for good is not asked again)
                        if (shouldShowRequestPermissionRationale(per)) {
                            requestPermission(per);
                        }
                    }

                });
    }


    @Override
    protected void onDestroy() {

        // The SDK teardown runs before super.onDestroy, and FMOD is closed after it.
        BillingService.userCenterFloatViewDestory(GL2JNIActivity.this);
        SnailAnySDKActivityWrapper.getInstance().callOnDestroyFunction(GL2JNIActivity.this);
        super.onDestroy();
        FMOD.close();
        // Killing the process ends the app entirely, so the static view and input fields can never
        // leak into a later activity instance.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onBackPressed() {
        LOGGER.debug("onBackPressed");
        Log.e("appstore","onBackPressed=======");
        // super is not called, so the activity does not close on back; native code receives the
        // event with no arguments and decides what happens.
        NxJNIManager.getInstance().CallCProject(AndroidToCProject.PLATFORM_CALLBACK_GAME_ON_BACKPRESSED,null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOGGER.debug("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        SnailAnySDKActivityWrapper.getInstance().callOnActivityResultFunction(GL2JNIActivity.this,requestCode, resultCode, data);
        // Login results are also handed to the billing service along with the "type.random" key.
        BillingService.onActivityResultForLoginDirect(this,"type.random",requestCode,resultCode,data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LOGGER.debug("onNewIntent");
        super.onNewIntent(intent);
        SnailAnySDKActivityWrapper.getInstance().callOnNewIntentFunction(GL2JNIActivity.this,intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SnailAnySDKActivityWrapper.getInstance().callOnSaveInstanceState(GL2JNIActivity.this,outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets permissionRequest match it to the request made in
        // showRequestPageForBilling.
        permissionRequest.onResponse(requestCode,permissions,grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            // The navigation bar is hidden again whenever the window regains focus, for example
            // after a dialog or the permission prompt closes.
            DeviceInfo.hideNavbar();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        LOGGER.debug("onGenericMotionEvent");
        // The axis exists once the game view is set up (after storage is allowed).
        if (m_Axis != null) {
            // Joystick and other generic motion events go to EventAxis for change detection, and
            // the system still receives each one afterwards.
            m_Axis.CheckChange(event);
        }
        return super.onGenericMotionEvent(event);
    }

    private void loadSOLibrarys() {
        int tSize = _soLibs.length;
        for (int i = 0; i < tSize; i++) {
            // For "fmod", the external copy is <disk dir>dll/libfmod.so and the packaged name is
            // libfmod.so; LibraryManager is given both paths along with the base name.
            final String tSDPathOfSo = SDCardScanner.getDiskDir() + "dll" + "/lib" + _soLibs[i] + ".so";
            final String tAPKPathOfSo = "lib" + _soLibs[i] + ".so";
            LibraryManager.loadFromSdCard(this, tSDPathOfSo, tAPKPathOfSo, _soLibs[i]);
        }
    }

    private void deleteSOLibrarys() {
        int tSize = _soLibs.length;
        for (int i = 0; i < tSize; i++) {
            // The app-private "libs" directory is fetched again on every pass; only files that
            // exist are deleted.
            File dir = this.getDir("libs", Context.MODE_PRIVATE);
            File soFile = new File(dir, "lib" + _soLibs[i] + ".so");
            if (soFile.exists()) {
                soFile.delete();
            }
        }
        for (int i = 0; i < tSize; i++) {
            FileUtils.deleteFile(SDCardScanner.getDiskDir() + "dll" + "/lib" + _soLibs[i] + ".so");
        }
    }

    private void CopyFilesFromAPK() {
        String tSDCardPath = SDCardScanner.getDiskDir();
        // The so.tmp marker in the external directory is removed on every start, whether or not
        // this is a first run.
        File tTagFile = new File(tSDCardPath + "so.tmp");
        if (tTagFile.exists()) {
            tTagFile.delete();
        }

        // Everything below runs only when isFristRun reports a missing or different version.ini,
        // so a normal restart copies nothing.
        if (isFristRun()) {
            LOGGER.debug("isFristRun");
            this.deleteSOLibrarys();
            try {
                // ResourceSize comes from the packaged config.ini and is compared with the
                // reported storage size. For example, with ResourceSize 500 and a reported "300",
                // the dialog appears, OK closes the activity, and nothing is copied. A null size
                // string counts as 0, which also shows the dialog.
                IniReader tIniR = new IniReader(this, "config.ini", true);
                final String strVerPkg = tIniR.getValue("ResourceSize", "value");
                final String tSizeInfoStr = SDCardScanner.getAllMemorySize();
                long tAvailableSize = 0;
                if (tSizeInfoStr != null) {
                    tAvailableSize = Long.valueOf(tSizeInfoStr);
                }
                if (tAvailableSize < Long.valueOf(strVerPkg)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("SD卡空间不足！")
                            .setCancelable(false)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    }
                            );
                    AlertDialog alert = builder.create();
                    alert.show();
                    return;
                }

            } catch (IOException Ex) {
                // If config.ini cannot be read, the space check is skipped and copying goes ahead.
                LOGGER.error(Ex, "config.ini 访问失败");
            }

            // The file list is copied out first and then read line by line; each entry names an
            // asset that is copied to the same relative path under the external directory.
            FileUtils.assetToFile(this, "ResFileList.dat", tSDCardPath + "ResFileList.dat");
            ArrayList<String> tFileList = FileUtils.readFileToList(tSDCardPath + "ResFileList.dat");
            if (tFileList != null) {
                Iterator<String> tIter = tFileList.iterator();
                while (tIter.hasNext()) {

                    final String tFileName = tIter.next();
                    FileUtils.assetToFile(this, tFileName, tSDCardPath + tFileName);
                }
            }

        }
    }

    /**
     * Returns false only when an external version.ini exists and its [app] version string exactly
     * equals the packaged one. For example, "1.2" against "1.3" returns true, as do a missing file
     * or any exception while reading.
     */
    private boolean isFristRun() {
        try {
            File fileVersion = new File(SDCardScanner.getDiskDir() + "version.ini");
            if (fileVersion.exists()) {
                IniReader iniSDCard = new IniReader(GL2JNIActivity.this, SDCardScanner.getDiskDir() + "version.ini" , false);
                IniReader iniAssests = new IniReader(GL2JNIActivity.this, "version.ini" , true);
                final String strVerSDCard = iniSDCard.getValue("app", "version");
                final String strVerAssets = iniAssests.getValue("app", "version");

                if (strVerAssets.compareTo(strVerSDCard) == 0)
                    return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * The edit text is added before the GL view, so in the FrameLayout the GL view sits on top and
     * the edit text stays hidden behind it while still taking keyboard input for the view. m_Axis
     * is created last, and onGenericMotionEvent checks it for null until then.
     */
    private FrameLayout InitGL2View(Bundle savedInstanceState) {

        // The view is built with the application context rather than the activity.
        mView = new GL2JNIView(getApplication());
        GL2JNILib.setasset(getAssets());
        ViewGroup.LayoutParams framelayout_params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams edittext_layout_params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        edittext = new MyEdit(this);

        framelayout = new FrameLayout(this);
        framelayout.setLayoutParams(framelayout_params);
        edittext.setLayoutParams(edittext_layout_params);
        edittext.setCocos2dxGLSurfaceView(mView);
        edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        mView.SetEditText(edittext);
        // The keyboard starts hidden; the view is given the edit text first so that it can show it
        // later.
        mView._HideImeKeyBoard();
        framelayout.addView(edittext);
        framelayout.addView(mView);
        setContentView(framelayout);
        m_Axis = new EventAxis();

        return framelayout;
    }

    /**
     * Reads config.ini from sPath, which must end with a separator, and joins private_data value0
     * to value8, leaving out value4, in the form V0V1-V2-V3-V5-V6V7V8. For example, the values a,
     * b, c, d, e, f, g, h give "ab-c-d-e-fgh". On an IOException the result is the empty string.
     */
    public static String GetPrivateData(Activity activity, String sPath) {
        String sFile = sPath;
        sFile += "config.ini";

        String strValue = "";
        try {
            IniReader fileCfg = new IniReader(activity,sFile,false);
            final String strV0 = fileCfg.getValue("private_data", "value0");
            final String strV1 = fileCfg.getValue("private_data", "value1");
            final String strV2 = fileCfg.getValue("private_data", "value2");
            final String strV3 = fileCfg.getValue("private_data", "value3");
            final String strV5 = fileCfg.getValue("private_data", "value5");
            final String strV6 = fileCfg.getValue("private_data", "value6");
            final String strV7 = fileCfg.getValue("private_data", "value7");
            final String strV8 = fileCfg.getValue("private_data", "value8");
            strValue = strV0 + strV1;
            strValue += "-";
            strValue += strV2;
            strValue += "-";
            strValue += strV3;
            strValue += "-";
            strValue += strV5;
            strValue += "-";
            strValue += strV6;
            strValue += strV7;
            strValue += strV8;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strValue;
    }

    public static void javaInitVoice(Activity activity, String sPath)
    {
        String sKey = GetPrivateData(activity,sPath);
        if (sKey.length() == 0)
            return;
    }

    /**
     * 初始化崩溃日志捕获
     */
    private void CrashInitExceptionCatcher(){
        CatcherInfo catcherInfo = CatcherInfo.getInstance();
        catcherInfo.setChannelName(LogConfig.getChannelName());
        catcherInfo.setGameId(String.valueOf(LogConfig.getGameID()));
        catcherInfo.setChannelID(LogConfig.getChannelID());
        catcherInfo.setGameFilePath(SDCardScanner.getDiskDir() + "trace.log");

        CrashLog.initExceptionCatcher(GL2JNIActivity.this,catcherInfo,false);

    }
    private void initLanguage(){
        m_HashMap.put("chineses","zh");
        m_HashMap.put("chineset","zh_TW");
        m_HashMap.put("english","en");
    }
}
