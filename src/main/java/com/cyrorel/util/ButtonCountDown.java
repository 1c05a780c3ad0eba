/*
 * start(3) disables the button and shows "Send (3)" at once, then "(2)" and "(1)" a second apart;
 * one second later it restores "Send" and enables the button. Ticks run on the main looper.
 */
package com.cyrorel.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * Disables a button and shows the seconds left on it, then restores it.
 */
public class ButtonCountDown {
    private final Button button;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence text;
    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left <= 0) {
                button.setText(text);
                button.setEnabled(true);
                return;
            }
            button.setText(text + " (" + left + ")");
            left--;
            handler.postDelayed(this, 1000);
        }
    };

    public ButtonCountDown(Button button) {
        this.button = button;
    }

    /**
     * Starting again restarts the count.
     */
    public void start(int seconds) {
        handler.removeCallbacks(tick);
        // Kept from the first start only, so a restart mid-count does not save "Send (2)" as the
        // label.
        if (text == null) {
            text = button.getText();
        }
        left = seconds;
        button.setEnabled(false);
        tick.run();
    }
}
