package com.cyrorel.page.payment;

/**
 * ONE store purchase for the SDKs before v5 (manifest iap:api_version other than 5): the same
 * flow as OneStoreV5Page.
 */
public class OneStorePage extends OneStoreV5Page {
}
