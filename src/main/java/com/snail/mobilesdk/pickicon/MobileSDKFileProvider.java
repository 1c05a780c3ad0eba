/*
 * Declares an app-specific FileProvider subclass with no added behaviour.
 */
package com.snail.mobilesdk.pickicon;

import android.support.v4.content.FileProvider;

public class MobileSDKFileProvider extends FileProvider {}
