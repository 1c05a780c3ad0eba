/*
 * The program's start (decisions.md section 6): the app runs under Robolectric, its Android host.
 * Run with: mvn -B test -Dtest=Launcher [-Dscript=<file>] (default stubs/host/example.script).
 * It starts the account-server stand-in, builds SnailApplication and MainActivity, grants the
 * permissions a user would, and plays the device (mounted storage, one camera whose preview hands
 * the app a frame at each step, GPS, a media store), starting each activity the app asks for and
 * handing each result back to the activity that asked, as Android would. Then it plays the engine,
 * the user, the apps that are not here and the server's operator, one script line a step (README):
 * an engine message (a CProjectToAndroid or CProjectInvokeMessage constant and its arguments: a
 * number with a point is a float, a whole number an int, anything else, and anything in "quotes",
 * a string), or wait, click, type, item, back, location, picture, photo, answer, offer, serve,
 * account or call. It prints what the app sends to the engine, the toast and alert it shows, and
 * saves a PNG of each open window under target/screens/. A crash on the main thread goes to the
 * default uncaught-exception handler and ends the run.
 */
package com.pelverel.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.gl2jni.ShadowGL2JNILib;
import com.gdmap.CameraSupport;
import com.pelverel.MainActivity;
import com.sdk.jni.CProjectInvokeMessage;
import com.sdk.jni.CProjectToAndroid;
import com.sdk.jni.NxJNIManager;
import com.sdk.utils.CVarList;
import com.snail.mobilesdk.collect.action.ActionLog;
import com.snail.mobilesdk.staticmap.StaticMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	/** An activity started for a result (or an app that is not here), and the activity that asked. */
	private static class Request {
		final Activity asker;
		final ShadowActivity.IntentForResult asked;

		Request(Activity asker, ShadowActivity.IntentForResult asked) {
			this.asker = asker;
			this.asked = asked;
		}
	}

	/** A script line that names what is not here: it is printed, and the run goes on. */
	private static class ScriptError extends RuntimeException {
		ScriptError(String message) {
			super(message);
		}
	}

	private final List<Activity> activities = new ArrayList<>();
	private final Map<Activity, Request> results = new HashMap<>();
	/** The last request to an app that is not here, until it is answered. */
	private Request outside;
	private AccountServer server;
	private Application app;
	private int printed;
	private int printedCalls;
	private int toasts;
	private int screens;

	@Test
	public void run() throws Exception {
		server = AccountServer.start();
		ActionLog.sUrl = AccountServer.URL + "/actionimp.json";
		StaticMap.center(0, 0).url(AccountServer.URL + "/staticmap");
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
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
			try {
				step(command, words);
				frame();
			} catch (ScriptError error) {
				System.out.println(error.getMessage());
			} catch (Throwable error) {
				// As on Android: the thread's default handler sees it, then the process ends.
				if (Thread.getDefaultUncaughtExceptionHandler() != null) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
				}
				System.out.println("app crashed: " + error);
				return;
			}
			printSent();
			save(command.replace("PLATFORM_", "").toLowerCase());
		}
	}

	private void step(String command, List<String> words) throws Throwable {
		switch (command) {
			case "wait":
				settle(Long.parseLong(words.get(0)));
				return;
			case "click":
				find(words.get(0)).performClick();
				break;
			case "type":
				((TextView) find(words.get(0))).setText(unquote(words.get(1)));
				break;
			case "code":
				String code = server.outbox(words.get(1));
				if (code == null) {
					throw new ScriptError("no code was sent to " + words.get(1));
				}
				((TextView) find(words.get(0))).setText(code);
				break;
			case "item":
				int row = Integer.parseInt(words.get(words.size() - 1));
				AdapterView<?> list = words.size() > 1 ? (AdapterView<?>) find(words.get(0)) : ((AlertDialog) showingDialog()).getListView();
				list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
				break;
			case "back":
				if (showingDialog() != null) {
					showingDialog().onBackPressed();
				} else {
					front().onBackPressed();
				}
				break;
			case "location":
				Location fix = new Location(LocationManager.GPS_PROVIDER);
				fix.setLatitude(Double.parseDouble(words.get(0)));
				fix.setLongitude(Double.parseDouble(words.get(1)));
				fix.setAccuracy(5);
				fix.setTime(System.currentTimeMillis());
				fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
				shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
				break;
			case "picture":
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					picture(words).compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, file.getPath());
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
				app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				break;
			case "photo":
				if (outside == null) {
					throw new ScriptError("nothing asked for a photo");
				}
				Uri output = outside.asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
					picture(words).compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				answer(Activity.RESULT_OK, null);
				break;
			case "answer":
				Intent data = new Intent();
				for (int i = 1; i + 1 < words.size(); i += 2) {
					data.putExtra(words.get(i), unquote(words.get(i + 1)));
				}
				answer(Integer.parseInt(words.get(0)), data);
				break;
			case "offer":
				server.offeredVersionCode = Integer.parseInt(words.get(0));
				// An empty zip archive: what an APK is, less its content.
				server.files.put("update.apk", new byte[] {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
				break;
			case "serve":
				server.files.put(words.get(0), unquote(words.get(1)).getBytes(StandardCharsets.UTF_8));
				break;
			case "account":
				server.register(words.get(0), words.get(1));
				break;
			case "call":
				call(words);
				break;
			default:
				send(command, words);
		}
		settle(1500);
	}

	/** The front window's view of that id name (the app's, else Android's): a showing dialog first. */
	private View find(String name) {
		Activity front = front();
		int id = front.getResources().getIdentifier(name, "id", front.getPackageName());
		if (id == 0) {
			id = front.getResources().getIdentifier(name, "id", "android");
		}
		Dialog dialog = showingDialog();
		View view = dialog == null ? null : dialog.findViewById(id);
		view = view != null ? view : front.findViewById(id);
		if (view == null) {
			throw new ScriptError("no view " + name + " in the front window");
		}
		return view;
	}

	private Activity front() {
		return activities.get(activities.size() - 1);
	}

	private static Dialog showingDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	private static String unquote(String word) {
		return word.startsWith("\"") ? word.substring(1, word.length() - 1) : word;
	}

	/** A plain picture of that width and height: one colour, lighter towards the right. */
	private static Bitmap picture(List<String> words) {
		int width = Integer.parseInt(words.get(0));
		Bitmap picture = Bitmap.createBitmap(width, Integer.parseInt(words.get(1)), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		Paint paint = new Paint();
		for (int x = 0; x < width; x++) {
			paint.setColor(Color.rgb(40 + 200 * x / width, 90, 160));
			canvas.drawRect(x, 0, x + 1, picture.getHeight(), paint);
		}
		return picture;
	}

	/** Answers the last request to an app that is not here, as that app would when it finishes. */
	private void answer(int resultCode, Intent data) {
		if (outside != null && outside.asked.requestCode >= 0) {
			shadowOf(outside.asker).callOnActivityResult(outside.asked.requestCode, resultCode, data);
		}
		outside = null;
	}

	/** The engine's direct JNI call: a public method by name, static or on the class's instance. */
	private void call(List<String> words) throws Throwable {
		Class<?> type;
		try {
			type = Class.forName(words.get(0));
		} catch (ClassNotFoundException e) {
			throw new ScriptError("no class " + words.get(0));
		}
		List<String> args = words.subList(2, words.size());
		for (Method method : type.getMethods()) {
			if (!method.getName().equals(words.get(1)) || method.getParameterCount() != args.size()) {
				continue;
			}
			Object[] values = new Object[args.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = value(method.getParameterTypes()[i], unquote(args.get(i)));
			}
			Object target = null;
			if (!Modifier.isStatic(method.getModifiers())) {
				target = Arrays.stream(type.getMethods()).anyMatch(m -> m.getName().equals("getIntance"))
						? type.getMethod("getIntance").invoke(null) : type.getMethod("getInstance").invoke(null);
			}
			try {
				Object answer = method.invoke(target, values);
				System.out.println("app returns " + (method.getReturnType() == void.class ? "nothing" : answer));
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return;
		}
		throw new ScriptError(type.getSimpleName() + " has no public " + words.get(1) + " of " + args.size() + " arguments");
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object value(Class<?> type, String text) {
		if (type == int.class) {
			return Integer.parseInt(text);
		} else if (type == long.class) {
			return Long.parseLong(text);
		} else if (type == float.class) {
			return Float.parseFloat(text);
		} else if (type == double.class) {
			return Double.parseDouble(text);
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(text);
		} else if (type.isEnum()) {
			return Enum.valueOf((Class) type, text);
		}
		return text;
	}

	/** While the camera's preview runs, the camera hands the app one frame (NV21, the preview's size). */
	private static void frame() throws Exception {
		Field opened = CameraSupport.class.getDeclaredField("camera");
		opened.setAccessible(true);
		Camera camera = (Camera) opened.get(null);
		if (camera != null && shadowOf(camera).isPreviewing()) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		}
	}

	private void send(String command, List<String> words) throws Exception {
		CVarList args = new CVarList();
		for (String word : words) {
			if (word.startsWith("\"")) {
				args.addString(unquote(word));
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
		for (CProjectToAndroid message : CProjectToAndroid.values()) {
			if (message.name().equals(command)) {
				NxJNIManager.getInstance().receiveAsynchronousCall(message.ordinal(), CVarList.encodeByteArray(args));
				return;
			}
		}
		throw new ScriptError("no script line or engine message " + command);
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
	 * asks for, handing results back, and printing what it sends to the engine and shows.
	 */
	private void settle(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
			startAsked();
			printSent();
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("app shows toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (showingDialog() instanceof AlertDialog) {
			AlertDialog dialog = (AlertDialog) showingDialog();
			ShadowAlertDialog alert = shadowOf(dialog);
			System.out.println("app shows alert: " + (alert.getMessage() != null ? alert.getMessage() : alert.getTitle())
					+ (dialog.getListView() != null ? " " + Arrays.toString(alert.getItems()) : ""));
		}
	}

	/**
	 * Starts what the app asked for (Android keeps one record of it for the whole app), the front
	 * activity being the one that asked, and hands each finished activity's result to its asker.
	 */
	private void startAsked() {
		List<ShadowActivity.IntentForResult> asked = new ArrayList<>();
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(activities.get(0)).getNextStartedActivityForResult()) != null) {
			asked.add(0, next);
		}
		for (ShadowActivity.IntentForResult request : asked) {
			start(request);
		}
		// Front first, so that a result that finishes its asker goes on down in the same pass.
		for (int i = activities.size() - 1; i > 0; i--) {
			Activity activity = activities.get(i);
			Request request = activity.isFinishing() ? results.remove(activities.remove(i)) : null;
			if (request != null) {
				shadowOf(request.asker).callOnActivityResult(request.asked.requestCode, shadowOf(activity).getResultCode(),
						shadowOf(activity).getResultIntent());
			}
		}
	}

	private void start(ShadowActivity.IntentForResult request) {
		Intent intent = request.intent;
		Request asked = new Request(front(), request);
		try {
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			Activity started = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
			activities.add(started);
			if (request.requestCode >= 0) {
				results.put(started, asked);
			}
			System.out.println("app starts " + type.getSimpleName() + (intent.hasExtra("class") ? " " + intent.getStringExtra("class") : ""));
		} catch (ClassNotFoundException | NullPointerException e) {
			outside = asked;
			System.out.println("app asks for " + intent + " (nothing here answers it)");
		}
	}

	private void printSent() {
		while (printed < ShadowGL2JNILib.messages.size()) {
			ShadowGL2JNILib.Message message = ShadowGL2JNILib.messages.get(printed++);
			System.out.println("app> " + message.id + " " + message.values);
		}
		while (printedCalls < ShadowGL2JNILib.calls.size()) {
			System.out.println("app calls " + ShadowGL2JNILib.calls.get(printedCalls++));
		}
	}

	/** Saves a PNG of every open window: the activities, front last, then the dialog on top. */
	private void save(String step) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		List<View> windows = new ArrayList<>();
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				windows.add(activity.getWindow().getDecorView());
			}
		}
		if (showingDialog() != null) {
			windows.add(showingDialog().getWindow().getDecorView());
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
