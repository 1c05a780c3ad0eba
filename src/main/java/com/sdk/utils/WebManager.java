/*
 * Shows a URL in a themed dialog that holds a full-size WebView, a centred progress spinner and a
 * close button. The double overload measures the screen, turns percentages into pixels and
 * re-expresses them as the float overload's height rate and aspect. The float overload sizes,
 * aligns and offsets the dialog window, configures the WebView and shows it. Page start and finish
 * toggle the spinner. Navigations to URLs without the first URL's host segment switch the page
 * background from transparent to white. The shown Dialog is returned so callers can dismiss it.
 */
package com.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.helper.AppInfo;

public class WebManager {

    public static Dialog showWebPage(Activity activity, String url, int align, int offsetX, int offsetY, double widthPercent, double heightPercent) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = 0;
        int screenHeight = 0;
        // Display.getSize needs API 13; older devices fall back to the deprecated getWidth and
        // getHeight.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        // Truncated to whole pixels, e.g. 1080 × 0.5 gives 540.
        int width = (int) (screenWidth * widthPercent);
        int height = (int) (screenHeight * heightPercent);

        // The float overload takes the height as a share of the screen height and the width as a
        // multiple of the screen height.
        return showWebPage(activity, url, align, offsetX, offsetY, (float) height / screenHeight, (float) width / screenHeight);
    }

    /**
     * A heightRate of 0 means full screen. Otherwise height = screenHeight × heightRate and width
     * = screenHeight × aspect; e.g. height 1080 with 0.8 and 1.2 gives 864 × 1296.
     */
    public static Dialog showWebPage(Activity activity, String url, int align, int offsetX, int offsetY, float heightRate, float aspect) {
        String webViewHeight = String.valueOf(heightRate);
        int webHeight;
        int webWidth;
        // The test compares the float's text form, so only exactly 0.0 takes the full-screen path.
        if (webViewHeight.equals("0.0")) {
            webHeight = DeviceInfo.getScreenHeight();
            webWidth = DeviceInfo.getScreenWidth();
        } else {
            webHeight = (int) (DeviceInfo.getScreenHeight() * heightRate);
            webWidth = (int) (DeviceInfo.getScreenHeight() * aspect);
        }

        // map the align bit flags to a gravity; a horizontal and a vertical flag combine
        int location = 0;
        // Example: align 0x24 (0x4 | 0x20) gives CENTER_HORIZONTAL | CENTER_VERTICAL, which is
        // CENTER. An align of 0 leaves gravity 0.
        if ((align & 0x1) != 0) {
            location |= Gravity.LEFT;
        }
        if ((align & 0x2) != 0) {
            location |= Gravity.RIGHT;
        }
        if ((align & 0x4) != 0) {
            location |= Gravity.CENTER_HORIZONTAL;
        }
        if ((align & 0x8) != 0) {
            location |= Gravity.TOP;
        }
        if ((align & 0x10) != 0) {
            location |= Gravity.BOTTOM;
        }
        if ((align & 0x20) != 0) {
            location |= Gravity.CENTER_VERTICAL;
        }
        if ((align & 0x40) != 0) {
            location |= Gravity.FILL;
        }
        final RelativeLayout rL = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rL.setLayoutParams(rLP);
        final ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressbarPM = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressbarPM.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressbarPM);
        // Stays hidden until onPageStarted shows it.
        progressBar.setVisibility(View.INVISIBLE);
        // Resolves the style by name at run time. If it is absent, getIdentifier returns 0 and
        // Dialog falls back to its default theme.
        int indentify = activity.getResources().getIdentifier("yyd_CustomDialog", "style", AppInfo.getAppPackage());
        final Dialog showNotificationDialog = new WebViewDialog(activity, indentify);
        showNotificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WebView wv = new WebView(activity);

        RelativeLayout.LayoutParams wvPM = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wv.setLayoutParams(wvPM);

        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        setWebZoom(webSettings, activity);

        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        wv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });

        String[] temp;
        String delimeter = "\\/";
        temp = url.split(delimeter);

        final String firsStr = temp[2];
        wv.setBackgroundColor(0);// 背景色为透明
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Only the background colour changes here; returning the superclass result leaves
            // loading to the WebView.
            public boolean shouldOverrideUrlLoading(WebView web, String url) {
                if (url.contains(firsStr)) {
                    wv.setBackgroundColor(0);
                } else {
                    wv.setBackgroundColor(0xffffffff);
                }
                return super.shouldOverrideUrlLoading(web, url);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

        // applyCompat repeats this API check itself; it makes the dialog window fullscreen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            ((WebViewDialog) showNotificationDialog).applyCompat();
        }

        // Adding order sets z-order: the spinner sits above the page, and btnLayout then puts the
        // close button on top.
        rL.addView(wv);
        rL.addView(progressBar);
        btnLayout(wv, showNotificationDialog, rL, activity);
        showNotificationDialog.setContentView(rL);
        showNotificationDialog.setCanceledOnTouchOutside(true);

        // Attributes are applied after setContentView and before show. lp.x and lp.y offset the
        // window from the edge the gravity selects.
        Window dialogWindow = showNotificationDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(location);
        lp.x = offsetX;
        lp.y = offsetY;
        lp.width = webWidth;
        lp.height = webHeight;
        dialogWindow.setAttributes(lp);

        showNotificationDialog.show();
        return showNotificationDialog;
    }

    /**
     * Low density maps to CLOSE and high density to FAR. Medium and every other density keep
     * MEDIUM.
     */
    private static void setWebZoom(WebSettings webSettings, Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ZoomDensity zd = ZoomDensity.MEDIUM;

        int mDensity = dm.densityDpi;
        switch (mDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zd = ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zd = ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zd = ZoomDensity.FAR;
                break;
            default:
                break;
        }
        webSettings.setDefaultZoom(zd);
    }


    /**
     * Records the creating Activity as owner; the cast throws ClassCastException when the context
     * is not an Activity.
     */
    static class WebViewDialog extends Dialog {

        public WebViewDialog(Context context) {
            super(context);
            setOwnerActivity((Activity) context);
        }

        public WebViewDialog(Context context, int theme) {
            super(context,theme);
            setOwnerActivity((Activity) context);
        }

        public void applyCompat() {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Adds a close button drawn with the app's drawable named "close". Clicking it only dismisses
     * the dialog.
     */
    private static void btnLayout(WebView wv, Dialog dialog, RelativeLayout rL, Activity this_) {
        RelativeLayout.LayoutParams btnLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_RIGHT is a boolean rule, so any non-zero value means true. wv has no
        // assigned id, so getId returns View.NO_ID (-1), which counts as true.
        btnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, wv.getId());
        Button btn = new Button(this_);
        int id = MobileSDK.getContext().getResources().getIdentifier("close", "drawable", AppInfo.getAppPackage());
        btn.setBackgroundResource(id);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        rL.addView(btn, btnLP);
    }
}
