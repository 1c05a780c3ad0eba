/*
 * Runs one permission request at a time: a grant already held answers at once, otherwise the code
 * and callback wait for the activity to pass its result to onResponse.
 */
package com.cyrorel.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Asks for one permission at a time and answers through the callback.
 */
public class PermissionRequest {

    public interface Callback {
        void onCallback(boolean isAllowed);
    }

    private final Activity activity;
    private int requestCode;
    private Callback callback;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public void startRequest(String permission, int requestCode, Callback callback) {
        // Below API 23 permissions are granted at install, so the callback fires synchronously and
        // nothing is stored.
        if (Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onCallback(true);
            return;
        }
        this.requestCode = requestCode;
        // A second request before the answer replaces this callback, so the first is never called.
        this.callback = callback;
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * Passes on the activity's onRequestPermissionsResult.
     */
    public void onResponse(int requestCode, String[] permissions, int[] grantResults) {
        if (callback != null && requestCode == this.requestCode) {
            Callback pending = callback;
            // Cleared before the call, so a callback may start a new request; a cancelled dialog
            // gives empty results and false.
            callback = null;
            pending.onCallback(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
