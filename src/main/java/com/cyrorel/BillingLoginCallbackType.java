package com.cyrorel;

/**
 * What the third element of the action.login result holds: the plain password or its MD5.
 */
public enum BillingLoginCallbackType {
    NORMAL,
    PWD_MD5
}
