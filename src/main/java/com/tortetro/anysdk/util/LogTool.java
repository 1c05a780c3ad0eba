package com.tortetro.anysdk.util;

import android.util.Log;

import com.cyrorel.utils.LogUtil;

/**
 * Logging of the channel layer, on the levels of com.cyrorel.utils.LogUtil: only messages at or
 * above LEVEL are written; LEVEL 6 (NOTHING) writes nothing.
 */
public class LogTool {
	public static int LEVEL = LogUtil.VERBOSE;

	public static void w(String tag, String msg) {
		if (LEVEL <= LogUtil.WARN) {
			Log.w(tag, msg);
		}
	}
}
