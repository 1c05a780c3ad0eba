package com.tortetro.joinutil;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reflection bridge between the game and its channel SDK.
 */
public class Util {
	private static final String TAG = "SnailAnySDK";

	/**
	 * Calls the public method with exactly these parameter types on a new instance of the class
	 * (made with its no-argument constructor). Returns the method's result, boxed, or null for a
	 * void method. A failure is logged and gives null, so a forwarded call never crashes its
	 * caller.
	 */
	public static Object callAnyMethod(String className, String methodName, Class<?>[] partypes, Object[] args) {
		try {
			Class<?> target = Class.forName(className);
			Method method = target.getMethod(methodName, partypes);
			return method.invoke(target.getDeclaredConstructor().newInstance(), args);
		} catch (Exception e) {
			Log.e(TAG, "callAnyMethod " + className + "." + methodName + " failed", e);
			return null;
		}
	}
}
