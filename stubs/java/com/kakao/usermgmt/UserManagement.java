/*
 * Stand-in for the Kakao SDK's user management (kakao-sdk, not served here). It answers from the
 * current Session: the profile of the signed-in account (id derived from its name), logout closes
 * the session, unlink closes it and answers the unlinked id; without an open session it answers
 * "session closed". Callbacks run on the main thread.
 */
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UserManagement {
    private static final UserManagement INSTANCE = new UserManagement();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UserManagement getInstance() {
        return INSTANCE;
    }

    private static long userId(Session session) {
        return UUID.nameUUIDFromBytes(session.getAccountName().getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() >>> 20;
    }

    public void requestMe(final MeResponseCallback callback) {
        final Session session = Session.getCurrentSession();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session.isOpened()) {
                    callback.onSuccess(new UserProfile(userId(session), session.getAccountName()));
                } else {
                    callback.onSessionClosed();
                }
            }
        });
    }

    public void requestLogout(final LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleteLogout();
            }
        });
    }

    public void requestUnlink(final UnLinkResponseCallback callback) {
        final Session session = Session.getCurrentSession();
        final Long id = session.isOpened() ? userId(session) : null;
        session.close();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id != null) {
                    callback.onSuccess(id);
                } else {
                    callback.onSessionClosed();
                }
            }
        });
    }
}
