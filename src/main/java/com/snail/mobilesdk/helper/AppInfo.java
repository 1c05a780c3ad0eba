/*
 * Exposes app details to SDK callers, mostly by delegating to CommonUtil or MobileSDK. The only
 * local logic is the signing-certificate fingerprint. getFingerPrint fetches the package
 * signatures through PackageManager, digests them with the requested algorithm and renders the
 * digest as uppercase hex through HEX_DIGITS.
 */
package com.snail.mobilesdk.helper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.util.CommonUtil;

import java.security.MessageDigest;

/**
 * 对外提供的SDK一些应用相关信息的获取方法
 */
public class AppInfo {
    public static final String TAG = "AppInfo";

    /**
     * 获取资源的id
     *
     * @param name 资源的名称
     * @param type 资源的类型(引用文件内的名称)
     */
    public static int getResId(String name, String type) {
        return CommonUtil.getResId(name, type);
    }

    /**
     * 获取应用的包名
     */
    public static String getAppPackage() {
        return CommonUtil.getAppPackage();
    }

    /**
     * 获取应用的版本名
     */
    public static String getAppVersion() {
        return CommonUtil.getAppVersion();
    }

    /**
     * 获取应用的版本号
     */
    public static int getAppVersionCode() {
        return CommonUtil.getAppVersionCode();
    }

    /**
     * 获取生命周期id
     */
    public static String getLifeCycleId() {
        return CommonUtil.getLifeCycleId();
    }

    /**
     * 获取应用包签名的MD5指纹
     */
    public static String getMD5FingerPrint() {
        // An MD5 digest is 16 bytes, so the result is 32 hex characters, or null on failure.
        return AppInfo.getFingerPrint("MD5");
    }

    /**
     * 获取应用包签名的SHA1指纹
     */
    public static String getSHA1FingerPrint() {
        return AppInfo.getFingerPrint("SHA1");
    }

    /**
     * 获取应用占用的内存大小
     */
    public static int getCostMemorySize() {
        return CommonUtil.getCostMemorySize();
    }

    /**
     * 获取应用签名的指纹
     *
     * @param algorithm 摘要算法
     */
    private static String getFingerPrint(String algorithm) {
        try {
            PackageManager pm = MobileSDK.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getAppPackage(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;

            // 对全部签名计算摘要，生成指纹字符串
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // All signatures feed one digest in array order, so several signatures yield a single
            // combined fingerprint. A null array gives the digest of empty input.
            if (signs != null) {
                for (Signature signature : signs) {
                    md.update(signature.toByteArray());
                }
            }
            byte[] result = md.digest();
            // Each byte becomes two characters, so the capacity is exactly the output length.
            StringBuilder stringBuilderResult = new StringBuilder(result.length * 2);
            for (int i = 0; i < result.length; i++) {
                // Masking before the unsigned shift keeps the index in the range 0–15. Byte 0xFF
                // is promoted to -1; -1 & 0xF0 is 240, and 240 >>> 4 is 15, so 'F' is appended,
                // then 'F' again for the low nibble, giving "FF".
                stringBuilderResult.append(HEX_DIGITS[(result[i] & 0xF0) >>> 4]);
                stringBuilderResult.append(HEX_DIGITS[(result[i] & 0x0F)]);
            }
            return stringBuilderResult.toString();

        } catch (Exception e) {
            // A missing context, a missing package or an algorithm name MessageDigest rejects all
            // end here and return null.
            LogUtil.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * 判断该次安装是否是升级安装
     */
    public static boolean isUpgradeInstall() {
        return MobileSDK.isUpgradeInstall();
    }

    /**
     * Maps a nibble value from 0 to 15 to its uppercase hex character.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
