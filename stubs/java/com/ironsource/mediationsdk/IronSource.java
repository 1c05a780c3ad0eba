/*
 * Stand-in for the ironSource mediation SDK (an ad network, not served here). After init a
 * rewarded video is available; showing one plays it at once: the listener hears opened, started,
 * ended, rewarded (with a Placement built from the given name: its id is the name's position in
 * the order of first showing, the reward "Reward" amount 1) and closed, on the main thread. Without
 * init nothing is available and a show fails.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

public class IronSource {
    private static final List<String> placements = new ArrayList<>();
    private static RewardedVideoListener listener;
    private static boolean initialized;

    public enum AD_UNIT {
        REWARDED_VIDEO
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        initialized = true;
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static boolean isRewardedVideoAvailable() {
        return initialized && listener != null;
    }

    public static synchronized Placement getRewardedVideoPlacementInfo(String placementName) {
        if (!placements.contains(placementName)) {
            placements.add(placementName);
        }
        return new Placement(placements.indexOf(placementName), placementName, "Reward", 1);
    }

    public static void showRewardedVideo(final String placementName) {
        final RewardedVideoListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isRewardedVideoAvailable()) {
                    if (target != null) {
                        target.onRewardedVideoAdShowFailed(new IronSourceError("no rewarded video is available"));
                    }
                    return;
                }
                Placement placement = getRewardedVideoPlacementInfo(placementName);
                target.onRewardedVideoAdOpened();
                target.onRewardedVideoAdStarted();
                target.onRewardedVideoAdEnded();
                target.onRewardedVideoAdRewarded(placement);
                target.onRewardedVideoAdClosed();
            }
        });
    }
}
