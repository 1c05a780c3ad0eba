package com.cyrorel.util;

import android.content.Context;

import com.cyrorel.os.MyEngine;

/**
 * Looks the SDK's resources up by name in the game's package. An id is 0 when the name is
 * missing; getString then throws.
 */
public class Res {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    /**
     * The alternative layout of the same name, "config_" + name.
     */
    public static int getConfigLayoutId(String name) {
        return getId("config_" + name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static String getString(String name) {
        return MyEngine.getEngine().getContext().getString(getStringId(name));
    }

    public static int getStringId(String name) {
        return getId(name, "string");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    private static int getId(String name, String type) {
        Context context = MyEngine.getEngine().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
