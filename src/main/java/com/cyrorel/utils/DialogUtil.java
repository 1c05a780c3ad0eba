package com.cyrorel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class DialogUtil {

    /**
     * A modal loading spinner, not yet shown; null when the context is not an Activity.
     */
    public static Dialog createLoadDialog(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
