/*
 * Receives the outcome of CommonUtil.requestPermission, with the permission asked for.
 */
package com.snail.mobilesdk.core.util;

public interface PermissionListener {
    void onGranted(String permission);

    void onDenied(String permission);
}
