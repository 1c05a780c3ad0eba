package com.cyrorel.page.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyrorel.os.MyEngine;
import com.cyrorel.util.ToastUtils;

/**
 * A message with one OK button. A context that is not an Activity shows it over the game's
 * activity, or as a toast when there is none.
 */
public class MyAlertDialog {

    public static void show(Context context, String message) {
        show(context, message, null);
    }

    public static void show(Context context, String message, DialogInterface.OnClickListener onOk) {
        Activity activity = context instanceof Activity ? (Activity) context : MyEngine.getEngine().getActivity();
        if (activity == null || activity.isFinishing()) {
            ToastUtils.showMsg(context, message);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }
}
