/*
 * Holds one tag and passes messages to android.util.Log, swallowing any runtime exception it
 * throws.
 */
package com.sdk.utils.log;

import android.util.Log;

/**
 * Writes to android.util.Log under the owning class's simple name; never throws.
 */
public class Logger {
	private final String tag;

	/**
	 * Package-private: loggers are made by LoggerFactory.
	 */
	Logger(String tag) {
		this.tag = tag;
	}

	public void debug(Object... args) {
		try {
			Log.d(tag, join(args));
		} catch (RuntimeException ignored) {
		}
	}

	public void error(Throwable throwable, Object... args) {
		try {
			Log.e(tag, join(args), throwable);
		} catch (RuntimeException ignored) {
		}
	}

	public void error(String message) {
		try {
			Log.e(tag, message);
		} catch (RuntimeException ignored) {
		}
	}

	/**
	 * Joins the arguments with single spaces; a null argument appears as "null", and no arguments
	 * give an empty message.
	 */
	private static String join(Object[] args) {
		StringBuilder text = new StringBuilder();
		for (Object arg : args) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(arg);
		}
		return text.toString();
	}
}
