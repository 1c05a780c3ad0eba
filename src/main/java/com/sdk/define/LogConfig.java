/*
 * Keeps process-wide static settings: channel and media ids from manifest metadata; upload URLs
 * and a size limit from config.ini in the disk directory; an account; a GL config string; a
 * storage path. LoadConfig fills the metadata values first and then lets non-empty ini entries
 * override the defaults. The getters return whatever the statics hold at that moment. getCpuInfo
 * separately parses the first two lines of /proc/cpuinfo.
 */
package com.sdk.define;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.sdk.utils.IniReader;
import com.sdk.utils.SDCardScanner;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class LogConfig {

	private static final Logger LOGGER = LoggerFactory.getLogger(LogConfig.class);

	private static String CollectFileUrl = "http://crashlogs.example/crashlogs";
	private static String DataCollectFile = "http://collect.example/actionimp.json";
	private static long MaxFileSize = 50;



	private static String APPLICATION_CHANNEL_ID_PROPERTY = "SNAIL_CHANNEL_ID";
	private static String APPLICATION__CHANNEL_NAME_PROPERTY = "SNAIL_CHANNEL_NAME";
	private static String APPLICATION__MEDIA_ID_PROPERTY = "media_id";

	/**
	 * Null means not loaded yet. loadDefaultsFromMetadata fills each of these only while it is
	 * null, so later calls keep the first values.
	 */
	private static String ChannelID = null;
	private static String ChannelName = null;
	private static String MediaID = null;

	private static int GameID = 100;
	private static String Account = "";

	private static String GLConfig = "";
	private static String smStrConfigPath = "";
	
	public static void LoadConfig(Context context)
	{

		// Metadata is read before the ini file, so channel values are set even when config.ini
		// cannot be opened and the method returns early.
		loadDefaultsFromMetadata(context);

		IniReader config;
		try {
			config = new IniReader(context, SDCardScanner.getDiskDir()+"config.ini", false);
		} catch (IOException e) {
			// On a failed read, the URLs and the size limit keep their built-in defaults.
			return;
		}

		// A missing or empty key leaves the current value untouched; this applies to all three
		// keys.
		String DataCollect = config.getValue("DataCollect", "url");
		if (DataCollect != null && !DataCollect.isEmpty()) {
			DataCollectFile = DataCollect;
		}
		String nResourceSize = config.getValue("ResourceSize", "value");
		if (nResourceSize != null && !nResourceSize.isEmpty()) {
			// Non-numeric text makes Long.valueOf throw NumberFormatException, and it propagates
			// out of LoadConfig.
			MaxFileSize = Long.valueOf(nResourceSize);
		}
		String CollectUrl = config.getValue("dump_config", "url");

		if (CollectUrl != null && !CollectUrl.isEmpty()) {
			CollectFileUrl = CollectUrl;
		}
	}

	static void loadDefaultsFromMetadata(Context context) {
		if (context != null) {
			ApplicationInfo ai;
			try {
				ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (null != ai && null != ai.metaData) {
					// load ChannelID if not set
					if (ChannelID == null) {
						final Object v = ai.metaData.get(APPLICATION_CHANNEL_ID_PROPERTY);
						// Numeric meta-data values come back as Integer. For example, 123 is
						// stored as "123"; an absent key gives "".
						if (v instanceof String) {
							ChannelID = (String) v;
						} else if (v instanceof Integer) {
							ChannelID = v.toString();
						}
						if (ChannelID == null) {
							ChannelID = "";
						}
					}
					// load MediaID if not set
					if (MediaID == null) {
						final Object v = ai.metaData.get(APPLICATION__MEDIA_ID_PROPERTY);
						if (v instanceof String) {
							MediaID = (String) v;
						} else if (v instanceof Integer) {
							MediaID = v.toString();
						}
						if (MediaID == null) {
							MediaID = "0";
						}
					}

					if (ChannelName == null) {
						// Bundle.getString returns null for a non-string value, so a numeric
						// channel name also falls back to "official".
						ChannelName = ai.metaData.getString(APPLICATION__CHANNEL_NAME_PROPERTY);
						if (ChannelName == null || ChannelName.isEmpty()) {
							ChannelName = "official";
						}
					}
				}
				else
				{
					// With no metadata bundle, all three values are overwritten with fixed
					// fallbacks, even ones that were already set.
					ChannelID = "630";
					ChannelName = "official";
					MediaID = "0";
				}
			} catch (PackageManager.NameNotFoundException e) {
				// ignore
			}
		}
	}

	public static long getMaxFileSize()
	{
		return MaxFileSize;
	}

	public static String getCollectUrl() {
		return CollectFileUrl;
	}


	public static String getDataCollectFile() {
		return DataCollectFile;
	}

	public static String getChannelID()
	{
		return ChannelID;
	}

	public static String getChannelName()
	{
		return ChannelName;
	}

	public static String getMediaID() {return MediaID;}

	public static int getGameID()
	{
		return  GameID;
	}

	public static String getAccount()
	{
		return Account;
	}

	public static void setAccount(String strAcount)
	{
		// Null is stored as "", so getAccount never returns null.
		Account = strAcount==null?"":strAcount;
	}

	public static void SetGLConfig(String strGLConfig)
	{
		if(strGLConfig == null || strGLConfig.isEmpty())
		{
			// Null or empty input becomes "official", which matches the channel fallback used
			// elsewhere.
			GLConfig = "official";
		}
		else
		{
			GLConfig = strGLConfig;
		}
		Log.e("fm", "GLConfig==:" + GLConfig);
	}

	public static String GetGLConfig()
	{
		return GLConfig;
	}

	/**
	 * This reads ChannelName, so it should run after loadDefaultsFromMetadata. For example,
	 * storage at "/sdcard" with no channel name gives "/sdcard/TorteTro/official/". Unmounted
	 * storage drops the prefix.
	 */
	public static void SetConfigPath()
	{
		String strSDCardPath = "";
		boolean hassd = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(hassd)
			strSDCardPath = Environment.getExternalStorageDirectory().toString();
		String strChannel = null;
		if(ChannelName==null || ChannelName.isEmpty())
			strChannel = "official";
		else
			strChannel = ChannelName;
		smStrConfigPath =  strSDCardPath + "/TorteTro/" + strChannel + "/";
	}

	public static String GetConfigPath()
	{
		return  smStrConfigPath;
	}

	public static String[] getCpuInfo()
	{
		String cpuInfoPath = "/proc/cpuinfo";
		// Index 0 collects the model and index 1 the frequency; both stay "" if reading fails
		// before they are filled.
		String[] cpuInfo = {"",""};  //1-cpu型号  //2-cpu频率
		String[] arrayOfString;
		try {
			FileReader fileReader = new FileReader(cpuInfoPath);
			BufferedReader localBufferedReader = new BufferedReader(fileReader, 8192);
			// Splitting on whitespace and starting at token 2 drops the label and the colon. For
			// example, "Processor : ARMv7 rev 1" yields "ARMv7 rev 1 " with a trailing space.
			arrayOfString = localBufferedReader.readLine().split("\\s+");
			for (int i = 2; i < arrayOfString.length; i++) {
				cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
			}
			arrayOfString = localBufferedReader.readLine().split("\\s+");
			// Only the third token of the second line is taken as the frequency.
			cpuInfo[1] += arrayOfString[2];
			localBufferedReader.close();
		} catch (IOException e) {
			Log.e("TAG", e.getMessage(), e);
		}
		Log.d("TAG", "cpu : " + cpuInfo[0] + " ,  cpu pinlv: " + cpuInfo[1]);
		return cpuInfo;
	}
}
