package com.cyrorel.os;

import android.app.Activity;
import android.content.Context;

/**
 * Process-wide state of the SDK: the game's context and the activity class that hosts pages.
 */
public class MyEngine {
    private static final MyEngine engine = new MyEngine();
    private Context context;
    private Class<?> sdkActivityClass;

    public static MyEngine getEngine() {
        return engine;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The stored context when it is an Activity, else null.
     */
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public void setSDKActivityClass(Class<?> sdkActivityClass) {
        this.sdkActivityClass = sdkActivityClass;
    }

    public Class<?> getSDKActivityClass() {
        return sdkActivityClass;
    }
}
