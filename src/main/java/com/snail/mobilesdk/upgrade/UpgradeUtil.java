package com.snail.mobilesdk.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Checks the update server for a newer version and downloads and installs its APK.
 */
public class UpgradeUtil {

    /**
     * Fetches the version info (JSON with versionCode and apkUrl) and reports
     * whether it is newer than the installed version. An unreadable answer reports no update.
     */
    public static void checkNewVersion(String url, final CheckUpgradeListener listener) {
        HttpUtil.get(url, new HttpUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    UpgradeInfo info = new UpgradeInfo(new JSONObject(result));
                    listener.onCheckFinished(info.versionCode > CommonUtil.getAppVersionCode(), info);
                } catch (JSONException e) {
                    listener.onCheckFinished(false, null);
                }
            }

            @Override
            public void onFailure(String errorMsg, Throwable t) {
                listener.onCheckFinished(false, null);
            }
        });
    }

    /**
     * Downloads the APK to the app's "apk" folder and opens the installer on it.
     */
    public static void startDownloadAPK(final Activity activity, UpgradeInfo info, final DownloadStatusListener listener) {
        HttpUtil.download(info.apkUrl, CommonUtil.getDirPath("apk"), "update_" + info.versionCode + ".apk",
                new HttpUtil.HttpDownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onCompleted(String path) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? FileProvider.getUriForFile(activity, activity.getPackageName()
                                        + ".pickicon.fileprovider", new File(path))
                                : Uri.fromFile(new File(path));
                        install.setDataAndType(uri, "application/vnd.android.package-archive");
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(install);
                    }

                    @Override
                    public void onFailure(String errorMsg, Throwable t) {
                        listener.onDownloadStop(errorMsg);
                    }
                });
    }
}
