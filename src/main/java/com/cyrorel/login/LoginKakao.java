/*
 * Signs in with Kakao by registering one session callback and opening a session through KakaoTalk.
 * When the session opens, the user profile is requested and turned into a pending login with the
 * access token and image paths. logout and unlink report their outcome through the static callback
 * with the matching action.
 */
package com.cyrorel.login;

import com.cyrorel.BillingCallback;
import com.cyrorel.data.Account;
import com.cyrorel.data.BlackDialogAccount;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;

/**
 * Kakao login ({"type.kakao", nickname, user id, token, thumbnail, profile image}), logout and
 * unlink.
 */
public class LoginKakao extends AbstractLogin {
    private static final LoginKakao INSTANCE = new LoginKakao();

    /**
     * One callback object is kept for the whole instance, so every start registers this same
     * listener.
     */
    private final ISessionCallback sessionCallback = new ISessionCallback() {
        @Override
        public void onSessionOpened() {
            // The profile is fetched only after the session opens, since the access token read
            // below comes from the open session.
            UserManagement.getInstance().requestMe(new MeResponseCallback() {
                @Override
                public void onSuccess(UserProfile result) {
                    BlackDialogAccount pending = pending(Account.TYPE_KAKAO, result.getNickname(),
                            String.valueOf(result.getId()), Session.getCurrentSession().getAccessToken());
                    pending.thumbnailImagePath = result.getThumbnailImagePath();
                    pending.profileImagePath = result.getProfileImagePath();
                    signedIn(pending);
                }

                @Override
                public void onSessionClosed() {
                    // A session that closes while the profile is being fetched counts as a
                    // failure, not a cancel.
                    failed();
                }
            });
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            // Any failure to open the session is reported as a cancel, whatever the exception.
            cancelled();
        }
    };

    public static LoginKakao getInstance() {
        return INSTANCE;
    }

    public void start() {
        Session.getCurrentSession().addCallback(sessionCallback);
        // The callback is added before open so the open result can reach it.
        Session.getCurrentSession().open(AuthType.KAKAO_TALK, getActivity());
    }

    public void logout() {
        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
                // Logout reports code 1 with no data once the SDK signals completion.
                callback(1, BillingCallback.ACTION_LOGOUT, null);
            }
        });
    }

    public void unlink() {
        UserManagement.getInstance().requestUnlink(new UnLinkResponseCallback() {
            @Override
            public void onSuccess(Long userId) {
                // The unlinked user id is sent back as the only string; a closed session reports
                // code 0 with no data instead.
                callback(1, BillingCallback.ACTION_UNLINK, new String[]{String.valueOf(userId)});
            }

            @Override
            public void onSessionClosed() {
                callback(0, BillingCallback.ACTION_UNLINK, null);
            }
        });
    }
}
