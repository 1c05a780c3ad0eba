package com.sdk.utils;

import android.content.Context;
import android.os.StatFs;

import com.sdk.define.PlatFromDefine;

import java.io.File;

/**
 * The game's writable data directory and its free space.
 */
public class SDCardScanner {

	/**
	 * The app's external files directory, or its internal "snailfiles" directory when there is no
	 * external storage; always ending in "/".
	 */
	public static String getDiskDir() {
		Context context = PlatFromDefine.getContext();
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "snailfiles");
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * The free space of the data directory in MB, as text; null when it cannot be read.
	 */
	public static String getAllMemorySize() {
		try {
			StatFs stat = new StatFs(getDiskDir());
			return String.valueOf(stat.getAvailableBytes() / 1024L / 1024L);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
