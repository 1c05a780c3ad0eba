/*
 * Starts MainActivity under different conditions and checks each outcome. A first start shows the
 * welcome dialog and game view, copies config.ini and version.ini, and loads the listed libraries;
 * a second start leaves a changed config.ini alone. Refused permissions are requested again until
 * they are refused for good. A missing OBB closes the game, the so.tmp tag relaunches it once, and
 * the back key and a rewarded video both reach the engine. start() grants the three permissions
 * and then denies the refused ones, and the @After step drains the welcome timer.
 */
package com.pelverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.android.gl2jni.GL2JNIActivity;
import com.android.gl2jni.GL2JNIView;
import com.android.gl2jni.MyEdit;
import com.android.gl2jni.ShadowGL2JNILib;
import com.sdk.SnailApplication;
import com.sdk.define.LogConfig;
import com.sdk.jni.AndroidToCProject;
import com.sdk.jni.CProjectInvokeMessage;
import com.sdk.jni.CProjectToAndroid;
import com.sdk.jni.NxJNIManager;
import com.sdk.handle.NxGameSystem;
import com.sdk.handle.NxPlatForm;
import com.sdk.utils.CVarList;
import com.sdk.utils.SDCardScanner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ProgramStartTest extends AppTestBase {

	/** Starts the game with the permissions it asks for allowed, but the refused ones. */
	private static MainActivity start(String... refused) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.ACCESS_FINE_LOCATION);
		// Denied after the grant, so the refused permissions are the ones that hold.
		shadowOf(app).denyPermissions(refused);
		// Gives the disk directory 100000 free and available blocks, so the start sees room to
		// copy.
		ShadowStatFs.registerStats(SDCardScanner.getDiskDir(), 100000, 100000, 100000);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Lets the welcome dialog's two-second timer run out in this test, not in the next one. */
	@After
	public void waitForTheWelcomeTimer() throws InterruptedException {
		Thread.sleep(2100);
		idle();
	}

	@Test
	public void firstStartShowsTheGameAndCopiesTheAssets() throws Exception {
		MainActivity game = start();
		// The welcome dialog is up right after the start.
		assertNotNull(ShadowDialog.getLatestDialog());
		// The content holds a FrameLayout with the MyEdit at index 0 and the GL2JNIView at index
		// 1.
		FrameLayout content = (FrameLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content.getChildAt(0) instanceof MyEdit);
		assertTrue(content.getChildAt(1) instanceof GL2JNIView);
		String disk = SDCardScanner.getDiskDir();
		assertTrue(new File(disk + "config.ini").exists());
		assertTrue(new File(disk + "version.ini").exists());
		assertEquals("http://127.0.0.1:18476/dump", LogConfig.getCollectUrl());
		// Each library counts as loaded only if LibraryManager logged "loaded" followed by its
		// name.
		for (String lib : new String[] {"fmod", "fmodstudio", "uuid_shared", "msc", "cryptocli", "snail_real_audio_client", "fm_main"}) {
			assertTrue(lib, ShadowLog.getLogsForTag("LibraryManager").stream().anyMatch(l -> l.msg.equals("loaded " + lib)));
		}
	}

	@Test
	public void secondStartCopiesNothingAgain() throws Exception {
		start();
		File config = new File(SDCardScanner.getDiskDir() + "config.ini");
		// config.ini is overwritten between the starts; the second start must keep this text and
		// still register both JNI modules.
		Files.write(config.toPath(), "[ResourceSize]\nvalue=1\n".getBytes(StandardCharsets.UTF_8));
		start();
		assertEquals("[ResourceSize]\nvalue=1\n", new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
		assertNotNull(NxJNIManager.getInstance().getJNIModule(NxPlatForm.class));
		assertNotNull(NxJNIManager.getInstance().getJNIModule(NxGameSystem.class));
	}

	@Test
	public void refusedPermissionsAreAskedAgainUnlessRefusedForGood() {
		for (String refused : new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}) {
			// m_Axis is static, so it is cleared first; otherwise the check at the end would see
			// the value from the previous round.
			GL2JNIActivity.m_Axis = null;
			MainActivity game = start(refused);
			game.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
			// With the rationale shown (true), the permission is requested again. With false it
			// counts as refused for good, and no further request follows.
			for (boolean askAgain : new boolean[] {true, false}) {
				shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(refused, askAgain);
				Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
				assertEquals(refused, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
				// The permission dialog's answer is delivered as a denial of this one permission.
				shadowOf(game).receiveResult(request, Activity.RESULT_OK, new Intent()
						.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {refused})
						.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED}));
				idle();
			}
			assertNull(shadowOf(game).getNextStartedActivityForResult());
			// The game view comes only with storage.
			assertEquals(refused.equals(Manifest.permission.CAMERA), GL2JNIActivity.m_Axis != null);
		}
	}

	@Test
	public void aMissingObbClosesTheGame() {
		ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
		// With OBB support on and no OBB present, the start shows a dialog whose positive button
		// finishes the game.
		app.metaData.putBoolean("isSupportObb", true);
		MainActivity game = start();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void theSoTagRelaunchesTheGameOnce() throws Exception {
		File tag = new File(SDCardScanner.getDiskDir() + "so.tmp");
		// An empty so.tmp tag, as written by the engine's exit call, so that onCreate relaunches
		// MainActivity in a new task and deletes the tag.
		new FileWriter(tag).close();
		SnailApplication app = (SnailApplication) RuntimeEnvironment.getApplication();
		app.onCreate();
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(tag.exists());
	}

	@Test
	public void backKeyAndRewardedVideoReachTheEngine() throws Exception {
		MainActivity game = start();
		game.onBackPressed();
		// The back key is passed to the engine as a callback.
		assertNotNull(ShadowGL2JNILib.last(AndroidToCProject.PLATFORM_CALLBACK_GAME_ON_BACKPRESSED));

		CVarList placement = new CVarList();
		placement.addString("DailyBonus");
		// The placement name comes back in the reward callback with "Reward" at position 1.
		NxJNIManager.getInstance().receiveAsynchronousCall(CProjectToAndroid.PLATFORM_FUNC_IRONSOURCE_PLACEMENTNAME.ordinal(),
				CVarList.encodeByteArray(placement));
		idle();
		CVarList reward = ShadowGL2JNILib.last(AndroidToCProject.PLATFORM_CALLBACK_ONREWARDE_VIDEO_ADREWARDER).values;
		assertEquals("DailyBonus", reward.getString(0));
		assertEquals("Reward", reward.getString(1));
	}
}
