/*
 * Stand-in for the Kakao SDK's user profile (kakao-sdk, not served here).
 */
package com.kakao.usermgmt.response.model;

public class UserProfile {
    private final long id;
    private final String nickname;

    public UserProfile(long id, String nickname) {
        this.id = id;
        this.nickname = nickname;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThumbnailImagePath() {
        return "";
    }

    public String getProfileImagePath() {
        return "";
    }
}
