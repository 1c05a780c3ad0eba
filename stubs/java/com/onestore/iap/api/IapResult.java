/*
 * Stand-in for the ONE store IAP SDK's result (not served here).
 */
package com.onestore.iap.api;

public class IapResult {
    private final int code;
    private final String description;

    IapResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return code + " " + description;
    }
}
