/*
 * Activity launched through startPage that reapplies the locale held in DataCache to its resources
 * before the parent handles create, resume and configuration change.
 */
package com.cyrorel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.cyrorel.data.DataCache;
import com.cyrorel.os.DialogPageActivity;
import com.cyrorel.os.MyEngine;

public class BillingActivity extends DialogPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cached locale is applied before super.onCreate so any resources the parent loads
        // during creation already use it.
        refreshLocal(this);
        // If the parent's creation throws, the error text is shown in a short toast and the
        // activity finishes at once rather than staying half-built.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT)
                    .show();
            this.finish();
            return;
        }


    }

    @Override
    protected void onResume() {
        // Reapplied on each resume, so a locale changed in DataCache while another screen was in
        // front takes effect here.
        refreshLocal(this);
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        refreshLocal(this);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Same as startPage(cls, null), so the "args" extra is null.
     */
    public static void startPage(Class<?> cls) {
        startPage(cls, null);
    }

    public static void startPage(Class<?> cls, Bundle bundle) {
        // The intent is started from the engine's current activity, and the target page travels
        // only as its fully qualified class name under the "class" key.
        Activity activity = MyEngine.getEngine().getActivity();
        Intent it = new Intent(activity, BillingActivity.class);
        it.putExtra("class", cls.getName());
        it.putExtra("args", bundle);
        activity.startActivity(it);
    }

    public static void refreshLocal(Context context) {
        // With no cached locale the resources keep whatever configuration they already have.
        if (DataCache.getInstance().locale != null) {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            config.locale = DataCache.getInstance().locale;
            resources.updateConfiguration(config, dm);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
