/*
 * Checks the bridge between the Java side and the native engine in both directions. CallCProject
 * messages are captured by ShadowGL2JNILib and read back by message id. receiveAsynchronousCall
 * and receiveSynchronousCall dispatch engine requests to modules added with addJNIModule. Those
 * modules are proxies built by recorder that append each invoked method and its arguments to the
 * shared called list, so tests assert on that list to see which module method a request reached.
 * Asynchronous calls need InitJniHandler with a looper first, and they run only when that looper
 * is idled.
 */
package com.sdk.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.gl2jni.ShadowGL2JNILib;
import com.pelverel.AppTestBase;
import com.sdk.modules.IGameSystem;
import com.sdk.modules.IPlatForm;
import com.sdk.utils.CVarList;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NxJNIManagerTest extends AppTestBase {
	/**
	 * Shared by every proxy made in one test; JUnit creates a new test instance per test method,
	 * so the list starts empty each time.
	 */
	private final List<String> called = new ArrayList<>();

	/** A module that records each call as "name [arguments]" and answers a list holding "pasted". */
	private <T> T recorder(Class<T> type) throws Exception {
		CVarList answer = new CVarList();
		answer.addString("pasted");
		// The proxy implements only the requested interface. Methods returning CVarList get the
		// one prebuilt answer and everything else gets null, so a recorded method is usable only
		// if it returns void or a reference type.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
			// Arrays.toString turns a call without arguments into "null", which is why the
			// synchronous test expects "getPastContent null".
			called.add(m.getName() + " " + Arrays.toString(a));
			return m.getReturnType() == CVarList.class ? answer : null;
		}));
	}

	@Test
	public void callCProjectReachesTheEngine() throws Exception {
		CVarList list = new CVarList();
		list.addInt(7);
		list.addString("uin");
		// An int and a string must reach the engine as the same typed values at the same
		// positions, read back below by index.
		assertTrue(NxJNIManager.getInstance().CallCProject(AndroidToCProject.PLATFORM_CALLBACK_TRACE_ORDER, list));
		// A null list still sends a message, and it is read back below as an empty value list.
		NxJNIManager.getInstance().CallCProject(AndroidToCProject.PLATFORM_CALLBACK_GAME_ON_BACKPRESSED, null);

		ShadowGL2JNILib.Message sent = ShadowGL2JNILib.last(AndroidToCProject.PLATFORM_CALLBACK_TRACE_ORDER);
		assertEquals(7, sent.values.getInt(0));
		assertEquals("uin", sent.values.getString(1));
		assertEquals(0, ShadowGL2JNILib.last(AndroidToCProject.PLATFORM_CALLBACK_GAME_ON_BACKPRESSED).values.size());
	}

	@Test
	public void asynchronousCallRunsTheModuleOnTheLooper() throws Exception {
		NxJNIManager jni = new NxJNIManager();
		// Before InitJniHandler there is no handler to post to, so the call is refused with false.
		assertFalse(jni.receiveAsynchronousCall(CProjectToAndroid.PLATFORM_FUNC_LOGIN.ordinal(), null));
		jni.InitJniHandler(Looper.getMainLooper());
		jni.addJNIModule(recorder(IPlatForm.class));
		CVarList pay = new CVarList();
		pay.addString("order");
		pay.addString("product");
		pay.addInt(2);
		pay.addInt(600);
		// Fills positions 4 to 13 with s4 to s13, giving fourteen values in all; the expected
		// onPayOrder call shows all fourteen passed through in order.
		for (int i = 4; i < 14; i++) {
			pay.addString("s" + i);
		}

		// The list is encoded to bytes, the form in which the engine passes arguments.
		assertTrue(jni.receiveAsynchronousCall(CProjectToAndroid.PLATFORM_FUNC_PAY.ordinal(), CVarList.encodeByteArray(pay)));
		// An id one past the last CProjectToAndroid constant is still accepted, yet it reaches no
		// module method, as the final assertion shows.
		assertTrue(jni.receiveAsynchronousCall(CProjectToAndroid.values().length, null));
		// Posted calls have not run yet; they wait for the main looper to be idled.
		assertTrue(called.isEmpty());
		idle();

		assertEquals(Arrays.asList("onPayOrder [order, product, 2, 600, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13]"), called);
	}

	@Test
	public void synchronousCallReturnsTheEncodedResult() throws Exception {
		NxJNIManager jni = new NxJNIManager();
		jni.addJNIModule(recorder(IGameSystem.class));

		// The proxy answers with the prebuilt list holding "pasted", which comes back encoded as a
		// byte array.
		byte[] result = (byte[]) jni.receiveSynchronousCall(CProjectInvokeMessage.PLATFORM_SYNC_CALL_GET_PASTEPAD_CONTENT.ordinal(), null);

		assertEquals("pasted", CVarList.decodeByteArray(result).getString(0));
		assertEquals(Arrays.asList("getPastContent null"), called);
		// For the app version request, the result equals what encodeByteArray gives for a null
		// list.
		assertArrayEquals(CVarList.encodeByteArray(null),
				(byte[]) jni.receiveSynchronousCall(CProjectInvokeMessage.PLATFORM_SYNC_CALL_GET_APP_VER.ordinal(), null));
		// An id past the last CProjectInvokeMessage constant returns null instead of an encoded
		// array.
		assertNull(jni.receiveSynchronousCall(CProjectInvokeMessage.values().length, null));
	}
}
