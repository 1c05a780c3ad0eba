package com.snail.mobilesdk.pickicon;

import android.app.Activity;
import android.support.annotation.IntRange;

/**
 * The entry point for picking an avatar. The outcome is delivered through one statically held
 * listener.
 */
public class PhotoPicker {

    /**
     * Only the latest listener is kept. A second pickIcon call replaces the first caller's
     * listener, and the reference is held until it is replaced.
     */
    private static PickPhotoListener pickPhotoListener;

    /**
     * pick icon with photo from album or camera
     * @param activity activity context
     * @param url the uploaded url
     * @param name the uploaded file name
     * @param size crop size
     * @param quality compress quality
     * @param listener callback listener
     */
    public static void pickIcon(Activity activity, String url, String name, int size, @IntRange(from = 10, to = 100) int quality, PickPhotoListener listener) {
        pickPhotoListener = listener;
        PickPhotoActivity.actionStart(activity, url, name, size, quality);
    }

    /**
     * pick icon with photo from album or camera
     * @param activity activity context
     * @param url the uploaded url
     * @param name the uploaded file name
     * @param size image size
     * @param listener callback listener
     */
    public static void pickIcon(Activity activity, String url, String name, int size, PickPhotoListener listener) {
        // Quality defaults to 100.
        pickIcon(activity, url, name, size, 100, listener);
    }

    /**
     * These notify methods do nothing when no listener has been set.
     */
    static void notifyPickPhotoSuccess(String uri) {
        if (pickPhotoListener != null) {
            pickPhotoListener.onSuccess(uri);
        }
    }

    static void notifyPickPhotoFailed(Exception e, String message) {
        if (pickPhotoListener != null) {
            pickPhotoListener.onFailed(e, message);
        }
    }

    static void notifyPickPhotoCanceled() {
        if (pickPhotoListener != null) {
            pickPhotoListener.onCanceled();
        }
    }
}
