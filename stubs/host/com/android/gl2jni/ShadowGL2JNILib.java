/*
 * Stand-in for the native game engine (libfm_main and the libraries GL2JNIActivity loads), which is
 * not part of this project: a Robolectric shadow of GL2JNILib's native methods. It records every call
 * so that a test or the launcher can read what the Java side sent to the engine; it renders nothing.
 */
package com.android.gl2jni;

import android.content.res.AssetManager;

import com.sdk.jni.AndroidToCProject;
import com.sdk.utils.CVarList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Implements(GL2JNILib.class)
public class ShadowGL2JNILib {

	/** One MessageFromAndroidProject call, its list decoded with CVarList. */
	public static class Message {
		public final AndroidToCProject id;
		public final CVarList values;

		Message(AndroidToCProject id, CVarList values) {
			this.id = id;
			this.values = values;
		}
	}

	public static final List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());
	/** Every other native call, as "name [arguments]". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Resetter
	public static void reset() {
		messages.clear();
		calls.clear();
	}

	/** The last message sent with this id, or null. */
	public static Message last(AndroidToCProject id) {
		synchronized (messages) {
			for (int i = messages.size() - 1; i >= 0; i--) {
				if (messages.get(i).id == id) {
					return messages.get(i);
				}
			}
		}
		return null;
	}

	@Implementation
	protected static void MessageFromAndroidProject(int msgId, byte[] params) throws IOException {
		messages.add(new Message(AndroidToCProject.values()[msgId], CVarList.decodeByteArray(params)));
	}

	@Implementation
	protected static void setasset(AssetManager assetManager) {
		calls.add("setasset");
	}

	@Implementation
	protected static void axis(int deviceId, int axis, float value) {
		record("axis", deviceId, axis, value);
	}

	@Implementation
	protected static void javatrace(int level, String msg) {
		record("javatrace", level, msg);
	}

	@Implementation
	protected static void refreshCamera(byte[] data, int len, int width, int height) {
		record("refreshCamera", len, width, height);
	}

	@Implementation
	protected static void getGoogleMapLocation(double lon, double lat) {
		record("getGoogleMapLocation", lon, lat);
	}

	@Implementation
	protected static void getGoogleMapPic(byte[] png, int len, float lat, float lon) {
		record("getGoogleMapPic", len, lat, lon);
	}

	@Implementation
	protected static void init(int width, int height) {
		record("init", width, height);
	}

	@Implementation
	protected static void step() {
	}

	@Implementation
	protected static void touch(int action, int pointerId, float x, float y) {
		record("touch", action, pointerId, x, y);
	}

	@Implementation
	protected static void insertText(String text) {
		record("insertText", text);
	}

	@Implementation
	protected static void deleteBackward() {
		record("deleteBackward");
	}

	@Implementation
	protected static void sensor(int type, float x, float y, float z) {
		record("sensor", type, x, y, z);
	}

	private static void record(String name, Object... args) {
		calls.add(name + " " + Arrays.toString(args));
	}
}
