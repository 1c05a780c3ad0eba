package com.tortetro.anysdk.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyrorel.os.MyEngine;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Google Play Games achievements: unlocks them and shows the achievements screen.
 */
public class NxGoogle {
	private static final int RC_ACHIEVEMENT_UI = 9003;
	private Context context;

	public static NxGoogle getInstance() {
		return NxGoogleSelf.INSTANCE;
	}

	private static class NxGoogleSelf {
		private static final NxGoogle INSTANCE = new NxGoogle();
	}

	/**
	 * The report carries no activity: it runs on the last one that showed the achievements, or
	 * else the game's.
	 */
	public void GoogleReportAchievement(String achievementId) {
		Context target = context != null ? context : MyEngine.getEngine().getActivity();
		Games.getAchievementsClient(target).unlock(achievementId);
	}

	public void GoogleShowAchievement(final Activity activity) {
		context = activity;
		AchievementsClient client = Games.getAchievementsClient(activity);
		client.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
			@Override
			public void onSuccess(Intent intent) {
				activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
			}
		});
	}
}
