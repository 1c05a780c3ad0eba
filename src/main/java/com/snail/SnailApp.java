package com.snail;

import android.app.Application;
import android.content.Context;

import com.snail.mobilesdk.core.MobileSDK;

/**
 * The Application base class of games using the mobile SDK.
 */
public class SnailApp extends Application {

    /**
     * Keeps the application context for the mobile SDK.
     */
    public static void initialize(Context context) {
        MobileSDK.setContext(context);
    }
}
