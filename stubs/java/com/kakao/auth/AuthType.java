/*
 * Stand-in for the Kakao SDK's login types (kakao-sdk, not served here).
 */
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK
}
