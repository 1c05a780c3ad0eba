/*
 * Drives a started MainActivity through the engine's three entry points: asynchronous messages
 * through NxJNIManager.receiveAsynchronousCall, synchronous calls through receiveSynchronousCall,
 * and static methods the engine calls by name. Each test then checks what reached the engine in
 * ShadowGL2JNILib's records, which activities were started, and what the Android services saw.
 * Before each test, shared static state is reset and a fresh game is built. The helpers send, call
 * and list encode arguments as CVarList byte arrays, and engineGot waits for a callback. After
 * each test, the looper is drained past the welcome timer and the billing checkout hook is
 * cleared.
 */
package com.pelverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.gl2jni.GL2JNIActivity;
import com.android.gl2jni.ShadowGL2JNILib;
import com.cyrorel.BillingActivity;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.abroad.BindAccountPage2;
import com.cyrorel.page.abroad.UserCenterPage;
import com.cyrorel.login.LoginPage;
import com.cyrorel.page.payment.GooglePlayPage;
import com.gdmap.CameraSupport;
import com.google.android.gms.games.AchievementsClient;
import com.pelverel.host.AccountServer;
import com.sdk.define.LogConfig;
import com.sdk.define.PlatFromDefine;
import com.sdk.handle.NxPlatForm;
import com.sdk.jni.AndroidToCProject;
import com.sdk.jni.CProjectInvokeMessage;
import com.sdk.jni.CProjectToAndroid;
import com.sdk.jni.NxJNIManager;
import com.sdk.qc.QualityTesting;
import com.sdk.utils.CVarList;
import com.sdk.utils.DeviceInfo;
import com.sdk.utils.MemoryWatcher;
import com.sdk.utils.SDCardScanner;
import com.sdk.utils.WebManager;
import com.sdk.utils.WebPushManager;
import com.snail.mobilesdk.pickicon.PickPhotoActivity;
import com.snail.mobilesdk.pickicon.cropper.CropImageActivity;
import com.snail.mobilesdk.staticmap.LocateUtil;
import com.snail.mobilesdk.staticmap.StaticMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The engine's messages and calls, each sent as the engine sends it to the started game. */
public class EngineCallsTest extends AppTestBase {
	/**
	 * The activity every message goes to; opened() and the started-activity checks read from it.
	 */
	private MainActivity game;

	@Before
	public void startTheGame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the activity is built, so setup() runs with storage, camera and fine
		// location allowed; ProgramStartTest covers the refused cases.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.ACCESS_FINE_LOCATION);
		// Registers 100000 blocks, all free and available, for the disk directory, so space checks
		// against it see room.
		ShadowStatFs.registerStats(SDCardScanner.getDiskDir(), 100000, 100000, 100000);
		// LocateUtil keeps its locator in a static field; clearing it through reflection keeps a
		// locator built in an earlier test, on an earlier application, from being reused here.
		Field sharedLocator = LocateUtil.class.getDeclaredField("gpsUtil");
		sharedLocator.setAccessible(true);
		sharedLocator.set(null, null);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's SensorManager has no sensors until they are added;
		// sensorsAndFiltersFollowTheEngine looks both of these up with getDefaultSensor.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
		// Empties the saved and current accounts, so login() starts from nothing and the saved
		// account is the only entry in the list.
		AccountManager.initAccountManager(app);
		AccountManager.removeAllAccount();
		AccountManager.clearCurrentAccount();
		// Built last, so the activity starts with the permissions, stats, sensors and accounts
		// above already in place.
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Sends static map requests to the account server's /staticmap path, so map pictures are
		// fetched from the local server.
		StaticMap.center(0, 0).url(AccountServer.URL + "/staticmap?");
	}

	/** Lets the welcome dialog's two-second timer run out in this test, not in the next one. */
	@After
	public void waitForTheWelcomeTimer() throws InterruptedException {
		Thread.sleep(2100);
		idle();
		// checkout is static, so a purchase hook set by orderAndPayReportTheirResults would
		// otherwise stay in place for the next test.
		BillingClient.checkout = null;
	}

	/**
	 * The message id is the enum constant's ordinal. Idling afterwards runs whatever the message
	 * posted to the main looper before the caller asserts.
	 */
	private static void send(CProjectToAndroid message, Object... args) throws Exception {
		NxJNIManager.getInstance().receiveAsynchronousCall(message.ordinal(), CVarList.encodeByteArray(list(args)));
		idle();
	}

	/**
	 * A synchronous call with no arguments; the reply is read as a byte array and decoded into a
	 * CVarList.
	 */
	private static CVarList call(CProjectInvokeMessage call) throws Exception {
		return CVarList.decodeByteArray((byte[]) NxJNIManager.getInstance().receiveSynchronousCall(call.ordinal(), null));
	}

	/**
	 * Integer goes to addInt, Float to addFloat, and anything else is cast to String. For example,
	 * 12, 64, 48, 1, 2.35f, 48.85f gives four ints and two floats; a Double or Long would fail the
	 * cast.
	 */
	private static CVarList list(Object... args) {
		CVarList list = new CVarList();
		for (Object arg : args) {
			if (arg instanceof Integer) {
				list.addInt((Integer) arg);
			} else if (arg instanceof Float) {
				list.addFloat((Float) arg);
			} else {
				list.addString((String) arg);
			}
		}
		return list;
	}

	/**
	 * Waits until a record with this id exists, then returns the latest one. A second round must
	 * clear ShadowGL2JNILib.messages first, or the previous record ends the wait at once.
	 */
	private static CVarList engineGot(AndroidToCProject id) throws InterruptedException {
		idleUntil(() -> ShadowGL2JNILib.last(id) != null);
		return ShadowGL2JNILib.last(id).values;
	}

	/**
	 * Takes the next started intent off the queue, so each call sees a different one. It returns
	 * the component class plus its "class" extra, e.g. "com.cyrorel.BillingActivity
	 * com.cyrorel.login.LoginPage", or null when nothing was started.
	 */
	private String opened() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName() + (intent.hasExtra("class") ? " " + intent.getStringExtra("class") : "");
	}

	/** Signs in a random account as the platform login does; returns its name. */
	private String login() throws Exception {
		send(CProjectToAndroid.PLATFORM_FUNC_LOGIN);
		// Each round advances the main looper's clock by one second, so the login's delayed steps
		// run. The wait ends once a login callback is recorded.
		idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return ShadowGL2JNILib.last(AndroidToCProject.PLATFORM_CALLBACK_LOGIN) != null;
		});
		// Position 1 of the login callback holds the account name.
		return engineGot(AndroidToCProject.PLATFORM_CALLBACK_LOGIN).getString(1);
	}

	@Test
	public void loginSaveSwitchUserCenterAndLogout() throws Exception {
		String uin = login();
		CVarList login = engineGot(AndroidToCProject.PLATFORM_CALLBACK_LOGIN);
		// Callback positions: 0 is the result code (0 here), 2 is the random account's password,
		// and 3 is the string "1".
		assertEquals(0, login.getInt(0));
		assertEquals(AccountManager.getRandomAccount().getPwd(), login.getString(2));
		assertEquals("1", login.getString(3));
		assertEquals(uin, LogConfig.getAccount());

		// After saving, the signed-in account is the first in the saved list and is also returned
		// by the account sync call.
		send(CProjectToAndroid.PLATFORM_FUNC_SAVE_ACCOUNT_INFO);
		assertEquals(uin, AccountManager.getAccountList().getAll().get(0).getAccount());
		assertEquals(uin, call(CProjectInvokeMessage.PLATFORM_SYNC_CALL_ACCOUNT).getString(0));

		send(CProjectToAndroid.PLATFORM_FUNC_SWITCHACCOUNT);
		// Switching account and entering the user center both open BillingActivity, each with its
		// page class in the "class" extra.
		assertEquals(BillingActivity.class.getName() + " " + LoginPage.class.getName(), opened());
		DataCache.getInstance().serverId = "7";
		send(CProjectToAndroid.PLATFORM_FUNC_ENTER_USER_CENTER);
		assertEquals(BillingActivity.class.getName() + " " + UserCenterPage.class.getName(), opened());
		// Logout clears the current account and also sends a logout callback to the engine.
		send(CProjectToAndroid.PLATFORM_FUNC_LOGOUT);
		assertNull(AccountManager.getCurrentAccount());
		assertNotNull(engineGot(AndroidToCProject.PLATFORM_CALLBACK_LOGOUT));
	}

	@Test
	public void orderAndPayReportTheirResults() throws Exception {
		login();
		String aid = AccountManager.getCurrentAccount().getAid();
		// The second argument is empty, and the check below shows that DataCache's serverId then
		// ends up as PlatFromDefine's temporary server id.
		send(CProjectToAndroid.PLATFORM_FUNC_TRACE_ORDER_REQUEST, "36", "", aid, "gem1", "Gems");
		CVarList trace = engineGot(AndroidToCProject.PLATFORM_CALLBACK_TRACE_ORDER);
		assertEquals(0, trace.getInt(1));
		assertEquals(PlatFromDefine.getStrTempServerID(), DataCache.getInstance().serverId);
		// The order id at position 0 of the trace callback is passed into each pay call below.
		String order = trace.getString(0);

		// With "not a price" as the last-but-one argument, no payment page is opened.
		send(CProjectToAndroid.PLATFORM_FUNC_PAY, order, "gem1", 1, 199, "Gems", "", aid, "", "", "", "", "", "not a price", aid);
		assertNull(opened());
		// First round: checkout is unset, so the payment reports 1. Second round: the hook returns
		// a Purchase with the sku as productId and "t" plus the payload as token, and the payment
		// reports 0.
		for (boolean paid : new boolean[] {false, true}) {
			if (paid) {
				BillingClient.checkout = (sku, type, payload) -> {
					try {
						return new Purchase(new JSONObject().put("productId", sku).put("purchaseToken", "t" + payload).toString(), "");
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				};
			}
			// Cleared so that engineGot waits for this round's pay callback, not the previous
			// round's.
			ShadowGL2JNILib.messages.clear();
			send(CProjectToAndroid.PLATFORM_FUNC_PAY, order, "gem1", 1, 199, "Gems", "", aid, "", "", "", "", "", "1.99", aid);
			Intent page = shadowOf(game).getNextStartedActivity();
			assertEquals(GooglePlayPage.class.getName(), page.getStringExtra("class"));
			// The page only runs once BillingActivity is built from the intent the game started.
			Robolectric.buildActivity(BillingActivity.class, page).setup();
			assertEquals(paid ? 0 : 1, engineGot(AndroidToCProject.PLATFORM_CALLBACK_PAY).getInt(0));
		}
	}

	@Test
	public void upgradeLinksShareAchievements() throws Exception {
		login();
		send(CProjectToAndroid.PLATFORM_FUNC_UPGRADE_ACCOUNT_INFO);
		// Upgrading the account opens BindAccountPage2 inside BillingActivity.
		assertEquals(BillingActivity.class.getName() + " " + BindAccountPage2.class.getName(), opened());
		send(CProjectToAndroid.PLATFORM_FUNC_FACEBOOK_LIKE, "http://127.0.0.1:18476/fanpage");
		// The like message's URL becomes the data of the started view intent.
		assertEquals("http://127.0.0.1:18476/fanpage", shadowOf(game).getNextStartedActivity().getDataString());

		send(CProjectToAndroid.PLATFORM_FUNC_FACEBOOK_SHARE, "Title", "Text", "element2", "element3");
		Intent share = shadowOf(game).getNextStartedActivityForResult().intent;
		// The share message's third and fourth arguments become the "link" and "image" extras.
		assertEquals("element2", share.getParcelableExtra("link").toString());
		assertEquals("element3", share.getParcelableExtra("image").toString());

		send(CProjectToAndroid.PLATFORM_FUNC_IOS_GAMECENTER_REPORT_ACHIEVMENT, "first_win");
		// A reported achievement id ends up in AchievementsClient's unlocked set.
		assertTrue(AchievementsClient.unlocked.contains("first_win"));
		send(CProjectToAndroid.PLATFORM_FUNC_GOOGLE_SHOW_ACHIEVEMENT);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(game).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void exitQuitAndCrash() throws Exception {
		// Quitting with 0 writes the so.tmp tag (the one theSoTagRelaunchesTheGameOnce expects)
		// and finishes at once, with no dialog.
		send(CProjectToAndroid.PLATFORM_FUNC_EXITAPPLICATION, 0);
		assertTrue(new File(SDCardScanner.getDiskDir() + "so.tmp").exists());
		assertTrue(game.isFinishing());

		ApplicationInfo app = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo;
		// The channel name "official" is set here; with it and argument 1, both quit messages
		// below show a confirm dialog first.
		app.metaData.putString("SNAIL_CHANNEL_NAME", "official");
		for (CProjectToAndroid quit : new CProjectToAndroid[] {CProjectToAndroid.PLATFORM_FUNC_EXITAPPLICATION, CProjectToAndroid.PLATFORM_FUNC_GOOGLE_QUIT_GAME}) {
			// A new activity each round, since the previous one has finished.
			MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
			send(quit, 1);
			AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			// The negative button keeps the game running; the positive one below finishes it.
			confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			assertFalse(again.isFinishing());
			send(quit, 1);
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(again.isFinishing());
		}
		// Sent with a null payload. The crash happens while the looper runs, so idle() rethrows it
		// as an Error.
		NxJNIManager.getInstance().receiveAsynchronousCall(CProjectToAndroid.PLATFORM_FUNC_ANDROID_SIMULATED_CRASH.ordinal(), null);
		assertThrows(Error.class, AppTestBase::idle);
	}

	@Test
	public void cameraPreviewFramesReachTheEngine() throws Exception {
		// Without camera info and the camera feature, the sync call reports 0; adding both makes
		// it report 1.
		assertEquals(0, call(CProjectInvokeMessage.PLATFORM_SYNC_CALL_GET_CAN_USE_CAMERA).getInt(0));
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		shadowOf(game.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		assertEquals(1, call(CProjectInvokeMessage.PLATFORM_SYNC_CALL_GET_CAN_USE_CAMERA).getInt(0));

		send(CProjectToAndroid.PLATFORM_FUNC_CAMERA_CAPTURE, 1);
		// CameraSupport keeps the opened camera in a static field, read here through reflection.
		Field opened = CameraSupport.class.getDeclaredField("camera");
		opened.setAccessible(true);
		Camera camera = (Camera) opened.get(null);
		assertTrue(shadowOf(camera).isPreviewing());
		// A three-byte frame reaches the engine as refreshCamera with the frame length 3 followed
		// by the preview width and height.
		shadowOf(camera).invokePreviewCallback(new byte[] {1, 2, 3});
		Camera.Size size = camera.getParameters().getPreviewSize();
		assertEquals("refreshCamera [3, " + size.width + ", " + size.height + "]", ShadowGL2JNILib.calls.get(ShadowGL2JNILib.calls.size() - 1));
		// Capture 0 releases the camera.
		send(CProjectToAndroid.PLATFORM_FUNC_CAMERA_CAPTURE, 0);
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void locationAndMapsReachTheEngine() throws Exception {
		// No location is known yet, so after 200 ms no map picture has reached the engine.
		send(CProjectToAndroid.PLATFORM_FUNC_GOOGLE_REQUEST_MAP_DATA, 12, 64, 48, 1);
		Thread.sleep(200);
		idle();
		assertTrue(ShadowGL2JNILib.calls.stream().noneMatch(c -> c.startsWith("getGoogleMapPic")));

		LocationManager manager = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled before the request, so the request's listener gets the simulated
		// fix.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		send(CProjectToAndroid.PLATFORM_FUNC_GOOGLE_REQUEST_LON_LAT, 1000);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(here);
		idle();
		// The engine receives longitude first, then latitude: 127.0, then 37.5.
		assertTrue(ShadowGL2JNILib.calls.contains("getGoogleMapLocation [127.0, 37.5]"));

		// Now that a location is known, the map request yields a picture call with some integer
		// followed by latitude 37.5 and longitude 127.0.
		send(CProjectToAndroid.PLATFORM_FUNC_GOOGLE_REQUEST_MAP_DATA, 12, 64, 48, 1);
		send(CProjectToAndroid.PLATFORM_FUNC_GOOGLE_REQUEST_LON_LAT, 1000);
		idleUntil(() -> ShadowGL2JNILib.calls.stream().anyMatch(c -> c.startsWith("getGoogleMapPic")));
		assertTrue(ShadowGL2JNILib.calls.stream().anyMatch(c -> c.matches("getGoogleMapPic \\[\\d+, 37.5, 127.0]")));
		// Given longitude 2.35 and latitude 48.85, the map call ends with latitude first: ",
		// 48.85, 2.35]".
		send(CProjectToAndroid.PLATFORM_FUNC_GOOGLE_REQUEST_MAP_DATA_BY_LON_LAT, 12, 64, 48, 1, 2.35f, 48.85f);
		idleUntil(() -> ShadowGL2JNILib.calls.stream().anyMatch(c -> c.endsWith(", 48.85, 2.35]")));
	}

	@Test
	public void sensorsAndFiltersFollowTheEngine() throws Exception {
		SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		Sensor gyroscope = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		// With the settings above, a gyroscope x reading of 2 reaches the engine as 1.0.
		send(CProjectToAndroid.PLATFORM_FUNC_SET_HARDER_WARE, 1, "0.5", "0.25");
		send(CProjectToAndroid.PLATFORM_FUNC_SET_HARDER_WARE, 0, "fast", "0.1");
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] {2, 0, 0}).build());
		assertTrue(ShadowGL2JNILib.calls.contains("sensor [1, 1.0, 0.0, 0.0]"));

		// Gyroscope state 0 removes the listener. State 1, followed by GameSensorManager.start(),
		// registers it again.
		send(CProjectToAndroid.PLATFORM_FUNC_SET_GYROSCOPE_STATE, 0);
		assertFalse(shadowOf(sensors).hasListener(com.gdmap.GameSensorManager.getInstance(), gyroscope));
		send(CProjectToAndroid.PLATFORM_FUNC_SET_GYROSCOPE_STATE, 1);
		com.gdmap.GameSensorManager.getInstance().start();
		assertTrue(shadowOf(sensors).hasListener(com.gdmap.GameSensorManager.getInstance(), gyroscope));
		Sensor rotation = sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		// The rotation state works the other way round: 1 removes the rotation-vector listener and
		// 0 adds it.
		send(CProjectToAndroid.PLATFORM_FUNC_SEND_ROTATE_STATE, 1);
		assertFalse(shadowOf(sensors).hasListener(com.gdmap.GameSensorManager.getInstance(), rotation));
		send(CProjectToAndroid.PLATFORM_FUNC_SEND_ROTATE_STATE, 0);
		assertTrue(shadowOf(sensors).hasListener(com.gdmap.GameSensorManager.getInstance(), rotation));
	}

	/** Runs the picker the engine asked for: the camera gives a picture (or an unreadable file), then the crop. */
	private void pickPicture(boolean readable) throws Exception {
		// The upload request makes the game start the picker activity with "head.jpg" as the file
		// name and the server's /upload path as the URL.
		send(CProjectToAndroid.PLATFORM_FUNC_UPLOAD_PICTURE_HEADER, 64, 0, 1, "head.jpg", AccountServer.URL + "/upload");
		// Storage is set as mounted before the picker is built, so the picker sees external
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity chooser = Robolectric.buildActivity(PickPhotoActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// Item 0 of the picker's dialog starts the camera capture for a result.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		ShadowActivity.IntentForResult capture = shadowOf(chooser).getNextStartedActivityForResult();
		// The picker's external cache holds the capture at this name.
		File photo = new File(chooser.getExternalCacheDir(), "taken_photo.jpg");
		if (readable) {
			// Writes a 300×200 PNG under the .jpg name; when readable is false, no file is
			// written, so the picker finds nothing to read.
			ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
		}
		// An OK result with null data, so the picker has to take the picture from the file above.
		shadowOf(chooser).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent cropRequest = shadowOf(chooser).getNextStartedActivityForResult().intent;
		// The crop runs in its own activity; its result code and intent are passed back to the
		// picker.
		Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
		shadowOf(crop).clickMenuItem(CropImageActivity.MENU_CROP);
		shadowOf(chooser).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pictureHeaderIsPickedOrDownloaded() throws Exception {
		pickPicture(true);
		CVarList picked = engineGot(AndroidToCProject.PLATFORM_CALLBACK_UPLOAD_PICTURE_HEADER_RESULT);
		// Upload reports 0 on success and 1 on failure; the cropped file ends in
		// "/cropped/head.jpg".
		assertEquals(0, picked.getInt(0));
		assertTrue(picked.getString(1).endsWith("/cropped/head.jpg"));
		ShadowGL2JNILib.messages.clear();
		pickPicture(false);
		assertEquals(1, engineGot(AndroidToCProject.PLATFORM_CALLBACK_UPLOAD_PICTURE_HEADER_RESULT).getInt(0));

		// A file the server can serve. Download reports the saved path and 1 on success, or "" and
		// 0 when the server has no such file.
		server.files.put("friend.png", new byte[] {9, 8, 7});
		send(CProjectToAndroid.PLATFORM_FUNC_DOWNLOAD_PICTURE_HEADER, "friend.png", AccountServer.URL + "/files/");
		CVarList saved = engineGot(AndroidToCProject.PLATFORM_CALLBACK_DOWNLOAD_PICTURE_HEADER_RESULT);
		assertEquals(game.getExternalFilesDir("headPic") + "/friend.png", saved.getString(0));
		assertEquals(1, saved.getInt(1));
		ShadowGL2JNILib.messages.clear();
		send(CProjectToAndroid.PLATFORM_FUNC_DOWNLOAD_PICTURE_HEADER, "nobody.png", AccountServer.URL + "/files/");
		CVarList failed = engineGot(AndroidToCProject.PLATFORM_CALLBACK_DOWNLOAD_PICTURE_HEADER_RESULT);
		assertEquals("", failed.getString(0));
		assertEquals(0, failed.getInt(1));
	}

	@Test
	public void updateIsCheckedThenDownloaded() throws Exception {
		// Version code 0 offers no update. Nothing is awaited here, so fixed sleeps stand in for a
		// wait, and then no callback and no install intent must have happened.
		server.offeredVersionCode = 0;
		send(CProjectToAndroid.PLATFORM_FUNC_CHECK_APP_UPDATE, AccountServer.URL + "/update.json");
		Thread.sleep(300);
		idle();
		send(CProjectToAndroid.PLATFORM_FUNC_START_DOWNLOAD_APP);
		Thread.sleep(300);
		idle();
		assertNull(ShadowGL2JNILib.last(AndroidToCProject.PLATFORM_CALLBACK_CHECK_APP_UPDATE));
		assertNull(shadowOf(game).getNextStartedActivity());

		server.offeredVersionCode = 99;
		// With version 99 and an APK on the server, the check reports to the engine, and the
		// download ends in an install intent.
		server.files.put("update.apk", new byte[] {'P', 'K'});
		send(CProjectToAndroid.PLATFORM_FUNC_CHECK_APP_UPDATE, AccountServer.URL + "/update.json");
		engineGot(AndroidToCProject.PLATFORM_CALLBACK_CHECK_APP_UPDATE);
		send(CProjectToAndroid.PLATFORM_FUNC_START_DOWNLOAD_APP);
		// A one-element array, so the lambda can store the intent it found.
		Intent[] install = new Intent[1];
		idleUntil(() -> (install[0] = shadowOf(game).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
	}

	@Test
	public void clipboardLanguageAndProcesses() throws Exception {
		send(CProjectToAndroid.PLATFORM_FUNC_PUT_PAST_PAD_STR, "invite 42");
		// The clipboard text set by the async message is read back by the sync call.
		assertEquals("invite 42", call(CProjectInvokeMessage.PLATFORM_SYNC_CALL_GET_PASTEPAD_CONTENT).getString(0));
		send(CProjectToAndroid.PLATFORM_FUNC_SELECT_LANGUAGE, "chineset");
		// The selected language is stored in GL2JNIActivity.language exactly as sent.
		assertEquals("chineset", GL2JNIActivity.language);
		assertEquals(0, call(CProjectInvokeMessage.PLATFORM_SYNC_CALL_ANDROID_ENUMPROCESSES).getInt(0));
	}

	@Test
	public void staticsTheEngineCallsByName() throws Exception {
		NxPlatForm platform = NxPlatForm.getIntance();
		// The values these statics report in this Robolectric environment.
		assertEquals("", platform.GetOBBPath());
		assertEquals(LogConfig.GetConfigPath(), platform.GetSDConfigPath());
		assertEquals("", platform.GetGLConfig());
		assertFalse(platform.GetCpuTypeInfo().isEmpty());
		assertTrue(platform.GetCpuCount() >= 1);
		assertEquals(java.util.Locale.getDefault().getLanguage(), platform.GetSystemLanguage());
		assertFalse(platform.hasLightSensor());
		assertEquals("", platform.getProviderName());
		assertTrue(platform.isCanSwitchAccount());
		assertEquals(SDCardScanner.getDiskDir(), GL2JNIActivity.getSetUpPath());
		assertEquals(game.getPackageResourcePath(), GL2JNIActivity.getPackagePath());
		File privateData = new File(game.getFilesDir(), "private");
		privateData.mkdirs();
		Files.write(new File(privateData, "config.ini").toPath(),
				"[private_data]\nvalue0=a\nvalue1=b\nvalue2=c\nvalue3=d\nvalue4=x\nvalue5=e\nvalue6=f\nvalue7=g\nvalue8=h\n".getBytes());
		// value0 to value8 give "ab-c-d-e-fgh": value4's "x" is left out, and dashes follow b, c,
		// d and e. The folder is passed with a trailing slash.
		assertEquals("ab-c-d-e-fgh", GL2JNIActivity.GetPrivateData(game, privateData.getPath() + "/"));

		// Setting control ids broadcasts "com.pelverel.putuilist" with one list entry per id;
		// opening a form broadcasts "com.pelverel.thegameopenui".
		QualityTesting.setControlIdArray(new String[] {"btn_ok", "btn_cancel"});
		Intent uiList = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.pelverel.putuilist".equals(i.getAction())).findFirst().get();
		assertEquals(2, uiList.getParcelableArrayListExtra("uilist").size());
		QualityTesting.onOpenForm();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.pelverel.thegameopenui".equals(i.getAction())));

		// Once started, the memory watcher sends a memory-warning callback to the engine.
		MemoryWatcher.StartMemoryWatcher();
		idleUntil(() -> ShadowGL2JNILib.last(AndroidToCProject.PLATFORM_CALLBACK_MEMORY_WARNING) != null);

		Dialog page = WebManager.showWebPage(game, AccountServer.URL + "/news", 0, 0, 0, 0.5f, 1.5f);
		assertTrue(page.isShowing());
		int width = DeviceInfo.getScreenWidth();
		int height = DeviceInfo.getScreenHeight();
		// With the double ratios 0.5 and 0.25, the window is half the screen width and a quarter
		// of its height, give or take one pixel for rounding.
		WindowManager.LayoutParams shown = WebManager.showWebPage(game, AccountServer.URL + "/news", 0, 0, 0, 0.5, 0.25)
				.getWindow().getAttributes();
		assertEquals(width / 2, shown.width, 1);
		assertEquals(height / 4, shown.height, 1);
		WebPushManager.getInstance().showWebView(AccountServer.URL + "/push", 0x1 | 0x8, 0.5f, 1.5f);
		// With 1.5f passed, the push popup comes out half the screen height, anchored left and
		// top.
		PopupWindow push = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(height / 2, push.getHeight(), 1);
		assertEquals(Gravity.LEFT | Gravity.TOP, ((WindowManager.LayoutParams) push.getContentView().getRootView().getLayoutParams()).gravity);
	}
}
