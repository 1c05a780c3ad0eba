/*
 * Shows a grid of the device's gallery images and, when one is tapped, sends it to the cropper and
 * returns the cropped file's path to the activity that started it for a result. setupViews reads
 * the crop settings from the launching intent, attaches an AlbumGridAdapter backed by imageList,
 * and starts a background thread that queries the media store into that same list. loadComplete
 * then switches to the UI thread to show the grid, or to hide everything when nothing was found.
 * The crop outcome arrives in onActivityResult, which copies the path or error message into the
 * result intent and finishes.
 */
package com.snail.mobilesdk.pickicon;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.pickicon.cropper.CropImage;
import com.snail.mobilesdk.pickicon.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {

	private static final String TAG = "AlbumActivity";

	private GridView albumGridView;
	private AlbumGridAdapter adapter;
	/**
	 * Number of grid columns; getImageSize divides the screen width by it once, when setupViews
	 * builds the adapter.
	 */
	public int columnCount = 3;
	/**
	 * Media-store query arguments: only the file path column is fetched, and a null selection with
	 * null arguments matches every image on external storage.
	 */
	public String[] projection = new String[]{MediaStore.Images.Media.DATA};
	public List<String> imageList = new ArrayList<>();
	public String selection = null;
	public String[] selectionArgs = null;

	/**
	 * Result extra key for the cropped file's path; PickPhotoActivity reads the same key.
	 */
	public static final String IMAGE_PATH = "image_path";
	// 权限设置操作请求码
	public static final int REQUEST_PERMISSION_SETTING = 1;
	private String uploadUrl;
	private String imageName;
	private ProgressBar progressBar;

	/**
	 * Side length used for both the crop aspect ratio and the requested size, plus the compress
	 * quality; both default to 100 when the intent carries no value.
	 */
	private int cropSize;
	private int cropQuality;

	public static final String INTENT_UPLOAD_URL = "upload_url";
	public static final String INTENT_IMAGE_NAME = "image_name";
	public static final String INTENT_CROP_SIZE = "crop_size";
	public static final String INTENT_CROP_QUALITY = "crop_quality";

	/**
	 * The extras set here are read back in setupViews, and requestCode is what the caller's
	 * onActivityResult matches, as PickPhotoActivity does with CHOOSE_FROM_ALBUM.
	 */
	public static void actionStartForResult(Activity activity, int requestCode, String uploadUrl, String imageName, int cropSize, int cropQuality) {
		Intent intent = new Intent(activity, AlbumActivity.class);
		intent.putExtra(INTENT_UPLOAD_URL, uploadUrl);
		intent.putExtra(INTENT_IMAGE_NAME, imageName);
		intent.putExtra(INTENT_CROP_SIZE, cropSize);
		intent.putExtra(INTENT_CROP_QUALITY, cropQuality);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources resources = getResources();
		// The layout is resolved by name at run time against this package's resources instead of
		// through a generated R constant.
		int mobilesdk_activity_album = resources.getIdentifier("mobilesdk_activity_album", "layout", getPackageName());
		setContentView(mobilesdk_activity_album);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		// setStatusBarColor exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(Color.BLACK);
		}

		setupViews();
	}


	protected void setupViews() {
		uploadUrl = getIntent().getStringExtra(INTENT_UPLOAD_URL);
		imageName = getIntent().getStringExtra(INTENT_IMAGE_NAME);
		cropSize = getIntent().getIntExtra(INTENT_CROP_SIZE, 100);
		cropQuality = getIntent().getIntExtra(INTENT_CROP_QUALITY, 100);
		//获取资源id

		Resources resources = getResources();
		int ic_back_image = resources.getIdentifier("ic_back_image", "id", getPackageName());
		int album_grid_view = resources.getIdentifier("album_grid_view", "id", getPackageName());
		int progress_bar = resources.getIdentifier("progress_bar", "id", getPackageName());
		int ic_crop = resources.getIdentifier("ic_crop", "drawable", getPackageName());


		ImageView icBackImage = (ImageView) findViewById(ic_back_image);
		albumGridView = (GridView) findViewById(album_grid_view);
		progressBar = (ProgressBar) findViewById(progress_bar);

		// The adapter is built on imageList while it is still empty; the loader thread fills that
		// list and loadComplete tells the adapter to refresh.
		adapter = new AlbumGridAdapter(this, 0, imageList, getImageSize());
		albumGridView.setAdapter(adapter);
		albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.d(TAG, "on item click " + position);

				// position indexes imageList, which the loader fills newest first.
				String imagePath = imageList.get(position);
				Uri sourceUri = Uri.fromFile(new File(imagePath));
				// The cropper's output goes to the cropped folder under the external files
				// directory with imageName as its file name, the same folder PickPhotoActivity
				// prunes; aspect ratio and requested size are both cropSize by cropSize.
				CropImage.activity(sourceUri)
						.setOutputUri(Uri.fromFile(new File(getExternalFilesDir("cropped"), imageName)))
						.setGuidelines(CropImageView.Guidelines.ON)
						.setFixAspectRatio(true)
						.setAspectRatio(cropSize, cropSize)
						.setActivityTitle("裁剪")
						.setRequestedSize(cropSize, cropSize)
						.setOutputCompressQuality(cropQuality)
						.setCropMenuCropButtonIcon(ic_crop)
						.setImageName(imageName)
						.setUploadUrl(uploadUrl)
						.start(AlbumActivity.this);
			}
		});
		icBackImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Loading starts only after the grid, spinner and adapter are assigned, so loadComplete
		// finds them set.
		loadImages();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// crop activity request code
			case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
				// A cancelled crop leaves this activity open with no result, so the user is back
				// at the grid and can pick another image.
				if (resultCode == RESULT_CANCELED) {
					return;
				}
				Intent intent = new Intent();
				CropImage.ActivityResult result = CropImage.getActivityResult(data);
				if (resultCode == RESULT_OK) {
					intent.putExtra(IMAGE_PATH, result.getUri().getPath());
				} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
					// crop activity error result code
					intent.putExtra("error_message", result.getError().getMessage());
					Exception error = result.getError();
					LogUtil.w(TAG, error);
				}
				// The crop's result code is passed through unchanged, so the caller can tell
				// RESULT_OK from the cropper's error code.
				super.setResult(resultCode, intent);
				AlbumActivity.this.finish();
				break;
			default:
				break;
		}
	}


	public void loadImages() {
		// The media query and the per-file size checks run off the UI thread; each call starts a
		// new thread.
		new Thread(new ImageLoaderRunnable()).start();
	}

	public void loadComplete() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread because views may only be changed there; with no images
				// both grid and spinner are hidden, leaving an empty screen.
				if (imageList.isEmpty()) {
					//empty
					albumGridView.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
				} else {
					albumGridView.setAdapter(adapter);
					progressBar.setVisibility(View.GONE);
					albumGridView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private class ImageLoaderRunnable implements Runnable {

		@Override
		public void run() {
			Cursor cursor = null;

			try {
				// Rows come back sorted by DATE_ADDED ascending and the loop walks from the last
				// row to the first, so imageList ends up newest first.
				cursor = getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, selection, selectionArgs,
						MediaStore.Images.Media.DATE_ADDED);
				if (cursor != null) {
					// Cleared only once a cursor is obtained, so a query returning null leaves the
					// previous list as it was.
					imageList.clear();
					if (cursor.moveToLast()) {
						do {
							// 获取图片的路径
							String path = cursor.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
							// 将图片路径存到集合中
							//过滤一些大小过小的图片 没有什么实际意义
							File actualPath = new File(path);
							// Only files larger than 5120 bytes are kept; a path with no file
							// behind it has length 0 and is dropped too.
							if (actualPath.length() > 1024 * 5) {
								imageList.add(path);
							}
						} while (cursor.moveToPrevious());
					}
				}
			} catch (Exception e) {
				// Any failure, such as a missing DATA column, is logged, and loadComplete still
				// runs below with whatever was added so far.
				LogUtil.e(TAG, e.getMessage(), e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			loadComplete();
		}
	}


	/**
	 * Cell side in pixels, e.g. a 1080-pixel-wide screen with 3 columns gives 360.
	 */
	private int getImageSize() {
		return CommonUtil.getScreenWidth() / getColumnCount();
	}

	public int getColumnCount() {
		return columnCount;
	}

}
