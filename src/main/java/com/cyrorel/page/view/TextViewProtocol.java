/*
 * Builds the register-protocol line as one text: the plain lead-in followed by a tappable title
 * that opens the protocol page through the page manager.
 */
package com.cyrorel.page.view;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cyrorel.os.IPageManager;
import com.cyrorel.page.abroad.WebViewPage;
import com.cyrorel.util.Res;
import com.cyrorel.utils.ResUtil;

/**
 * The register-protocol line: a text and a link that opens the protocol in WebViewPage.
 */
public class TextViewProtocol {

    public static void setProtocol(final IPageManager pageManager, TextView textView) {
        final String title = Res.getString("register_protocol_text2");
        SpannableStringBuilder text = new SpannableStringBuilder(Res.getString("register_protocol_text1"));
        // The span starts at the lead-in's end and stops at the final length, so only the title is
        // clickable; a 10-character lead-in puts the link on characters 10 up to 10 plus the
        // title's length.
        int start = text.length();
        text.append(title);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                // The URL is looked up on each tap, not when the line is built.
                bundle.putString("url", ResUtil.getString("cyrorel_config_register_protocol"));
                pageManager.forward(WebViewPage.class, bundle);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        // Without LinkMovementMethod the TextView delivers no taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
