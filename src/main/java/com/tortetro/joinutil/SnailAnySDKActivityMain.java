/*
 * Receives Activity lifecycle callbacks forwarded by SnailAnySDKActivityWrapper through
 * reflection. Only the activity result is acted on: it is passed to NxFacebook. All other
 * callbacks are empty, so they have no effect.
 */
package com.tortetro.joinutil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tortetro.anysdk.handler.NxFacebook;

/**
 * SnailAnySDKActivityWrapper looks this class and its methods up by string name, so renaming the
 * class, the package or any callback, or changing a parameter list, breaks the forwarding without
 * a compile error.
 */
public class SnailAnySDKActivityMain implements ISnailAnySDKActivity
{

    @Override
    public void callOnActivityResult(Activity activity,int requestCode, int resultCode,
            Intent data) {
        // The request code, result code and intent go to NxFacebook unchanged, so a Facebook flow
        // started from the activity gets its result back.
        NxFacebook.getInstance().ActivityOnResult(requestCode, resultCode, data);
        
    }

    @Override
    public void callOnStart(Activity activity) {
        
    }

    @Override
    public void callOnRestart(Activity activity) {
        
    }

    @Override
    public void callOnPause(Activity activity) {
        
    }

    @Override
    public void callOnResume(Activity activity) {
        
    }

    @Override
    public void callOnStop(Activity activity) {
        
    }

    @Override
    public void callOnDestroy(Activity activity) {
        
    }

    @Override
    public void callOnNewIntent(Activity activity,Intent intent) {
        
    }

    @Override
    public void callOnConfigurationChanged(Activity activity,Configuration newConfig) {
        
    }

    @Override
    public void callOnSaveInstanceState(Activity activity,Bundle savedInstanceState) {
        
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        
    }



}
