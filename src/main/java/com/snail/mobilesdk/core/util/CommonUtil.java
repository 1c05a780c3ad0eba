/*
 * Gathers device, network, memory and app facts, finds resources and folders, and asks for runtime
 * permissions, all through the context that MobileSDK.getContext returns, so that context must be
 * set before any call here. Most lookups turn missing data or a failed system call into an empty
 * string instead of an exception. A random id, made once when the class loads, marks the current
 * run, and isFirstLaunch stores it in private preferences to tell the first run from later ones.
 * Permission requests go through a fragment with no view that is added to the caller's activity,
 * hands the system's answer to a PermissionListener and then removes itself.
 */
package com.snail.mobilesdk.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyrorel.util.GoogleAdId;
import com.snail.mobilesdk.core.MobileSDK;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device and app facts for the SDK's records, resource lookup, and runtime permissions.
 */
public class CommonUtil {
    /**
     * Name of the private SharedPreferences file that holds the first-launch marker.
     */
    private static final String PREFERENCES = "mobilesdk_common";
    /**
     * Made when the class is first loaded, so it stays the same for the whole process and differs
     * after a restart; isFirstLaunch depends on this.
     */
    private static final String LIFE_CYCLE_ID = UUID.randomUUID().toString();

    /**
     * Every method below reads the context through here.
     */
    private static Context context() {
        return MobileSDK.getContext();
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The first non-loopback IPv4 address of this device, or "".
     */
    public static String getIPAddress() {
        try {
            // Walks interfaces and their addresses in the order the system lists them and returns
            // the first match; a null interface list makes Collections.list throw, which the catch
            // turns into "".
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    // Skips loopback addresses and every IPv6 address.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The Wi-Fi hardware address, or "" when the system does not give it.
     */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // Both a missing wlan0 interface and a withheld hardware address lead to "".
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two upper-case hex digits, joined by colons: the bytes
                    // 0x0A and 0xFF give "0A:FF", since the formatter prints a negative byte as
                    // its unsigned value.
                    text.append(text.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return text.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * One id per run of the app.
     */
    public static String getLifeCycleId() {
        return LIFE_CYCLE_ID;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isRoot() {
        // True as soon as any one of these three paths exists.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getDeviceID() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The carrier of the SIM: "1" China Mobile, "2" China Unicom, "3" China Telecom, "" any
     * other or none.
     */
    public static String getProviderName() {
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC+MNC digits; without a SIM it may be empty, which
        // matches no prefix and falls through to "".
        String operator = telephony == null ? null : telephony.getSimOperator();
        if (operator == null) {
            return "";
        } else if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
            return "1";
        } else if (operator.startsWith("46001")) {
            return "2";
        } else if (operator.startsWith("46003")) {
            return "3";
        }
        return "";
    }

    /**
     * "WIFI", "MOBILE" (or another connection type name), or "NONE".
     */
    public static String getNetworkType() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as "NONE".
        return network == null || !network.isConnected() ? "NONE" : network.getTypeName();
    }

    /**
     * Looks up this app's own package on each call and wraps the checked name-not-found case as an
     * unchecked IllegalStateException.
     */
    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAppVersion() {
        return packageInfo().versionName;
    }

    public static int getAppVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getCpuFramework() {
        // The first ABI is the one the device prefers; an empty list gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * The memory this process uses, in KB.
     */
    public static int getCostMemorySize() {
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // One pid is asked for, so the result array has a single entry; total PSS is reported in
        // kilobytes.
        return manager.getProcessMemoryInfo(new int[]{Process.myPid()})[0].getTotalPss();
    }

    /**
     * The memory still available on the device, in bytes.
     */
    public static long getAvailableMemorySize() {
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.availMem;
    }

    public static String getAdId() {
        String adId = GoogleAdId.getAdId();
        return adId == null ? "" : adId;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True only during the first run after installation: that run's life-cycle id is kept.
     */
    public static boolean isFirstLaunch() {
        SharedPreferences preferences = context().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The first call of run A finds nothing, stores A's id and returns true; later calls in
        // run A compare A with A and stay true; in run B the stored A differs from B's id, so the
        // result is false.
        String firstRun = preferences.getString("firstLaunch", null);
        if (firstRun == null) {
            // apply writes to disk in the background, but the value is already visible to later
            // reads through these preferences.
            preferences.edit().putString("firstLaunch", LIFE_CYCLE_ID).apply();
            return true;
        }
        return firstRun.equals(LIFE_CYCLE_ID);
    }

    /**
     * The app's folder of that name on external storage (internal storage when there is none), or
     * null when it cannot be made.
     */
    public static String getDirPath(String dir) {
        // getExternalFilesDir returns null when shared storage is unavailable, which sends the
        // folder to internal storage.
        File base = context().getExternalFilesDir(null);
        File folder = new File(base != null ? base : context().getFilesDir(), dir);
        // An existing folder is reused; mkdirs fails, giving null, when a plain file already has
        // that name.
        return folder.isDirectory() || folder.mkdirs() ? folder.getAbsolutePath() : null;
    }

    public static int getResId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package.
        return context().getResources().getIdentifier(name, type, getAppPackage());
    }

    public static String getAppPackage() {
        return context().getPackageName();
    }

    public static boolean checkPermissionGranted(String permission) {
        // Before API 23 permissions are granted at install time, so true is returned without a
        // check; from 23 on the current grant decides.
        return Build.VERSION.SDK_INT < 23 || context().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission on the activity and calls the listener back with the answer.
     */
    public static void requestPermission(Activity activity, String permission, PermissionListener listener) {
        // When already granted, the listener is called at once on the caller's thread and no
        // fragment is added.
        if (checkPermissionGranted(permission)) {
            listener.onGranted(permission);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permission = permission;
        fragment.listener = listener;
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the add go through even after the activity saved its state;
        // each request adds a new fragment under the same tag.
        manager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
        // Runs the add now so the fragment is attached before requestPermissions, which a fragment
        // without a host cannot do.
        manager.executePendingTransactions();
        fragment.requestPermissions(new String[]{permission}, PermissionFragment.REQUEST_CODE);
    }

    /**
     * A fragment without a view that receives one permission answer for its listener.
     */
    public static class PermissionFragment extends Fragment {
        static final String TAG = "mobilesdk.permission";
        static final int REQUEST_CODE = 0x5a;
        /**
         * Set by requestPermission before the fragment is added; a fragment the system recreates
         * has them null and so reports nothing.
         */
        String permission;
        PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Ignores other request codes and any answer that comes after the listener was
            // cleared.
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            // An empty result array, which the system gives for an interrupted request, counts as
            // denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener.onGranted(permission);
            } else {
                listener.onDenied(permission);
            }
            // Cleared before removal so a repeated callback cannot reach the listener a second
            // time.
            listener = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
