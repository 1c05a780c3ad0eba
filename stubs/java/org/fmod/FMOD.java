/*
 * Stand-in for the FMOD engine's Java glue (fmod.jar from the FMOD SDK, not served here): it only
 * keeps the context it is initialised with, until it is closed.
 */
package org.fmod;

import android.content.Context;

public class FMOD {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void close() {
        context = null;
    }
}
