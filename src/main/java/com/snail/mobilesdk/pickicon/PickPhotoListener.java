package com.snail.mobilesdk.pickicon;

/**
 * Receives the single outcome of a PhotoPicker.pickIcon call. onSuccess gets the cropped file's
 * path, and onFailed's message may be null.
 */
public interface PickPhotoListener {

    /**
     * successful callback listener
     * @param imagePath absolute path of image
     */
    void onSuccess(String imagePath);

    /**
     * failed callback listener
     * @param exception exception
     * @param message message
     */
    void onFailed(Exception exception, String message);

    /**
     * cancelled callback listener
     */
    void onCanceled();
}
