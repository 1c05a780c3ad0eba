package com.cyrorel.utils;

import com.cyrorel.util.Res;

public class ResUtil {

    /**
     * The string resource of that full name; throws when there is none.
     */
    public static String getString(String name) {
        return Res.getString(name);
    }
}
