/*
 * Returns the local IP by delegating to OsUtil unchanged.
 */
package com.cyrorel.util;

import com.cyrorel.utils.OsUtil;

public class BillingUtil {

    public static String getLocalIp() {
        return OsUtil.getLocalIp();
    }
}
