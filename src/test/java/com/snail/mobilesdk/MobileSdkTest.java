/*
 * Drives the mobile SDK's utilities on a Robolectric activity against the local AccountServer,
 * asserting on what requests carried or on callbacks collected in heard. setUp builds a fresh
 * activity and runs MobileSDKUtil.init with it before every test. param reads one named parameter
 * of the last request the server saw on a path. Most SDK work finishes later, so tests poll with
 * idleUntil until the server or heard shows the result, then remove each heard entry once checked
 * so the next wait starts from an empty list. Two tests replace static SDK fields by reflection;
 * the speed test puts its field back in a finally block.
 */
package com.snail.mobilesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.pelverel.AppTestBase;
import com.pelverel.host.AccountServer;
import com.snail.mobilesdk.collect.action.ActionLog;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.FileUtil;
import com.snail.mobilesdk.core.util.PermissionListener;
import com.snail.mobilesdk.helper.DXSpeedTool;
import com.snail.mobilesdk.helper.SnailUtil;
import com.snail.mobilesdk.platform.MobileSDKUtil;
import com.snail.mobilesdk.staticmap.LocateUtil;
import com.snail.mobilesdk.staticmap.StaticMap;
import com.snail.mobilesdk.upgrade.CheckUpgradeListener;
import com.snail.mobilesdk.upgrade.UpgradeInfo;
import com.snail.mobilesdk.upgrade.UpgradeUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MobileSdkTest extends AppTestBase {
	/**
	 * Callback log written by the anonymous listeners; entries are removed as they are asserted,
	 * so waits on emptiness see only new callbacks.
	 */
	private final List<String> heard = new ArrayList<>();
	private Activity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Runs before every test, so each SDK call below works against this test's freshly built
		// activity.
		MobileSDKUtil.init("", 2, true, game);
	}

	private String param(String path, String name) {
		AccountServer.Received received = server.lastReceived(path);
		// Null when nothing has arrived on that path yet, so idleUntil conditions such as
		// "30".equals(...) simply stay false until the first request.
		return received == null ? null : received.params.get(name);
	}

	@Test
	public void actionLogReachesTheLogEndpoints() throws Exception {
		// The collection base URL and the action log URL both point at the test server, so every
		// log request can be inspected there.
		MobileSDKUtil.dataCollectInit(AccountServer.URL + "/dump");
		ActionLog.sUrl = AccountServer.URL + "/actionimp.json";
		MobileSDKUtil.actionInit(36, "1001");
		// Captured before activating; the wait below compares by reference, so it ends only when a
		// new request object arrives, even if its payload is identical.
		AccountServer.Received before = server.lastReceived("/dump/api/comm/activate");
		MobileSDKUtil.actionActivate();
		idleUntil(() -> server.lastReceived("/dump/api/comm/activate") != before);
		// The activate payload travels as a JSON string in the params field.
		JSONObject activate = new JSONObject(param("/dump/api/comm/activate", "params"));
		assertEquals(36, activate.getInt("gameId"));
		assertEquals("1001", activate.getString("channelId"));
		assertEquals(CommonUtil.getLifeCycleId(), activate.getString("lifespan"));
		// Activation also sends an action log entry with act_id 30; each later step waits until
		// the last request on that path carries its own act_id.
		idleUntil(() -> "30".equals(param("/actionimp.json", "act_id")));

		MobileSDKUtil.actionLaunch();
		idleUntil(() -> "32".equals(param("/actionimp.json", "act_id")));
		ActionLog.onStart();
		idleUntil(() -> "10".equals(param("/actionimp.json", "act_id")));
		ActionLog.onStop();
		idleUntil(() -> "20".equals(param("/actionimp.json", "act_id")));
		// game_id comes from the 36 given to actionInit.
		assertEquals("36", param("/actionimp.json", "game_id"));

		// Same reference-based wait as for activate, so a new action request is detected.
		AccountServer.Received beforeEvent = server.lastReceived("/dump/v2/api/client/action");
		MobileSDKUtil.actionEvent(9, "7", "", "hero", "Hero", 0, 1, "");
		idleUntil(() -> server.lastReceived("/dump/v2/api/client/action") != beforeEvent);
		JSONObject event = new JSONObject(param("/dump/v2/api/client/action", "params"));
		assertEquals(9, event.getInt("actionType"));
		// userAccount is taken from the fourth actionEvent argument.
		assertEquals("hero", event.getString("userAccount"));
	}

	@Test
	public void anUncaughtExceptionIsWrittenToTheTraceFile() throws Exception {
		File trace = new File(game.getFilesDir(), "trace.log");
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Cleared so the handler read back below must be the one the crash catcher installed;
		// finally restores the previous handler whatever happens.
		Thread.setDefaultUncaughtExceptionHandler(null);
		try {
			MobileSDKUtil.crashInitExceptionCatcherNew("36", "android_american", "1001", false, trace.getPath());
			// The file is read right after this call, so the handler must have written the trace
			// before returning.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		String written = new String(Files.readAllBytes(trace.toPath()), StandardCharsets.UTF_8);
		assertTrue(written.contains("java.lang.IllegalStateException: boom"));
		// The header line combines the game id and the two channel values passed to
		// crashInitExceptionCatcherNew.
		assertTrue(written.contains("game 36 channel android_american/1001"));
	}

	@Test
	public void locationUpdatesFollowTheLocationManager() throws Exception {
		// A fresh process: the shared LocateUtil of an earlier test holds that test's LocationManager.
		Field shared = LocateUtil.class.getDeclaredField("gpsUtil");
		shared.setAccessible(true);
		// Clearing the static field means the getInstance calls below cannot reuse an instance
		// left by another test.
		shared.set(null, null);
		LocateUtil.LocationUpdateListener listener = new LocateUtil.LocationUpdateListener() {
			@Override
			public void onLocationChanged(Location location) {
				heard.add(location.getLatitude() + "," + location.getLongitude());
			}

			@Override
			public void onError(String errorMessage) {
				heard.add("error");
			}
		};
		LocationManager manager = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
		// With every provider disabled, registering must report an error instead of waiting for
		// locations.
		for (String provider : manager.getAllProviders()) {
			shadowOf(manager).setProviderEnabled(provider, false);
		}
		LocateUtil.getInstance().registerLocationUpdate(game, 1000, listener);
		// The error arrives during registerLocationUpdate itself, before any idle.
		assertEquals("error", heard.remove(0));

		// Enabling GPS alone is enough for the second registration to start updates.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LocateUtil.getInstance().registerLocationUpdate(game, 1000, listener);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(here);
		// Updates are delivered through the main looper, so nothing is heard until it is idled.
		idle();
		assertEquals("37.5,127.0", heard.remove(0));
		// Registering again while updates run is rejected through the new listener's onError, with
		// the message asserted below.
		LocateUtil.getInstance().registerLocationUpdate(game, 1000, new LocateUtil.LocationUpdateListener() {
			@Override
			public void onLocationChanged(Location location) {
			}

			@Override
			public void onError(String errorMessage) {
				heard.add("second: " + errorMessage);
			}
		});
		assertEquals("second: Locating is already started.", heard.remove(0));

		// After unregistering, a further simulated location must reach no listener, so heard stays
		// empty.
		LocateUtil.getInstance().unregisterLocationUpdate();
		shadowOf(manager).simulateLocation(here);
		idle();
		assertTrue(heard.isEmpty());
	}

	@Test
	public void staticMapReturnsTheImageOrTheFailure() throws Exception {
		StaticMap.RequestStaticMapListener listener = new StaticMap.RequestStaticMapListener() {
			@Override
			public void onSuccess(byte[] mapBytes, long length) {
				// Checks bytes 1 to 3 of the PNG file signature instead of decoding the image.
				heard.add("png " + (mapBytes[1] == 'P' && mapBytes[2] == 'N' && mapBytes[3] == 'G'));
			}

			@Override
			public void onFailure(String errorMessage, Throwable throwable) {
				// The prefix marks failures reported off the main thread; the asserted messages
				// carry none, so failures must arrive on the main looper.
				heard.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off the main thread: ") + errorMessage);
			}
		};
		StaticMap.center(37.5, 127.0).url(AccountServer.URL + "/staticmap?").zoom(12).size(64, 48).request(listener);
		idleUntil(() -> !heard.isEmpty());
		assertEquals("png true", heard.remove(0));
		// The server answers /nomap with 404, which the listener receives as the text "response
		// code is 404".
		StaticMap.center(37.5, 127.0).url(AccountServer.URL + "/nomap?").size(64, 48).request(listener);
		idleUntil(() -> !heard.isEmpty());
		assertEquals("response code is 404", heard.remove(0));
		// Nothing listens on port 1 of the loopback address, so the connection itself fails.
		StaticMap.center(37.5, 127.0).url("http://127.0.0.1:1/staticmap?").size(64, 48).request(listener);
		idleUntil(() -> !heard.isEmpty());
		assertTrue(heard.remove(0).startsWith("Failed to connect"));
		// The chain ends without request, so this builds a request and sends nothing.
		StaticMap.center(0, 0).url("https://maps.googleapis.com/maps/api/staticmap?");
	}

	@Test
	public void downloadSavesTheFileOrFails() throws Exception {
		// Entries of server.files are served under /files/ by name.
		server.files.put("avatar.png", new byte[] {1, 2, 3, 4});
		HttpUtil.HttpDownloadListener listener = new HttpUtil.HttpDownloadListener() {
			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onCompleted(String path) {
				heard.add(path);
			}

			@Override
			public void onFailure(String errorMsg, Throwable t) {
				heard.add("failed " + errorMsg);
			}
		};
		File dir = game.getExternalFilesDir("headPic");
		HttpUtil.download(AccountServer.URL + "/files/avatar.png", dir.getPath(), "me.png", listener);
		idleUntil(() -> !heard.isEmpty());
		// onCompleted gives the saved path, and the file there must hold exactly the served bytes.
		assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(new File(heard.remove(0)).toPath()));
		HttpUtil.download(AccountServer.URL + "/files/none.png", dir.getPath(), "none.png", listener);
		idleUntil(() -> !heard.isEmpty());
		assertEquals("failed response code is 404", heard.remove(0));
		// A failed download must leave no file behind under the requested name.
		assertFalse(new File(dir, "none.png").exists());
	}

	@Test
	public void upgradeIsOfferedOnlyForANewerVersionAndDownloaded() throws Exception {
		UpgradeInfo[] offered = new UpgradeInfo[1];
		CheckUpgradeListener listener = (hasNew, info) -> {
			heard.add(String.valueOf(hasNew));
			offered[0] = info;
		};
		// Offering the installed version code counts as no update, so the listener gets false.
		server.offeredVersionCode = CommonUtil.getAppVersionCode();
		UpgradeUtil.checkNewVersion(AccountServer.URL + "/update.json", listener);
		idleUntil(() -> !heard.isEmpty());
		assertEquals("false", heard.remove(0));

		// One above the installed code counts as newer; the listener also receives the UpgradeInfo
		// kept in offered for the download step.
		server.offeredVersionCode = CommonUtil.getAppVersionCode() + 1;
		server.files.put("update.apk", "PK-apk".getBytes(StandardCharsets.UTF_8));
		UpgradeUtil.checkNewVersion(AccountServer.URL + "/update.json", listener);
		idleUntil(() -> !heard.isEmpty());
		assertEquals("true", heard.remove(0));

		// The failure callback only adds its reason to heard, so an empty heard at the end shows
		// the download did not fail.
		UpgradeUtil.startDownloadAPK(game, offered[0], reason -> heard.add(reason));
		Intent[] install = new Intent[1];
		// Polls started activities until the installer intent appears; the assignment inside the
		// condition keeps it for the asserts.
		idleUntil(() -> (install[0] = shadowOf(game).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// A content scheme shows the APK is handed over through a content URI, not a file path.
		assertEquals("content", install[0].getData().getScheme());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void permissionAnswersReachTheListener() {
		PermissionListener listener = new PermissionListener() {
			@Override
			public void onGranted(String permission) {
				heard.add("granted " + permission);
			}

			@Override
			public void onDenied(String permission) {
				heard.add("denied " + permission);
			}
		};
		// Answers the same request twice, first denied and then granted, so heard ends with one
		// entry for each answer in that order.
		for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
			SnailUtil.requestPermission(game, Manifest.permission.CAMERA, listener);
			idle();
			Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
			// Delivers the result as the system permission screen does, with the names and results
			// under the platform's permission extra keys.
			shadowOf(game).receiveResult(request, Activity.RESULT_OK, new Intent()
					.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.CAMERA})
					.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {answer}));
			idle();
		}
		assertEquals("denied " + Manifest.permission.CAMERA, heard.get(0));
		assertEquals("granted " + Manifest.permission.CAMERA, heard.get(1));
	}

	@Test
	public void speedToolNeedsItsTokenAndNamesItsSession() throws Exception {
		List<Request> sent = new ArrayList<>();
		// Response code and body of the fake speed server, changed between calls below.
		String[] answer = {"500", ""};
		Field shared = MobileSDK.class.getDeclaredField("okHttpClient");
		shared.setAccessible(true);
		// Kept so the static client can be restored in finally and does not leak into later tests.
		Object client = shared.get(null);
		// The speed server: records each request and answers with the code and body in answer.
		shared.set(null, new OkHttpClient.Builder().addInterceptor(chain -> {
			sent.add(chain.request());
			// The interceptor builds every response itself, so no network connection is made.
			return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
					.code(Integer.parseInt(answer[0])).message("").body(ResponseBody.create(null, answer[1])).build();
		}).build());
		HttpUtil.HttpCallbackListener listener = new HttpUtil.HttpCallbackListener() {
			@Override
			public void onSuccess(String result) {
				heard.add("ok " + result);
			}

			@Override
			public void onFailure(String errorMsg, Throwable t) {
				heard.add((Looper.myLooper() == Looper.getMainLooper() ? "failed " : "failed off the main thread ") + errorMsg);
			}
		};
		try {
			// Without a token from a successful checkAuth, requestSpeed fails immediately, before
			// any idle.
			DXSpeedTool.requestSpeed("127.0.0.1", 9000, "127.0.0.1", 9001, "u1", "p1", listener);
			assertEquals("failed securityToken is null", heard.remove(0));
			// A 500 answer is reported as a failure naming the code.
			DXSpeedTool.checkAuth("app", "secret", listener);
			idleUntil(() -> !heard.isEmpty());
			assertEquals("failed response code is 500", heard.remove(0));
			answer[0] = "200";
			// A 200 answer whose body is not JSON also fails; only the "failed " prefix is
			// asserted.
			answer[1] = "not json";
			DXSpeedTool.checkAuth("app", "secret", listener);
			idleUntil(() -> !heard.isEmpty());
			assertTrue(heard.remove(0).startsWith("failed "));

			// The session id travels as the Speed_id query parameter.
			DXSpeedTool.querySpeed("s42", listener);
			idleUntil(() -> !heard.isEmpty());
			assertEquals("s42", sent.get(sent.size() - 1).url().queryParameter("Speed_id"));
			DXSpeedTool.killSpeed("s42", listener);
			// querySpeed's outcome is still in heard, so this waits for a second entry, the one
			// from killSpeed.
			idleUntil(() -> heard.size() == 2);
			// killSpeed sends the session id as a form field rather than in the query.
			FormBody killed = (FormBody) sent.get(sent.size() - 1).body();
			assertEquals("Speed_id=s42", killed.name(0) + "=" + killed.value(0));
		} finally {
			shared.set(null, client);
		}
	}

	@Test
	public void writingNothingKeepsTheFile() {
		assertTrue(FileUtil.writeTo("notes", "note.txt", "kept"));
		// Writing null returns false and leaves the earlier contents in place, as the read below
		// shows.
		assertFalse(FileUtil.writeTo("notes", "note.txt", null));
		assertEquals("kept", FileUtil.readFrom("notes", "note.txt"));
	}

	@Test
	public void textIsPutOnTheClipboard() {
		// The text must land as the first item of the primary clip.
		MobileSDKUtil.putPastPadString("invite code 42");
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
