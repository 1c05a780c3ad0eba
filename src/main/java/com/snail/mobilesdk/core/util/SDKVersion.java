/*
 * Holds the SDK version string as one public constant.
 */
package com.snail.mobilesdk.core.util;

/**
 * SDK的版本号
 */
public class SDKVersion {

    public static final String version = "2.1.18";

}
