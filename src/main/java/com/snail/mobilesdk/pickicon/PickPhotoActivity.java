/*
 * Runs one photo-pick session for PhotoPicker: a dialog offers camera or album, the chosen image
 * is cropped, and the outcome goes out through PhotoPicker's static notify methods before the
 * activity finishes. Once the needed permission is granted, the camera branch writes the photo to
 * a temporary file and sends it to the cropper under CROP_IMAGE_ACTIVITY_REQUEST_CODE. The album
 * branch hands off to AlbumActivity, which crops on its own and answers under CHOOSE_FROM_ALBUM.
 * photoUri carries the camera target from takePhoto to the camera result and is saved across
 * recreation, and a success first removes the temporary photo and stale cropped files.
 */
package com.snail.mobilesdk.pickicon;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IntRange;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.PermissionListener;
import com.snail.mobilesdk.pickicon.cropper.CropImage;
import com.snail.mobilesdk.pickicon.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

public class PickPhotoActivity extends FragmentActivity {

    private static final String TAG = "PickPhotoActivity";

    /**
     * Request code for the camera app; CHOOSE_FROM_ALBUM below is the one for AlbumActivity.
     */
    public static final int TAKE_PHOTO = 1000;
    public static final int CHOOSE_FROM_ALBUM = 1001;
    /**
     * Name of the temporary camera file in the external cache directory; cleanCacheFiles deletes
     * it again.
     */
    public static final String TEMP_PHOTO = "taken_photo.jpg";
    /**
     * Where the camera writes the photo; set in takePhoto and read when TAKE_PHOTO returns.
     */
    private Uri photoUri;
    public static final String INTENT_UPLOAD_URL = "INTENT_UPLOAD_URL";
    public static final String INTENT_ICON_NAME = "INTENT_ICON_NAME";
    public static final String INTENT_ICON_SIZE = "INTENT_ICON_SIZE";
    public static final String INTENT_ICON_QUALITY = "INTENT_ICON_QUALITY";
    private String mUploadUrl;
    private String mIconName;
    private int mIconSize;
    private int mIconQuality;

    /**
     * Started with startActivity rather than for a result: the outcome reaches the caller only
     * through PhotoPicker's listener, which PhotoPicker.pickIcon stores before calling this.
     */
    public static void actionStart(Context context, String uploadUrl, String iconName, int iconSize, @IntRange(from = 10, to = 100) int iconQuality) {
        Intent intent = new Intent(context, PickPhotoActivity.class);
        intent.putExtra(INTENT_UPLOAD_URL, uploadUrl);
        intent.putExtra(INTENT_ICON_NAME, iconName);
        intent.putExtra(INTENT_ICON_SIZE, iconSize);
        intent.putExtra(INTENT_ICON_QUALITY, iconQuality);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        mUploadUrl = intent.getStringExtra(INTENT_UPLOAD_URL);
        mIconName = intent.getStringExtra(INTENT_ICON_NAME);
        // Size and quality default to 100 when missing, the same defaults AlbumActivity uses.
        mIconSize = intent.getIntExtra(INTENT_ICON_SIZE, 100);
        mIconQuality = intent.getIntExtra(INTENT_ICON_QUALITY, 100);
        // A recreated activity still has the camera's output to crop.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        // The dialog is the activity's only UI; nothing else is drawn.
        showTakePictureDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    private void showTakePictureDialog() {
        // Item index 0 leads to the camera branch and index 1 to the album branch in the listener
        // below.
        final String[] items = {"拍照", "相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择头像");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        //拍照
                        if (CommonUtil.checkPermissionGranted(Manifest.permission.CAMERA)) {
                            takePhoto();
                        } else {
                            CommonUtil.requestPermission(PickPhotoActivity.this, Manifest.permission.CAMERA, new PermissionListener() {
                                @Override
                                public void onGranted(String permission) {
                                    takePhoto();
                                }

                                @Override
                                public void onDenied(String permission) {
                                    String message = "permission denied by user: " + permission;
                                    Exception exception = new RuntimeException(message);
                                    PhotoPicker.notifyPickPhotoFailed(exception, message);
                                    finish();
                                }
                            });
                        }
                        break;
                    case 1:
                        //相册选取
                        if (CommonUtil.checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            chooseFromAlbum();
                        } else {
                            CommonUtil.requestPermission(PickPhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionListener() {
                                @Override
                                public void onGranted(String permission) {
                                    chooseFromAlbum();
                                }

                                @Override
                                public void onDenied(String permission) {
                                    String message = "permission denied by user: " + permission;
                                    Exception exception = new RuntimeException(message);
                                    PhotoPicker.notifyPickPhotoFailed(exception, message);
                                    finish();
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Dismissing the dialog without choosing counts as a cancel and ends the session.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhotoPicker.notifyPickPhotoCanceled();
                PickPhotoActivity.this.finish();
            }
        });
        builder.show();
    }

    private void takePhoto() {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage nothing is attempted: a toast is shown, failure is
        // reported and the activity closes.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File outputImage = new File(getExternalCacheDir(), TEMP_PHOTO);
            // Any old photo is deleted and an empty file created so the camera has a fresh target;
            // an IOException here is only logged.
            try {
                if (outputImage.exists()) {
                    outputImage.delete();
                }
                outputImage.createNewFile();
            } catch (IOException e) {
                LogUtil.w(TAG, e);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0以上 通过FileProvider创建一个content类型的Uri
                photoUri = FileProvider.getUriForFile(PickPhotoActivity.this, CommonUtil.getAppPackage() + ".pickicon.fileprovider", outputImage);
            } else {
                photoUri = Uri.fromFile(outputImage);
            }
            Intent intent;
            try {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // ActivityNotFoundException means no app handles image capture, so failure is
                // reported and the activity finishes.
                startActivityForResult(intent, TAKE_PHOTO);
            } catch (ActivityNotFoundException e) {
                String message = "your phone has no camera!";
                PhotoPicker.notifyPickPhotoFailed(e, message);
                finish();
            }
        } else {
            String message = "SD card is not mounted";
            Toast.makeText(PickPhotoActivity.this, message, Toast.LENGTH_SHORT).show();
            PhotoPicker.notifyPickPhotoFailed(new RuntimeException(message), message);
            finish();
        }
    }

    private void chooseFromAlbum() {
        // AlbumActivity gets the same upload URL, name, size and quality, so its crop output
        // matches the camera branch.
        AlbumActivity.actionStartForResult(this, CHOOSE_FROM_ALBUM, mUploadUrl, mIconName, mIconSize, mIconQuality);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PHOTO:
                // Only RESULT_OK keeps the activity open, waiting for the crop result; any other
                // camera result ends the session as cancelled.
                if (resultCode == RESULT_OK) {
                    cropPhoto(photoUri);
                } else {
                    PhotoPicker.notifyPickPhotoCanceled();
                    finish();
                }
                break;
            case CHOOSE_FROM_ALBUM:
                if (resultCode == RESULT_OK) {
                    // AlbumActivity puts the cropped path under IMAGE_PATH and, on a crop error,
                    // the cropper's message under error_message.
                    String uri = data.getStringExtra(AlbumActivity.IMAGE_PATH);
                    notifyPickPhotoSuccess(uri);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // crop activity error result code
                    String errorMessage = data.getStringExtra("error_message");
                    String message = "crop image with error: " + errorMessage;
                    Exception exception = new RuntimeException(message);
                    PhotoPicker.notifyPickPhotoFailed(exception, message);
                } else {
                    // Other codes, such as RESULT_CANCELED from backing out of the album, count as
                    // a cancel.
                    PhotoPicker.notifyPickPhotoCanceled();
                }

                // Every album outcome ends the session.
                finish();
                break;
            // crop activity request code
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:

                // Only the camera branch reaches this case, since cropPhoto starts the cropper
                // from this activity.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    notifyPickPhotoSuccess(result.getUri().getPath());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    LogUtil.w(TAG, error);
                    // When the cropper supplies no error, both the exception and the message are
                    // passed on as null.
                    String message = null;
                    if (error != null) {
                        message = error.getMessage();
                    }
                    PhotoPicker.notifyPickPhotoFailed(error, message);
                } else {
                    PhotoPicker.notifyPickPhotoCanceled();
                }
                finish();
                break;
            default:
                break;
        }
    }

    private void notifyPickPhotoSuccess(String photoAbsPath) {

        // Cleanup runs first, so by the time the listener is called the cropped folder holds only
        // the file named mIconName.
        cleanCacheFiles();

        PhotoPicker.notifyPickPhotoSuccess(photoAbsPath);
    }


    private void cropPhoto(Uri srcUri) {

        Resources resources = getResources();
        // getIdentifier returns 0 when no drawable named ic_crop exists in this package.
        int ic_crop = resources.getIdentifier("ic_crop", "drawable", getPackageName());

        // Same crop settings as AlbumActivity: output goes to the cropped folder under the
        // external files directory as mIconName, with a square aspect ratio and requested size of
        // mIconSize.
        CropImage.activity(srcUri)
                .setOutputUri(Uri.fromFile(new File(getExternalFilesDir("cropped"), mIconName)))
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .setAspectRatio(mIconSize, mIconSize)
                .setActivityTitle("裁剪")
                .setRequestedSize(mIconSize, mIconSize)
                .setOutputCompressQuality(mIconQuality)
                .setCropMenuCropButtonIcon(ic_crop)
                .setImageName(mIconName)
                .setUploadUrl(mUploadUrl)
                .start(PickPhotoActivity.this);
    }

    private void cleanCacheFiles() {
        // The camera's temporary photo is removed whether or not this session used the camera.
        File outputImage = new File(getExternalCacheDir(), TEMP_PHOTO);
        if (outputImage.exists()) {
            outputImage.delete();
        }

        // Every file in the cropped folder except the one named mIconName is deleted, e.g. with
        // mIconName avatar.png an older avatar.jpg there is removed and avatar.png kept;
        // getExternalFilesDir can return null when storage is unavailable, hence the check.
        File externalFilesDir = getExternalFilesDir("cropped");
        if (externalFilesDir != null && externalFilesDir.exists()) {
            File[] files = externalFilesDir.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory.
            if (files != null) {
                for (File f : files) {
                    if (!mIconName.equals(f.getName())) {
                        f.delete();
                    }
                }
            }
        }
    }
}
