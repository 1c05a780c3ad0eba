package com.snail.mobilesdk.pickicon.cropper;

/**
 * The crop screen's view settings.
 */
public class CropImageView {

    /**
     * When the crop window shows its guidelines.
     */
    public enum Guidelines {
        ON
    }
}
