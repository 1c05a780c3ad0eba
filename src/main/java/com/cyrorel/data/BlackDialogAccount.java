package com.cyrorel.data;

/**
 * The login waiting for the game's confirmation. A third-party login also carries the
 * provider's user id and token.
 */
public class BlackDialogAccount {
    public Account account;
    public String userId;
    public String token;
    public String isRegister;
    public String userName;
    public String tokenBusiness;
    public String secret;
    public String thumbnailImagePath;
    public String profileImagePath;
}
