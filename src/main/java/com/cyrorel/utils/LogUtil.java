/*
 * Wraps android.util.Log behind one global threshold. Each call writes through Log only when LEVEL
 * is at or below that call's own level. Otherwise it hands the lowercase level name, tag, message
 * and throwable to saveToFile. Every tag gets the APPLICATION_NAME prefix. Because LEVEL is a
 * mutable static, changing it affects every caller in the process at once.
 */
package com.cyrorel.utils;

import android.util.Log;

public class LogUtil
{
	public static final int VERBOSE = 1;

	public static final int DEBUG = 2;

	public static final int INFO = 3;

	public static final int WARN = 4;

	public static final int ERROR = 5;

	/**
	 * Sits above ERROR, so setting LEVEL to it sends every call to saveToFile instead of Log.
	 */
	public static final int NOTHING = 6; 
	

	public static final String APPLICATION_NAME =  "";
    

	/**
	 * Starts at VERBOSE, so every level goes to Log until this is raised.
	 */
	public static int LEVEL = VERBOSE;
	

	public static void v(String tag, String msg) {
		if (LEVEL <= VERBOSE) {
			Log.v(APPLICATION_NAME + tag, msg);
		} else {
			saveToFile("verbose", tag, msg, null);
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (LEVEL <= VERBOSE) {
			Log.v(APPLICATION_NAME + tag, msg, tr);
		} else {
			saveToFile("verbose", tag, msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if (LEVEL <= INFO) {
			Log.i(APPLICATION_NAME + tag, msg);
		} else {
			saveToFile("info", tag, msg, null);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (LEVEL <= INFO) {
			Log.i(APPLICATION_NAME + tag, msg, tr);
		} else {
			saveToFile("info", tag, msg, tr);
		}
	}

	public static void d(String tag, String msg) {
		if (LEVEL <= DEBUG) {
			Log.d(APPLICATION_NAME + tag, msg);
		} else {
			saveToFile("debug", tag, msg, null);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (LEVEL <= DEBUG) {
			Log.d(APPLICATION_NAME + tag, msg, tr);
		} else {
			saveToFile("debug", tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if (LEVEL <= WARN) {
			Log.w(APPLICATION_NAME + tag, msg);
		} else {
			saveToFile("warn", tag, msg, null);
		}
	}

	public static void w(String tag, Throwable tr) {
		if (LEVEL <= WARN) {
			Log.w(APPLICATION_NAME + tag, tr);
		} else {
			// The throwable-only overload passes an empty message when filtered.
			saveToFile("warn", tag, "", tr);
		}
	}

	public static void e(String tag, String msg) {
		if (LEVEL <= ERROR) {
			Log.e(APPLICATION_NAME + tag, msg);
		} else {
			saveToFile("error", tag, msg, null);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {

		if (LEVEL <= ERROR) {
			Log.e(APPLICATION_NAME + tag, msg, tr);
		} else {
			saveToFile("error", tag, msg, tr);
		}
	}

	/**
	 * Receives every message that LEVEL filters out, with level names such as "debug" or "error".
	 */
	public static void saveToFile(final String level, final String tag, final String msg,
			final Throwable tr) {

	}
}
