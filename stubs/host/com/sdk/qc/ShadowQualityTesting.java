/*
 * Stand-in for the native engine's quality-testing entry points (in the engine libraries, which
 * are not part of this project): a Robolectric shadow of QualityTesting's natives. The engine has
 * no UI controls here, so each control reads as empty with no bounds; the requested control lists
 * are recorded.
 */
package com.sdk.qc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Implements(QualityTesting.class)
public class ShadowQualityTesting {
	public static final List<String> requestedLists = Collections.synchronizedList(new ArrayList<String>());

	@Resetter
	public static void reset() {
		requestedLists.clear();
	}

	@Implementation
	protected static String getName(String name) {
		return "";
	}

	@Implementation
	protected static String getText(String name) {
		return "";
	}

	@Implementation
	protected static String getShowText(String name) {
		return "";
	}

	@Implementation
	protected static int getAbsLeft(String name) {
		return 0;
	}

	@Implementation
	protected static int getAbsTop(String name) {
		return 0;
	}

	@Implementation
	protected static int getWidth(String name) {
		return 0;
	}

	@Implementation
	protected static int getHeight(String name) {
		return 0;
	}

	@Implementation
	protected static float getFPS() {
		return 0f;
	}

	@Implementation
	protected static float getScaleRatio() {
		return 1f;
	}

	@Implementation
	protected static void getUIList(String[] controlIds) {
		requestedLists.add(Arrays.toString(controlIds));
	}
}
