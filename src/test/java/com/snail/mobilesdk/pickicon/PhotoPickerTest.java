/*
 * Runs the avatar picker end to end: pickIcon starts the chooser, a dialog item picks the camera
 * or the album, that screen's result flows into the crop screen, and the listener in pick receives
 * the saved path, a failure message or a cancel. setUp grants storage, camera and location
 * permissions, mounts external storage and starts MainActivity. Each hand-off is replayed by
 * building the started activity from its intent and passing its result back with receiveResult, in
 * the order the platform would. Native graphics mode lets real bitmaps be encoded and decoded.
 */
package com.snail.mobilesdk.pickicon;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.pelverel.AppTestBase;
import com.pelverel.MainActivity;
import com.pelverel.host.MediaProvider;
import com.snail.mobilesdk.pickicon.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest extends AppTestBase {
	private File photo;
	private final List<String> heard = new ArrayList<>();
	private Activity game;

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops the activity MainActivity starts on launch, so the next started activity seen by
		// pick is the picker's.
		shadowOf(game).getNextStartedActivity();
		// The file the camera is asked to write to, as the camera test's output URI shows.
		photo = new File(game.getExternalCacheDir(), "taken_photo.jpg");
	}

	/** A noisy 300x200 picture, as a camera would write it. */
	private static void takePicture(File file) throws Exception {
		Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// A fixed seed makes the picture the same on every run.
		Random random = new Random(7);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 200; y++) {
				// Random red with position-based green and blue keeps the image from being
				// uniform.
				picture.setPixel(x, y, Color.rgb(random.nextInt(256), x % 256, y % 256));
			}
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// Saved as PNG despite the .jpg name; decoding reads the format from the file's
			// contents, not its extension.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private Activity pick(int item) {
		// From these 64 and 80 size arguments, the tests expect a crop of 64 by 64.
		PhotoPicker.pickIcon(game, "http://127.0.0.1:18476/upload", "head.jpg", 64, 80, new PickPhotoListener() {
			@Override
			public void onSuccess(String path) {
				heard.add(path);
			}

			@Override
			public void onFailed(Exception e, String msg) {
				heard.add("failed " + msg);
			}

			@Override
			public void onCanceled() {
				heard.add("canceled");
			}
		});
		// pickIcon only starts the chooser; building it from that intent is what shows the dialog
		// read below.
		Activity chooser = Robolectric.buildActivity(PickPhotoActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// A negative item cancels the dialog instead of choosing, the way back does.
		if (item < 0) {
			dialog.cancel();
		} else {
			shadowOf(dialog).clickOnItem(item);
		}
		idle();
		return chooser;
	}

	/** The next activity `from` started for a result (plain starts are skipped). */
	private static Intent nextForResult(Activity from) {
		ShadowActivity.IntentForResult started;
		do {
			started = shadowOf(from).getNextStartedActivityForResult();
		} while (started.requestCode < 0);
		return started.intent;
	}

	/** Runs the crop screen that `from` started and gives `from` its result. */
	private static void crop(Activity from) {
		Intent request = nextForResult(from);
		Activity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
		// Clicking the crop menu item makes the crop screen set its result, which is handed back
		// to from unchanged.
		shadowOf(crop).clickMenuItem(CropImageActivity.MENU_CROP);
		shadowOf(from).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	@Test
	public void albumPictureIsCroppedToASquareOfTheRequestedSize() throws Exception {
		takePicture(photo);
		// Registers a media provider so the album's image query finds the row inserted next.
		Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, photo.getPath());
		// A single image row pointing at the picture, so the album lists exactly one entry.
		game.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		// Item 1 of the chooser dialog opens the album.
		Activity chooser = pick(1);
		Intent albumRequest = nextForResult(chooser);
		Activity album = Robolectric.buildActivity(AlbumActivity.class, albumRequest).setup().get();
		GridView grid = (GridView) album.findViewById(album.getResources().getIdentifier("album_grid_view", "id", album.getPackageName()));
		// The grid fills later; a count of one means the inserted row has arrived.
		idleUntil(() -> grid.getCount() == 1);
		grid.performItemClick(null, 0, 0);
		crop(album);
		// The album's result, set after its crop, is what the chooser turns into the listener's
		// success.
		shadowOf(chooser).receiveResult(albumRequest, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

		// heard holds the path of the saved crop, decoded to check its size.
		Bitmap cropped = BitmapFactory.decodeFile(heard.get(0));
		assertEquals(64, cropped.getWidth());
		assertEquals(64, cropped.getHeight());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void cameraPhotoComesThroughTheFileProvider() throws Exception {
		// Item 0 of the chooser dialog opens the camera.
		Activity chooser = pick(0);
		Intent capture = nextForResult(chooser);
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The capture target is served by the app's file provider under the cache path of
		// taken_photo.jpg.
		assertEquals("content://com.pelverel.pickicon.fileprovider/cache/taken_photo.jpg", output.toString());
		takePicture(photo);
		// Android recreates the chooser while the camera app is in front.
		Bundle state = new Bundle();
		getInstrumentation().callActivityOnSaveInstanceState(chooser, state);
		// Rebuilt from the saved state, the new chooser must still know where the photo was
		// written.
		Activity recreated = Robolectric.buildActivity(PickPhotoActivity.class, chooser.getIntent()).setup(state).get();
		// Called directly because the recreated chooser never started the capture itself.
		shadowOf(recreated).callOnActivityResult(PickPhotoActivity.TAKE_PHOTO, Activity.RESULT_OK, null);
		crop(recreated);

		assertEquals(64, BitmapFactory.decodeFile(heard.get(0)).getWidth());
	}

	@Test
	public void backCancelsAndACropErrorFails() throws Exception {
		pick(-1);
		assertEquals("canceled", heard.remove(0));

		Activity chooser = pick(0);
		Intent capture = nextForResult(chooser);
		// Replaces the photo with an empty file, so the crop screen has nothing it can decode.
		photo.delete();
		new FileOutputStream(photo).close();
		shadowOf(chooser).receiveResult(capture, Activity.RESULT_OK, null);
		crop(chooser);
		// Only the start of the failure message is fixed; the rest may vary.
		assertTrue(heard.get(0).startsWith("failed cannot read the image"));
	}
}
