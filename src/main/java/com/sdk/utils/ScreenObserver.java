/*
 * Registers a receiver for the screen-on and screen-off broadcasts on the given context and passes
 * each one to the listener.
 */
package com.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen turns on or off.
 */
public class ScreenObserver {
	private final Context context;

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}

	public ScreenObserver(Context context) {
		this.context = context;
	}

	public void requestScreenStateUpdate(final ScreenStateListener listener) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Each call registers its own new receiver, so after two calls every screen change reaches
		// both listeners; these two broadcasts reach only receivers registered in code, as here.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					listener.onScreenOn();
				} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					listener.onScreenOff();
				}
			}
		}, filter);
	}
}
