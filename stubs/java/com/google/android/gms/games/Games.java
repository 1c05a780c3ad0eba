/*
 * Stand-in for Google Play Games' entry point (play-services-games, not served here).
 */
package com.google.android.gms.games;

import android.content.Context;

public class Games {
    public static AchievementsClient getAchievementsClient(Context context) {
        return new AchievementsClient();
    }
}
