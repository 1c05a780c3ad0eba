/*
 * Stand-in for the VK SDK's access token (com.vk:androidsdk, not served here).
 */
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;
    public String userId;
    public String secret;
    public String email;
}
