/*
 * Told why an APK download stopped before finishing.
 */
package com.snail.mobilesdk.upgrade;

public interface DownloadStatusListener {
    void onDownloadStop(String reason);
}
