/*
 * Base dialog page that creates an ApolloHttp when needed, creates a loading dialog, hides it and
 * calls destroyApolloCall on pause, sizes the dialog from screen orientation, and reports Apollo
 * failures through a log and a toast. Subclasses use showLoading and dismissLoading around
 * requests and apolloOnFail on errors.
 */
package com.cyrorel.page.abroad;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.exception.ApolloHttpException;
import com.cyrorel.apollo.ApolloHttp;
import com.cyrorel.os.DialogPage;
import com.cyrorel.utils.DialogUtil;
import com.cyrorel.utils.LogUtil;

/**
 * 对话框页面的抽象页面
 * 功能：获取新的ApolloHttp；显示加载动画
 */
public class AbstractDialogPage extends DialogPage {
    /**
     * 网络请求类
     */
    protected ApolloHttp apolloHttp;
    /**
     * 加载动画
     */
    private Dialog loadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also rebuilt in onResume, so a page always has a client while it is shown.
        if (apolloHttp == null) {
            apolloHttp = new ApolloHttp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadDialog == null) {
            // Created on first resume, so showLoading before then does nothing because loadDialog
            // is still null.
            loadDialog = DialogUtil.createLoadDialog(getActivity());
        }

        if (apolloHttp == null) {
            apolloHttp = new ApolloHttp();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed before the call is destroyed, so a pending request cannot leave the spinner on
        // screen after pause.
        dismissLoading();
        if (apolloHttp != null) {
            apolloHttp.destroyApolloCall();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示加载中
     */
    protected void showLoading() {
        if (loadDialog != null && !loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * 关闭加载中
     */
    protected void dismissLoading() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        int screenOri = getContext().getResources().getConfiguration().orientation;  //1是竖屏2是横屏
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        int viewWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Portrait 1080x1920 gives 972x1152. Any orientation other than portrait or landscape
        // keeps WRAP_CONTENT on both sides.
        if (screenOri == Configuration.ORIENTATION_PORTRAIT) {
            viewWidth = (int) (screenWidth * 0.9);
            viewHeight = (int) (screenHeight * 0.6);
        } else if (screenOri == Configuration.ORIENTATION_LANDSCAPE) {
            viewWidth = (int) (screenWidth * 0.8);
            // Height comes from width at 16:9, computed as a double and then truncated: width 1920
            // gives 1536x864.
            viewHeight = (int) (screenWidth * 0.8 * 9 / 16);
        }
        return new ViewGroup.LayoutParams(viewWidth, viewHeight);
    }

    /**
     * 接口调用失败
     * @param logTag 日志标签
     * @param e apollo异常
     */
    protected void apolloOnFail(String logTag, ApolloException e) {
        LogUtil.e(logTag, e.getMessage(), e);
        dismissLoading();
        // ApolloHttpException toasts are posted through runOnUiThread; other exceptions show the
        // toast on the calling thread.
        if (e instanceof ApolloHttpException) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 接口调用失败
     *
     * @param logTag  日志标签
     * @param e       apollo异常
     * @param isToast 是否进行错误提醒
     */
    protected void apolloOnFail(String logTag, ApolloException e, boolean isToast) {
        // Always logs and dismisses the loading dialog; isToast false skips only the message shown
        // to the user.
        LogUtil.e(logTag, e.getMessage(), e);
        dismissLoading();
        if (isToast) {
            if (e instanceof ApolloHttpException) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
