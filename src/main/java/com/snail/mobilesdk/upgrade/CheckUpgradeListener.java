/*
 * Receives whether the server offers a newer version, and its details.
 */
package com.snail.mobilesdk.upgrade;

public interface CheckUpgradeListener {
    void onCheckFinished(boolean hasNew, UpgradeInfo info);
}
