package com.pelverel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shared base of the tests: the Robolectric runner and a helper to idle the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
