/*
 * Checks at startup whether the expansion (OBB) file the manifest says the app needs is present,
 * and if it is missing shows a dialog that can only end the activity. The dialog text follows the
 * language stored by ChannelUtils: simplified Chinese gets the Chinese strings, and every other
 * value gets English. The expected file name comes from Helpers using the app's versionCode, and
 * the expected size comes from obbSize in version.ini.
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sdk.utils.IniReader;

import java.io.File;
import java.io.IOException;

/**
 * obb文件检查
 */
public class DownLoadObb {

	/**
	 * 若AndroidManifest中isSupportObb为真且Obb资源文件不存在，则弹出提示框，确认后关闭游戏并返回false；否则返回true
	 */
	public static boolean downLoadObb(final Activity activity) {
		// Stays false while the dialog is shown, so the caller can stop its startup; the activity
		// ends only when the button is pressed.
		boolean blRet = false;
		if (isSupportObb(activity) && !expansionFilesDelivered(activity)) {
			String selectLanguage;
			String title;
			String message;
			String btn_ok;
			selectLanguage = activity.getSharedPreferences("TorteTroLanguage", Context.MODE_PRIVATE).getString("selectLanguage", ChannelUtils.LANGUAGE_ENGLISH);
			if (ChannelUtils.LANGUAGE_SIMPLIFIED.equals(selectLanguage)) {
				title = "\u63d0\u793a";
				message = "\u4e0d\u597d\u610f\u601d,\u56e0\u8d44\u6599\u4e0b\u8f7d\u51fa\u73b0\u95ee\u9898,\u70e6\u8bf7\u5220\u9664\u73b0\u6709\u6e38\u620f\u8d44\u6599,\u81f3Google play\u5546\u5e97\u91cd\u65b0\u4e0b\u8f7d\u5373\u53ef\u987a\u5229\u6e38\u620f\u5594!";
				btn_ok = "\u786e\u5b9a";
			} else {
				title = "Tips";
				message = "Sorry, due to the resources download issue, please uninstall the games and reinstall from google play store in order login as usual!";
				btn_ok = "Confirm";
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(title);
			builder.setMessage(message);
			// Not cancelable, so the back key cannot dismiss it and the only way out is the
			// button, which finishes the activity.
			builder.setCancelable(false);
			builder.setPositiveButton(btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					activity.finish();
				}
			});
			builder.show();

		}

		else {
			blRet = true;
		}

		return blRet;
	}

	/***
	 * 判断Expansion APK 是否存在
	 * 
	 * @param context
	 * @return
	 */
	private static boolean expansionFilesDelivered(Context context) {
		// The context is cast to Activity, so callers must pass an Activity.
		int fileVersion = getVersionCode((Activity) context);
		String strObbFileName = Helpers.getExpansionAPKFileName(context, true, fileVersion);
		String strObbVersion = "";
		long obbSize = 0;
		// Read the obb size from the version.ini

		try {
			// If version.ini cannot be read, obbSize stays 0 and the existence check still runs
			// with that size.
			IniReader obbIniReader = new IniReader(context, "version.ini", true);
			strObbVersion = obbIniReader.getValue("app", "obbSize");
			// Only IOException is caught here, so obbSize must be a decimal number that fits in a
			// long.
			if (strObbVersion != null && !"".equals(strObbVersion))
				obbSize = Long.valueOf(strObbVersion);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Helpers.doesFileExist(context, strObbFileName, obbSize, false);
	}

	/**
	 * 从AndroidManifest中读取是否支持obb下载
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isSupportObb(Context context) {
		// A missing key, missing meta-data or failed lookup all give false.
		boolean isSupportObb = false;
		if (context != null) {
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (ai != null && ai.metaData != null)
					isSupportObb = ai.metaData.getBoolean("isSupportObb");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSupportObb;
	}

	/**
	 * 获取Obb包名称
	 * 
	 * @param activity
	 * @return String ：Obb包名称
	 */
	public static String getObbName(Activity activity) {
		return Helpers.getExpansionAPKFileName(activity, true, getVersionCode(activity));
	}

	/**
	 * 获取游戏版本号
	 * 
	 * @param activity
	 * @return 0 ：失败 !0:版本号
	 */
	public static int getVersionCode(Activity activity) {
		// Returns 0 for a null activity or an unknown package, and that 0 then goes into the
		// expansion file name.
		int iVersion = 0;
		if (activity != null) {
			try {
				PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				iVersion = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return iVersion;
	}

	/***
	 * 获取资源根目录
	 * 
	 * @return
	 */
	public static String getResourcePath(Context context) {
		// Uses the external files directory with a trailing slash when it is available; otherwise
		// it uses the internal files directory plus "snailfiles/".
		String strPath = null;
		File externFile = context.getExternalFilesDir(null);
		if (externFile != null) {
			strPath = context.getExternalFilesDir(null).getAbsolutePath() + "/";
		} else {
			strPath = context.getFilesDir().getAbsolutePath() + "/snailfiles/";
		}
		return strPath;
	}

}
