package com.pelverel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.android.gl2jni.ShadowGL2JNILib;
import com.pelverel.host.AccountServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared base of the tests: the Robolectric runner, the account-server stand-in (started once on
 * its port), the engine stand-in's records cleared before each test, and helpers to idle the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected AccountServer server;

	@Before
	public void startServer() throws Exception {
		server = AccountServer.start();
		ShadowGL2JNILib.reset();
	}

	/**
	 * Each test is a new process with new folders, but FileProvider keeps the folders it saw first
	 * in a static cache.
	 */
	@Before
	public void forgetFileProviderFolders() throws Exception {
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles the main looper until the condition holds, for at most ten seconds of real time
	 * (Robolectric's clock does not move by itself, so the wait counts real sleeps).
	 */
	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		boolean held = condition.getAsBoolean();
		for (int i = 0; i < 1000 && !held; i++) {
			idle();
			TimeUnit.MILLISECONDS.sleep(10);
			held = condition.getAsBoolean();
		}
		assertTrue("timed out", held);
	}
}
