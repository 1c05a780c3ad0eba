package com.android.gl2jni;

import android.app.Activity;
import android.content.res.AssetManager;

/**
 * Entry points of the native game engine. The engine libraries are loaded by LibraryManager.
 */
public class GL2JNILib {
	private static Activity sActivity;

	public static void setActivity(Activity activity) {
		sActivity = activity;
	}

	public static native void MessageFromAndroidProject(int msgId, byte[] params);

	public static native void setasset(AssetManager assetManager);

	public static native void axis(int deviceId, int axis, float value);

	public static native void javatrace(int level, String msg);

	public static native void refreshCamera(byte[] data, int len, int width, int height);

	public static native void getGoogleMapLocation(double lon, double lat);

	public static native void getGoogleMapPic(byte[] png, int len, float lat, float lon);

	/** The GL surface is ready or resized. */
	public static native void init(int width, int height);

	/** Draws one frame. */
	public static native void step();

	public static native void touch(int action, int pointerId, float x, float y);

	/** Text typed in the hidden text field. */
	public static native void insertText(String text);

	public static native void deleteBackward();

	/** Smoothed gyroscope rates (rad/s) and orientation angles (degrees). */
	public static native void sensor(int type, float x, float y, float z);
}
