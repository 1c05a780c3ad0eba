/*
 * Stand-in for Google Play services' location callback (play-services-location, not served here).
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
