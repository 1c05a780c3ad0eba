package com.cyrorel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Fetches the Google advertising id in the background, keeps it for the register sessions, then
 * calls the listener on the main thread, also when the fetch fails.
 */
public class GoogleAdId {

    public interface OnCompleteListener {
        void onComplete();
    }

    private static volatile String adId = "";

    public GoogleAdId(final Context context, final OnCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                });
            }
        }).start();
    }

    /**
     * The last id fetched, "" before any.
     */
    public static String getAdId() {
        return adId;
    }
}
