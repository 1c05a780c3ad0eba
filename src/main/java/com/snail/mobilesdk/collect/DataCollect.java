package com.snail.mobilesdk.collect;

/**
 * The address of the data-collection server (set by MobileSDKUtil.dataCollectInit).
 */
public class DataCollect {
    public static String baseAddress = "";
}
