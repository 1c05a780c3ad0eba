/*
 * Shows the image at the source Uri and offers one menu action that crops it, with the options
 * Bundle that CropImage.ActivityBuilder.start puts in the intent driving every step. A crop
 * decodes the whole image, cuts the largest centred region with the requested aspect ratio, scales
 * it if asked, compresses it to the output Uri and finishes with RESULT_OK; an IOException or
 * runtime failure finishes with code 204 and the exception. Both outcomes carry the upload URL
 * from the options back to the caller.
 */
package com.snail.mobilesdk.pickicon.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen: shows the source image; its crop button cuts the centred part of the fixed
 * aspect ratio, scales it to the requested size and writes it at the requested quality to the
 * output Uri (or, without one, to the cache under the image name), then returns it.
 */
public class CropImageActivity extends Activity {
    public static final int MENU_CROP = Menu.FIRST;
    private Uri source;
    private Bundle options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        options = getIntent().getBundleExtra(CropImage.EXTRA_OPTIONS);
        // The options Bundle read here is used by every later step, so the intent must carry the
        // extras start puts in it.
        setTitle(options.getCharSequence("title", ""));
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageURI(source);
        setContentView(preview);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem crop = menu.add(Menu.NONE, MENU_CROP, Menu.NONE, options.getCharSequence("title", "Crop"));
        if (options.getInt("cropIcon") != 0) {
            crop.setIcon(options.getInt("cropIcon"));
        }
        crop.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_CROP) {
            return super.onOptionsItemSelected(item);
        }
        try {
            finishWith(RESULT_OK, crop(), null);
        } catch (IOException | RuntimeException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
        }
        return true;
    }

    private Uri crop() throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("cannot read the image " + source);
        }
        // Ratios below 1 are raised to 1, so a missing or zero ratio gives a square.
        int ratioX = Math.max(1, options.getInt("aspectRatioX", 1));
        int ratioY = Math.max(1, options.getInt("aspectRatioY", 1));
        int width = image.getWidth();
        // Width comes first and height follows from the ratio; if that is too tall, height is
        // capped and width follows instead. A 1000x600 image at 1:1 gives 1000x1000, capped to
        // 600x600 and cut from x 200, y 0; at 16:9 it gives 1000x562 cut from y 19.
        int height = width * ratioY / ratioX;
        if (height > image.getHeight()) {
            height = image.getHeight();
            width = height * ratioX / ratioY;
        }
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
        int requestedWidth = options.getInt("requestedWidth", 0);
        int requestedHeight = options.getInt("requestedHeight", 0);
        if (requestedWidth > 0 && requestedHeight > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, requestedWidth, requestedHeight, true);
        }
        Uri output = options.getParcelable("outputUri");
        String name = options.getString("imageName", "cropped.jpg");
        if (output == null) {
            // Without an output Uri the file goes into the cache folder under the image name,
            // "cropped.jpg" by default.
            output = Uri.fromFile(new File(getCacheDir(), name));
        }
        if ("file".equals(output.getScheme())) {
            // Parent folders are made only for file Uris; other schemes are left to their
            // provider.
            new File(output.getPath()).getParentFile().mkdirs();
        }
        // The format follows the image name even when a separate output Uri was given.
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            cropped.compress(format, options.getInt("quality", 90), out);
        }
        return output;
    }

    private void finishWith(int resultCode, Uri uri, Exception error) {
        Intent data = new Intent();
        // The upload URL is returned with either outcome, null when none was set.
        data.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(uri, error, options.getString("uploadUrl")));
        setResult(resultCode, data);
        finish();
    }
}
