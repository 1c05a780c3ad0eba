/*
 * Delivers device positions from the Play services fused location client to one listener at a
 * time, and checks which LocationManager providers are enabled. A lazily created singleton holds
 * the listener, the fused client and an isLocating flag. registerLocationUpdate first reports the
 * last known location, then requests periodic high-accuracy updates that locationCallback
 * forwards, and unregisterLocationUpdate clears the flag and stops them. The LocationManager comes
 * from MobileSDK's context, so that context must be set before any call.
 */
package com.snail.mobilesdk.staticmap;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.snail.mobilesdk.core.MobileSDK;

import java.util.List;

/**
 * 定位工具类
 */
public class LocateUtil {
    private static final String TAG = "LocateUtil";
    /**
     * Created on first use by getInstance, with no locking.
     */
    private static LocateUtil gpsUtil;
    private LocationManager locationManager;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * True from a successful update request until unregisterLocationUpdate; it blocks a second
     * registration.
     */
    private boolean isLocating = false;

    /**
     * Receives both the last known and the periodic locations; replaced by each accepted
     * registration and left in place after unregistering.
     */
    private LocationUpdateListener listener;


    /**
     * 定位 GPS 是否打开
     */
    public static boolean isGPSLocationOpen() {
        LocateUtil gps = getInstance();
        LocationManager locationManager = gps.getLocationManager();
        // getProviders(true) lists only enabled providers; a null manager counts as not open.
        return locationManager != null && locationManager.getProviders(true).contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkLocationOpen() {
        LocateUtil gps = getInstance();
        LocationManager locationManager = gps.getLocationManager();
        return locationManager != null && locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isAllLocationOpen() {
        // True only when both the GPS and the network providers are enabled.
        return isGPSLocationOpen() && isNetworkLocationOpen();
    }

    public static LocateUtil getInstance() {
        if (gpsUtil == null) {
            gpsUtil = new LocateUtil();
        }
        return gpsUtil;
    }

    //获取经纬度
    public void registerLocationUpdate(Activity activity, long minTime, LocationUpdateListener locationListener) {
        // A null listener makes the call do nothing: no client is created and no updates are
        // requested.
        if (locationListener != null) {
            if (isLocating) {
                // The earlier registration goes on; this caller is told why it got none.
                locationListener.onError("Locating is already started.");
                return;
            }
            //更改经纬度监听
            this.listener = locationListener;
            //赋值,定位
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
            // A SecurityException from any call in this block is passed to the listener as its
            // message, and isLocating stays false.
            try {
                List<String> providerList = getLocationManager().getProviders(true);
                // An empty list of enabled providers means every provider is off, so nothing is
                // requested and isLocating stays false.
                if (providerList.isEmpty()) {
                    this.listener.onError("No location provider to use.");
                    return;
                }
                //初始化定位
                // 先使用 lastLocation 获得上一次地址,后续再更新
                mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // The last location can be null, for example when none is cached; then
                        // nothing is reported and the caller waits for the first periodic update.
                        if (location != null) {
                            listener.onLocationChanged(location);
                        }
                    }
                });
                //更新位置信息
                LocationRequest locationRequest = new LocationRequest();
                //间隔时间
                locationRequest.setInterval(minTime);
                //更新速率
                locationRequest.setFastestInterval(minTime);
                //高精度
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // Both intervals are minTime milliseconds, so 5000 asks for about one update every
                // five seconds; a null looper delivers the callbacks on the calling thread's
                // looper.
                mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                // Set only after the request call returns without throwing.
                isLocating = true;
            } catch (SecurityException ex) {
                listener.onError(ex.getMessage());
            }

        }
    }

    public void unregisterLocationUpdate() {
        // mFusedLocationClient must have been set by an earlier registerLocationUpdate; clearing
        // the flag lets a new registration through.
        this.isLocating = false;
        mFusedLocationClient.removeLocationUpdates(locationCallback);
    }

    private LocationManager getLocationManager() {
        if (null == locationManager) {
            // Fetched once from MobileSDK's context and cached for every later call.
            locationManager = (LocationManager) MobileSDK.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    public interface LocationUpdateListener {
        void onLocationChanged(Location location);

        void onError(String errorMessage);
    }

    /**
     * 接收位置更新,回调最新的位置
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // A batch can hold several locations; only the last one in the list is delivered, so
            // with three entries the one at index 2 is reported.
            if (locationResult != null && listener != null) {
                List<Location> locationList = locationResult.getLocations();
                if (!locationList.isEmpty()) {
                    //最后一个位置的索引
                    int lastIndex = locationList.size() - 1;
                    //获取数据
                    Location location = locationList.get(lastIndex);
                    //获取地址
                    listener.onLocationChanged(location);
                }
            }
        }
    };


}
