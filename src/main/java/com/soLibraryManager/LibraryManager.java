package com.soLibraryManager;

import android.content.Context;

import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.io.File;
import java.io.IOException;

/**
 * Loads the engine libraries: an updated copy on the data directory first (copied into the
 * app's private "libs" folder and loaded from there), else the one in the APK.
 */
public class LibraryManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(LibraryManager.class);

	public static void loadFromSdCard(Context context, String sdSoPath, String apkSoName, String libName) {
		File sdCopy = new File(sdSoPath);
		if (sdCopy.exists()) {
			File privateCopy = new File(context.getDir("libs", Context.MODE_PRIVATE), apkSoName);
			try {
				FileUtils.copy(sdCopy, privateCopy);
				System.load(privateCopy.getAbsolutePath());
				LOGGER.debug("loaded " + libName + " from " + sdSoPath);
				return;
			} catch (IOException | UnsatisfiedLinkError e) {
				privateCopy.delete();
			}
		}
		System.loadLibrary(libName);
		LOGGER.debug("loaded " + libName);
	}
}
