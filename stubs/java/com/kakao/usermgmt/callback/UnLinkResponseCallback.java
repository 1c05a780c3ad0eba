/*
 * Stand-in for the Kakao SDK's unlink callback (kakao-sdk, not served here).
 */
package com.kakao.usermgmt.callback;

public abstract class UnLinkResponseCallback {
    public abstract void onSuccess(Long userId);

    public abstract void onSessionClosed();
}
