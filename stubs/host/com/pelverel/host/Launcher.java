/*
 * The program's start (decisions.md section 6): the app runs under Robolectric, its Android host.
 * Run with: mvn -B test -Dtest=Launcher [-Dscript=<file>] (default stubs/host/example.script).
 * It starts the account-server stand-in, builds SnailApplication and MainActivity, grants the
 * permissions a user would, and starts each activity the app asks for, as Android would. Then it
 * plays the engine's part: each script line is a CProjectToAndroid or CProjectInvokeMessage
 * constant and its arguments (a number with a point is a float, a whole number an int, anything
 * else, and anything in "quotes", a string), or "wait <ms>", or "click <view id name>" on the front
 * window. It prints every message the app sends to the engine and saves a PNG of each open window
 * under target/screens/.
 */
package com.pelverel.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.gl2jni.ShadowGL2JNILib;
import com.pelverel.MainActivity;
import com.sdk.jni.CProjectInvokeMessage;
import com.sdk.jni.CProjectToAndroid;
import com.sdk.jni.NxJNIManager;
import com.sdk.utils.CVarList;
import com.snail.mobilesdk.collect.action.ActionLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private final List<Activity> activities = new ArrayList<>();
	private int printed;
	private int screens;

	@Test
	public void run() throws Exception {
		AccountServer.start();
		ActionLog.sUrl = AccountServer.URL + "/actionimp.json";
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
		activities.add(Robolectric.buildActivity(MainActivity.class).setup().get());
		settle(1000);
		save("start");
		String script = System.getProperty("script", "stubs/host/example.script");
		for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("engine> " + line);
			List<String> words = words(line);
			String command = words.remove(0);
			if (command.equals("wait")) {
				settle(Long.parseLong(words.get(0)));
			} else if (command.equals("click")) {
				Activity front = activities.get(activities.size() - 1);
				front.findViewById(front.getResources().getIdentifier(words.get(0), "id", front.getPackageName())).performClick();
				settle(1500);
			} else {
				send(command, words);
				settle(1500);
			}
			save(command.replace("PLATFORM_", "").toLowerCase());
		}
	}

	private void send(String command, List<String> words) throws Exception {
		CVarList args = new CVarList();
		for (String word : words) {
			if (word.startsWith("\"")) {
				args.addString(word.substring(1, word.length() - 1));
			} else if (word.matches("-?\\d+")) {
				args.addInt(Integer.parseInt(word));
			} else if (word.matches("-?\\d+\\.\\d*")) {
				args.addFloat(Float.parseFloat(word));
			} else {
				args.addString(word);
			}
		}
		for (CProjectInvokeMessage call : CProjectInvokeMessage.values()) {
			if (call.name().equals(command)) {
				byte[] answer = (byte[]) NxJNIManager.getInstance().receiveSynchronousCall(call.ordinal(), CVarList.encodeByteArray(args));
				System.out.println("app answers " + (answer == null ? "nothing" : CVarList.decodeByteArray(answer)));
				return;
			}
		}
		NxJNIManager.getInstance().receiveAsynchronousCall(CProjectToAndroid.valueOf(command).ordinal(), CVarList.encodeByteArray(args));
	}

	private static List<String> words(String line) {
		List<String> words = new ArrayList<>();
		Matcher matcher = Pattern.compile("\"[^\"]*\"|\\S+").matcher(line);
		while (matcher.find()) {
			words.add(matcher.group());
		}
		return words;
	}

	/**
	 * Lets the app run for about that long (its clock moves on too), starting the activities it
	 * asks for and printing what it sends to the engine.
	 */
	private void settle(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
			startAsked();
			printSent();
		}
	}

	private void startAsked() {
		List<Activity> askers = new ArrayList<>(activities);
		for (Activity asker : askers) {
			Intent intent;
			while ((intent = shadowOf(asker).getNextStartedActivity()) != null) {
				start(intent);
			}
		}
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			start(intent);
		}
		activities.removeIf(Activity::isFinishing);
	}

	private void start(Intent intent) {
		try {
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			activities.add((Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get());
			System.out.println("app starts " + type.getSimpleName() + (intent.hasExtra("class") ? " " + intent.getStringExtra("class") : ""));
		} catch (ClassNotFoundException | NullPointerException e) {
			System.out.println("app asks for " + intent + " (nothing here answers it)");
		}
	}

	private void printSent() {
		while (printed < ShadowGL2JNILib.messages.size()) {
			ShadowGL2JNILib.Message message = ShadowGL2JNILib.messages.get(printed++);
			System.out.println("app> " + message.id + " " + message.values);
		}
	}

	/** Saves a PNG of every open window: the activities, front last, then the dialog on top. */
	private void save(String step) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		List<View> windows = new ArrayList<>();
		for (Activity activity : activities) {
			windows.add(activity.getWindow().getDecorView());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			windows.add(dialog.getWindow().getDecorView());
		}
		for (View window : windows) {
			if (window.getWidth() == 0 || window.getHeight() == 0) {
				continue;
			}
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			File png = new File(dir, String.format("%02d-%s.png", ++screens, step));
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
