/*
 * Activity whose whole creation is handled by GL2JNIActivity's onCreate.
 */
package com.pelverel;

import android.os.Bundle;

import com.android.gl2jni.GL2JNIActivity;

public class MainActivity extends GL2JNIActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
