/*
 * Shows a URL in a PopupWindow over the game activity's decor view, with a spinner and a close
 * button that dismisses the popup and destroys the WebView. Sizing and the align bit flags work as
 * in WebManager: a heightRate of 0 means full screen; otherwise width and height are the screen
 * height times aspect and heightRate. Every navigated link is loaded inside the same view. Each
 * call builds a fresh WebView and popup. getInstance returns one holder-created instance, though
 * the public constructor still allows others.
 */
package com.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sdk.define.PlatFromDefine;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.helper.AppInfo;

/**
 * 
 *【描述】网页推送
 */
public class WebPushManager {

    public WebPushManager() {}

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class WebPushSelf {
        private static final WebPushManager INSTANCE = new WebPushManager();
    }

    public static WebPushManager getInstance() {
        return WebPushSelf.INSTANCE;
    }


    public void showWebView(String url, int align, float heightRate, float aspect) {

        WebView webView = new WebView(PlatFromDefine.getmGameActivity());

        String[] temp;
        String delimeter = "\\/";
        temp = url.split(delimeter);
        // Index 2 of the "/"-split URL is the host segment. A URL with fewer than two slashes
        // throws here.
        final String firsStr = temp[2];

        webView.setBackgroundColor(0);// 背景色为透明
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        setWebZoom(webSettings);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        final ProgressBar progressBar = new ProgressBar(PlatFromDefine.getmGameActivity());

        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Loading the URL and returning true keeps every navigation inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains(firsStr)) {
                    webView.setBackgroundColor(0);
                } else {
                    webView.setBackgroundColor(0xffffffff);
                }

                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden with GONE when a page finishes; onPageStarted makes it visible again for
                // the next page.
                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(url);
        RelativeLayout relativeLayout = new RelativeLayout(PlatFromDefine.getmGameActivity());
        RelativeLayout.LayoutParams webViewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams progressbarPM = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressbarPM.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressbarPM);
        // Visible from the start, so the spinner shows even before onPageStarted fires.
        progressBar.setVisibility(View.VISIBLE);

        relativeLayout.addView(webView, webViewLP);
        relativeLayout.addView(progressBar);

        int webHeight;
        int webWidth;
        String webViewHeight = String.valueOf(heightRate);

        // Only an exact 0.0 matches; e.g. height 1080 with heightRate 0.5 and aspect 1.0 gives 540
        // × 1080.
        if (webViewHeight.equals("0.0")) {
            webHeight = DeviceInfo.getScreenHeight();
            webWidth = DeviceInfo.getScreenWidth();
        } else {
            webHeight = (int) (DeviceInfo.getScreenHeight() * heightRate);
            webWidth = (int) (DeviceInfo.getScreenHeight() * aspect);
        }

        // The popup already holds relativeLayout, so the close button btnLayout adds next still
        // appears inside it.
        final PopupWindow popWindow = getPopupWindow(relativeLayout, webWidth, webHeight);
        btnLayout(webView, popWindow, relativeLayout);

        // map the align bit flags to a gravity; a horizontal and a vertical flag combine
        int location = 0;
        // As in WebManager, e.g. 0x9 (0x1 | 0x8) gives LEFT | TOP, which is the top-left corner.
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

        showPopupWindow(popWindow, location);
    }

    private void setWebZoom(WebSettings webSettings) {
        DisplayMetrics dm = new DisplayMetrics();
        PlatFromDefine.getmGameActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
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

    private void btnLayout(WebView wv, PopupWindow dialog, RelativeLayout rL) {
        RelativeLayout.LayoutParams btnLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, wv.getId());
        Button btn = new Button(PlatFromDefine.getmGameActivity());
        int id = MobileSDK.getContext().getResources().getIdentifier("close", "drawable", AppInfo.getAppPackage());
        btn.setBackgroundResource(id);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissPopupWindow(dialog);
                // The WebView is destroyed after dismissal. Nothing reuses it, because each
                // showWebView call builds a new one.
                wv.destroy();
            }
        });
        rL.addView(btn, btnLP);
    }

    private PopupWindow getPopupWindow(RelativeLayout view, int width, int height) {
        PopupWindow popupWindow = new PopupWindow(view);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        // A transparent background so only the layout's own views show around the page.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);

        return popupWindow;
    }

    private void showPopupWindow(PopupWindow popupWindow,int localtion) {
        // Offsets are fixed at 0,0, so gravity alone positions the popup. The decor view supplies
        // the window to attach to.
        popupWindow.showAtLocation(PlatFromDefine.getmGameActivity().getWindow().getDecorView(),localtion, 0, 0);
    }

    private void dismissPopupWindow(PopupWindow popupWindow) {
        popupWindow.dismiss();
    }
}
