package com.cyrorel.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyrorel.os.MyEngine;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 获取硬件支持的工具类 SIM序列号 Mac地址 IMEI号 IMSI号 ... 其他
 *
 */
public class OsUtil {
	
	
	/**
	 * 判断当前手机SDCard是否存在
	 * 
	 * @return boolean true:存在 ，false:不存在
	 */
	public static boolean isExistSDCard() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
	}
	
	/**
	 * 互联网APP存储路径
	 * 
	 * @param toDir
	 * @return String 路径
	 */
	public static String getDirPath(String toDir) {
		
		// Builds root plus separator plus toDir, e.g. "game" gives the root followed by "/game". A
		// null toDir leaves the bare root.
		String dirPath = Environment.getExternalStorageDirectory().getPath();
		if(toDir != null) {
			dirPath = dirPath + File.separator + toDir;
		}
		
		File dirs = new File(dirPath); 
		// Missing directories, parents included, are created before the path is returned.
		if(!dirs.exists()) {
			dirs.mkdirs();
		}
		
		return dirPath;
	}
	
	/**
	 * 设备的MAC地址
	 * 
	 * @return
	 */
	public static String getLocalMac() {
		try {
			Context app = MyEngine.getEngine().getContext();
			WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();

			// A null connection info falls through to the same empty-string return as an
			// exception.
			if (info != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 获取应用版本号
	 * 
	 * @return
	 */
	public static String getAppVersion() {
		String version = "";
		try {
			Context app = MyEngine.getEngine().getContext();
			// Looks up this app's own package. A failed lookup leaves the empty string.
			version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}
	
	
	/**
	 * 获取内网的IP地址
	 * @return
	 */
	public static String getLocalIp() {
			String ipAddress = "127.0.0.1";
			
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();

					if (intf.isLoopback()) {
						continue;
					}

					if (intf.isVirtual()) {
						continue;
					}

					if (!intf.isUp()) {
						continue;
					}

					if (intf.getName().equals("ppp0")) {
						continue;
					}
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						// 如果能获得IPV4的地址，可以直接返回
						if (inetAddress instanceof Inet6Address) {
							continue;
						}

						// The first acceptable address ends both loops immediately.
						ipAddress = inetAddress.getHostAddress();
						return ipAddress;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ipAddress;
	}
	
	/**
	 * 获取手机的SIM卡的系列号
	 * 
	 * @return
	 */
	public static String getSimSerialCode() {
		String serial = "";
		try {
			Context app = MyEngine.getEngine().getContext();
			TelephonyManager telMngr = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
			serial = telMngr.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return serial;
	}

	/**
	 * 获取手机的IMEI号
	 * 
	 * @return
	 */
	public static String getIMEICode() {
		String imeiCode = "";
		try {
			Context app = MyEngine.getEngine().getContext();
			TelephonyManager telMngr = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
			imeiCode = telMngr.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imeiCode;
	}
	
	/**
	 * 获取手机的IMSI号
	 * 
	 * @return
	 */
	public static String getIMSICode() {
		String imsiCode = "";
		try {
			Context app = MyEngine.getEngine().getContext();
			TelephonyManager telMngr = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
			imsiCode = telMngr.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imsiCode;
	}
	
	/**
	 * 获取运营商
	 * @return
	 */
	public static String getProviderName() {
		String providerName = "";
		try {
			Context app = MyEngine.getEngine().getContext();
			TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);  
			String IMSI = telephonyManager.getSubscriberId();
	
			if(!TextUtils.isEmpty(IMSI)) {
				// Maps subscriber ID prefixes to codes: 46000 or 46002 gives "2", 46001 gives "1",
				// 46003 gives "3". Any other prefix, or an empty ID, leaves the empty string.
				if(IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
					providerName = "2";
				} else if(IMSI.startsWith("46001")) {
					providerName = "1";
				} else if(IMSI.startsWith("46003")) {
					providerName = "3";
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return providerName;
	}
	
	
	
	
}
