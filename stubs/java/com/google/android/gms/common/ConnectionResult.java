/*
 * Stand-in for Google Play services' ConnectionResult (play-services-base, not served here): the
 * two answers the stand-in GoogleApiAvailability gives.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
