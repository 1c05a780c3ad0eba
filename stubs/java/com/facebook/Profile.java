/*
 * Stand-in for the Facebook SDK's profile (facebook-core, not served here): the signed-in user's
 * name, set by the stand-in login.
 */
package com.facebook;

public class Profile {
    private static Profile currentProfile;
    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getName() {
        return name;
    }
}
