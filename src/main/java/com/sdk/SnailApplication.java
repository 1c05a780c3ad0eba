/*
 * Installs multidex support when the base context attaches, then on creation stores the context in
 * PlatFromDefine and looks for a tag file in the disk directory. If the tag file exists, the app's
 * own launch activity is started and the tag is deleted. Only after that check does the parent
 * app's setup run.
 */
package com.sdk;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.sdk.define.PlatFromDefine;
import com.sdk.utils.SDCardScanner;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;
import com.snail.SnailApp;

import java.io.File;

public class SnailApplication extends SnailApp {
	private static final Logger LOGGER = LoggerFactory.getLogger(SnailApplication.class);

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Android多dex解决方案
		// use multidex
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {

		LOGGER.debug("onCreate");

		// Init must come first, because getContext and getPackageName below read the context it
		// stores.
		PlatFromDefine.Init(getBaseContext());
		String tTagPath = SDCardScanner.getDiskDir() + PlatFromDefine.ANDROID_SO_TAG_FILE;
		File tTagFile = new File(tTagPath);
		if (tTagFile.exists()) {
			LOGGER.debug("onCreate", "check so tag true");
			Intent tApp = PlatFromDefine.getContext().getPackageManager()
					.getLaunchIntentForPackage(PlatFromDefine.getPackageName());
			// NEW_TASK is required when an activity is started from an Application context rather
			// than from an activity.
			tApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(tApp);
			// Deleting the tag means the relaunch happens only once for each tag file created.
			tTagFile.delete();
			LOGGER.debug("onCreate", "delete tag");
		} else {
			LOGGER.debug("onCreate", "check so tag false");
		}

		super.onCreate();
        SnailApp.initialize(getApplicationContext());
	}

}
