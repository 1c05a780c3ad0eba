/*
 * Stand-in for the Amazon Appstore IAP SDK's fulfillment result (not served here).
 */
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
