/*
 * Declares one hook per forwarded lifecycle event; each callOn method takes the Activity the event
 * happened on plus that event's own arguments, in the order Activity's matching callback receives
 * them.
 */
package com.tortetro.joinutil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The activity lifecycle calls a channel SDK receives through SnailAnySDKActivityWrapper.
 */
public interface ISnailAnySDKActivity {
	void callOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void callOnStart(Activity activity);

	void callOnRestart(Activity activity);

	void callOnPause(Activity activity);

	void callOnResume(Activity activity);

	void callOnStop(Activity activity);

	void callOnDestroy(Activity activity);

	void callOnNewIntent(Activity activity, Intent intent);

	void callOnConfigurationChanged(Activity activity, Configuration newConfig);

	void callOnSaveInstanceState(Activity activity, Bundle outState);

	/**
	 * The only hook that takes the Application rather than an Activity.
	 */
	void onApplicationOnCreate(Application application);
}
