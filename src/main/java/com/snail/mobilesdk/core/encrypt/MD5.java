package com.snail.mobilesdk.core.encrypt;

import com.cyrorel.session.base.BillingEncode;

public class MD5 {

    /**
     * The lower-case hex MD5 of the text.
     */
    public static String encrypt(String text) {
        return BillingEncode.MD5(text);
    }
}
