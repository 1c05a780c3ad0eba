package com.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Names and places of the APK expansion (OBB) files.
 */
public class Helpers {

	/**
	 * "main.&lt;versionCode&gt;.&lt;package&gt;.obb", or "patch..." for the patch file.
	 */
	public static String getExpansionAPKFileName(Context context, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
	}

	/**
	 * The full path of an expansion file in the app's OBB folder.
	 */
	public static String generateSaveFileName(Context context, String fileName) {
		File obbDir = context.getObbDir();
		String dir = obbDir != null ? obbDir.getPath()
				: Environment.getExternalStorageDirectory() + "/Android/obb/" + context.getPackageName();
		return dir + File.separator + fileName;
	}

	/**
	 * Whether the expansion file exists with exactly that size; a file of another size is deleted
	 * when asked.
	 */
	public static boolean doesFileExist(Context context, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(context, fileName));
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}
}
