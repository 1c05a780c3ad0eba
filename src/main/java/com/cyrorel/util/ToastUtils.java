/*
 * Shows short or long toasts, and does nothing for null or empty text. The sandbox variant shows
 * only while the shared DataCache sandbox flag is set, and it prefixes a test-only label.
 * showMsgOnMainThread posts through the engine's current activity, so callers off the UI thread
 * can use it.
 */
package com.cyrorel.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyrorel.data.DataCache;
import com.cyrorel.os.MyEngine;

public class ToastUtils {
	
	public static void showSandBoxMsg(Context context, String msg) {
		if(!TextUtils.isEmpty(msg) && DataCache.getInstance().isSandbox) {
			Toast.makeText(context, "只测试时提示：\n" + msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showMsg(Context context, String msg) {
		if(!TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showMsgLong(Context context, String msg) {
		if(!TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
    
    
	public static void showMsgOnMainThread(final Context context, final String msg) {
		MyEngine.getEngine().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showMsg(context, msg);
			}
		});
    }
	
	
}
