/*
 * Base class for one page shown inside a host activity. The host sets the activity and args, calls
 * onCreateView, and forwards lifecycle and result callbacks to the empty hooks that subclasses
 * override. Views are looked up in the inflated root, and navigation goes through the host cast to
 * IPageManager.
 */
package com.cyrorel.os;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page hosted by DialogPageActivity. Subclasses need a public no-arg constructor; the default
 * view is the layout of createLayoutId().
 */
public class DialogPage {
    private Activity activity;
    private Bundle pageArgs;
    private View rootView;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The context is the host activity itself, so it is null until setActivity runs.
     */
    public Context getContext() {
        return activity;
    }

    public void setPageArgs(Bundle pageArgs) {
        this.pageArgs = pageArgs;
    }

    public Bundle getPageArgs() {
        return pageArgs;
    }

    public IPageManager getPageManager() {
        // The host activity must implement IPageManager; otherwise this cast throws
        // ClassCastException.
        return (IPageManager) activity;
    }

    public int createLayoutId() {
        // The default is 0, so a subclass that keeps the default onCreateView must override this
        // to name a real layout.
        return 0;
    }

    public View onCreateView() {
        // Inflated without a parent; getLayoutParams offers params that fill the parent in both
        // directions.
        rootView = LayoutInflater.from(getContext()).inflate(createLayoutId(), null);
        return rootView;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public View findViewById(int id) {
        // Before onCreateView runs, or when a subclass returns its own view without calling it,
        // lookups fall back to the whole activity.
        return rootView != null ? rootView.findViewById(id) : activity.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Goes back one page; with no page left the activity closes.
     */
    public void onBackPressed() {
        getPageManager().backward();
    }
}
