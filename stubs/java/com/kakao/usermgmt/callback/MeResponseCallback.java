/*
 * Stand-in for the Kakao SDK's profile callback (kakao-sdk, not served here).
 */
package com.kakao.usermgmt.callback;

import com.kakao.usermgmt.response.model.UserProfile;

public abstract class MeResponseCallback {
    public abstract void onSuccess(UserProfile result);

    public abstract void onSessionClosed();
}
