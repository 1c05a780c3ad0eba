/*
 * Adds a round floating button to the activity's content view at the x and y stored in
 * BillingConfiguration. The button holds no page of its own: a tap opens FloatData.pageClass
 * through BillingActivity.startPage, and only after setFloatData has been called. destroy detaches
 * the button from its parent.
 */
package com.cyrorel.page.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrorel.BillingActivity;
import com.cyrorel.util.BillingConfiguration;
import com.cyrorel.util.Res;

/**
 * The floating user-center button on the game activity's window, at the place stored with
 * BillingConfiguration.setFloatPlace. Tapping it opens the page of its FloatData.
 */
public class FloatView extends TextView implements View.OnClickListener {
    private FloatData floatData;

    public FloatView(Activity activity) {
        super(activity);
        // Read only for the stored position in the layout params below.
        BillingConfiguration configuration = new BillingConfiguration(activity);
        setText(Res.getString("float_button"));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Padding is in pixels, the same on every screen density.
        setPadding(24, 24, 24, 24);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // A solid oval, so the wrapped text sits in a round red badge.
        background.setColor(Color.rgb(231, 76, 60));
        setBackground(background);
        setOnClickListener(this);
        // Anchored top-left, so the stored x and y become the left and top margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = configuration.getFloatX();
        params.topMargin = configuration.getFloatY();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
    }

    public void setFloatData(FloatData floatData) {
        this.floatData = floatData;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until setFloatData has given the button a FloatData.
        if (floatData != null) {
            BillingActivity.startPage(floatData.pageClass);
        }
    }

    /**
     * Takes the button off the window.
     */
    public void destroy() {
        // After a first removal the parent is null, so calling destroy again does nothing.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
