/*
 * Exposes native UI queries (names, texts, positions, sizes, FPS, scale) to Java. It forwards
 * control-id lists and form-open events to a lazily created QualityBroadcastManager bound to the
 * game activity. Because getUIList is native, ids parsed by the manager's receiver flow back into
 * native code.
 */
package com.sdk.qc;

import com.sdk.define.PlatFromDefine;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

public class QualityTesting {

  private static final Logger LOGGER = LoggerFactory.getLogger(QualityTesting.class);
  /**
   * Created on first use by lazyInit and then shared by every caller.
   */
  public static QualityBroadcastManager _qualityBroadcastManager = null;

  public static native String getName(String name);

  public static native String getText(String name);

  public static native String getShowText(String name);

  public static native int getAbsLeft(String name);

  public static native int getAbsTop(String name);

  public static native int getWidth(String name);

  public static native int getHeight(String name);

  public static native float getFPS();

  public static native float getScaleRatio();

  public static native void getUIList(String[] controlIds);

  public static void setControlIdArray(String[] idArray) {
    // idArray must be non-null, because its length is read before anything else.
    LOGGER.debug("setControlIdArray", "idArray size:" + idArray.length);
    lazyInit();
    _qualityBroadcastManager.onPutGameUIList(idArray);
  }

  public static void onOpenForm() {
    lazyInit();
    _qualityBroadcastManager.onOpenForm();
  }

  private QualityTesting() {
    // Throwing here keeps the class static-only, even when the constructor is reached through
    // reflection.
    throw new AssertionError();
  }

  private static void lazyInit() {
    // If getmGameActivity returns null, the manager is still created and cached with a null
    // context. Every later call then sends nothing.
    if (_qualityBroadcastManager == null) {
        _qualityBroadcastManager = new QualityBroadcastManager(PlatFromDefine.getmGameActivity());
    }
  }


}
