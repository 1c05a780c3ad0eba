/*
 * Links a caller and CropImageActivity: the builder collects crop options under string keys in a
 * Bundle, start sends them with the source Uri as intent extras and launches the screen for a
 * result, and getActivityResult unpacks the Parcelable the screen puts into the result intent. The
 * caller should match request code 203 in onActivityResult before reading the result. The key
 * strings written here must match those CropImageActivity reads, since the Bundle is the only link
 * between the two.
 */
package com.snail.mobilesdk.pickicon.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Starts the crop screen (request code 203) and reads its result: RESULT_OK with the output Uri,
 * 204 with the error, or RESULT_CANCELED.
 */
public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /**
     * Result code the crop screen sets when cropping throws; the exception is then available from
     * ActivityResult.getError.
     */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        // Null for a null intent; otherwise whatever the screen stored under EXTRA_RESULT, which
        // may itself be absent.
        return data == null ? null : (ActivityResult) data.getParcelableExtra(EXTRA_RESULT);
    }

    /**
     * The crop options, kept in a Bundle that goes to the crop screen.
     */
    public static class ActivityBuilder {
        private final Uri source;
        /**
         * Each setter writes one or two keys into this Bundle and returns the builder so calls
         * chain; calling a setter again overwrites the earlier value.
         */
        private final Bundle options = new Bundle();

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            options.putParcelable("outputUri", outputUri);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            // Stored as the constant's name, a plain string.
            options.putString("guidelines", guidelines.name());
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.putBoolean("fixAspectRatio", fixAspectRatio);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putInt("aspectRatioX", aspectRatioX);
            options.putInt("aspectRatioY", aspectRatioY);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            options.putCharSequence("title", title);
            return this;
        }

        /**
         * The crop screen scales only when both values are positive; 0 or a negative value keeps
         * the cropped size.
         */
        public ActivityBuilder setRequestedSize(int width, int height) {
            options.putInt("requestedWidth", width);
            options.putInt("requestedHeight", height);
            return this;
        }

        /**
         * Passed to Bitmap.compress, which takes 0 to 100 and ignores the value for PNG.
         */
        public ActivityBuilder setOutputCompressQuality(int quality) {
            options.putInt("quality", quality);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonIcon(int drawableResource) {
            options.putInt("cropIcon", drawableResource);
            return this;
        }

        /**
         * Also decides the format on the crop screen: a name ending in ".png" gives PNG, any other
         * name gives JPEG.
         */
        public ActivityBuilder setImageName(String imageName) {
            options.putString("imageName", imageName);
            return this;
        }

        public ActivityBuilder setUploadUrl(String uploadUrl) {
            options.putString("uploadUrl", uploadUrl);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_OPTIONS, options);
            // The outcome comes back to this activity's onActivityResult under request code 203.
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * What the crop screen gives back: the cropped image's Uri, or the error; and the upload URL it
     * was given.
     */
    public static class ActivityResult implements Parcelable {
        private final Uri uri;
        private final Exception error;
        private final String uploadUrl;

        ActivityResult(Uri uri, Exception error, String uploadUrl) {
            this.uri = uri;
            this.error = error;
            this.uploadUrl = uploadUrl;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(uri, flags);
            // The error is written as a Serializable, so the caller gets a deserialized copy; a
            // null Uri or error comes back as null.
            out.writeSerializable(error);
            out.writeString(uploadUrl);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                // Reads in the same order writeToParcel writes: Uri, error, upload URL.
                return new ActivityResult((Uri) in.readParcelable(Uri.class.getClassLoader()), (Exception) in.readSerializable(),
                        in.readString());
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
