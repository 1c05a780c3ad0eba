/*
 * Decides which distribution channel the app belongs to from manifest meta-data, then picks,
 * stores and reads back a game language and sets the SDK language from it. Each channel check
 * latches: once it returns true, its static flag stays true for the process, and until then it
 * rereads the meta-data on every call. AutoSelectLanguage writes the stored choice and refreshes
 * b_isFirstRun; setMobileSDKRequestPermissionLanguage, getSelectLanguage and getFirstRuning read
 * that state, so they see the locale-based choice only after it has run.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.snail.mobilesdk.helper.SnailUtil;

/**
 * Channel checks read the SNAIL_CHANNEL_NAME meta-data entry. The chosen language is stored under
 * "selectLanguage" in the "TorteTroLanguage" preferences, which DownLoadObb also reads.
 */
public class ChannelUtils {

	/** 支持的语言 **/
	public static final String LANGUAGE_KOREA = "";
	// 简体
	public static final String LANGUAGE_SIMPLIFIED = "chineses";
	// 繁体
	public static final String LANGUAGE_TRADITIONAL = "chineset";
	// 英语
	public static final String LANGUAGE_ENGLISH = "english";
	// 法语
	public static final String LANGUAGE_FRENCH = "french";
	// 德语
	public static final String LANGUAGE_GERMAN = "german";
	// 西班牙语
	public static final String LANGUAGE_SPANISH = "spain";
	// 葡萄牙语
	public static final String LANGUAGE_PORTUGUESE = "portugal";
	// 土耳其
	public static final String LANGUAGE_TURKISH = "";
	// 俄罗斯
	public static final String LANGUAGE_RUSSIAN = "russian";
	// 泰国
	public static final String LANGUAGE_THAILAND = "thai";
	// 阿拉伯
	public static final String LANGUAGE_ARAB = "arab";

	/** 对应的渠道名字 **/
	// 来自台湾渠道 android_taiwan
	public static final String PLATFORM_ANDROID_TAIWAN = "android_taiwan";

	// 来自台湾的第三方渠道 android_taiwan_third
	public static final String PLATFORM_ANDROID_TAIWANTHIRD = "android_taiwan_third";

	// 来自美国渠道 android_american
	public static final String PLATFORM_ANDROID_AMERICAN = "android_american";

	// 来自美国渠道的Amazon android_amazon
	public static final String PLATFORM_ANDROID_AMAZON = "android_amazon";

	// 是否为海外渠道
	private static boolean b_isOverSea = false;
	/**
	 * Latched results of the channel checks below; they are never reset to false.
	 */
	private static boolean b_isTaiWan = false;
	private static boolean b_isAmerican = false;
	private static boolean b_isAmazon = false;

	/**
	 * Starts true and changes only when AutoSelectLanguage runs on an American or Amazon channel;
	 * on a Taiwan channel it stays true in memory even though the preferences record false.
	 */
	private static boolean b_isFirstRun = true;

	/**
	 * Returns "" when the key is absent, its value is neither String nor Integer, or the lookup
	 * throws, for example when there is no meta-data bundle. An Integer value 3 comes back as "3".
	 */
	public static String getMetaData(Activity activity, String key) {
		String value = "";
		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			Object obj = bundle.get(key);
			if (obj instanceof String) {
				value = (String) obj;
			} else if (obj instanceof Integer) {
				value = obj.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static boolean isOverSea(Activity activity) {
		// Each OR term calls getMetaData again, so an unlatched call can do up to four
		// package-manager lookups.
		if (b_isOverSea || PLATFORM_ANDROID_TAIWAN.equals(getMetaData(activity, "SNAIL_CHANNEL_NAME")) || PLATFORM_ANDROID_TAIWANTHIRD.equals(getMetaData(activity, "SNAIL_CHANNEL_NAME")) || PLATFORM_ANDROID_AMERICAN.equals(getMetaData(activity, "SNAIL_CHANNEL_NAME")) || PLATFORM_ANDROID_AMAZON.equals(getMetaData(activity, "SNAIL_CHANNEL_NAME"))) {
			b_isOverSea = true;
		}
		return b_isOverSea;
	}

	public static boolean isTaiWan(Activity activity) {
		// Both the plain Taiwan channel and its third-party variant count as Taiwan.
		if (b_isTaiWan || PLATFORM_ANDROID_TAIWAN.equals(getMetaData(activity, "SNAIL_CHANNEL_NAME")) || PLATFORM_ANDROID_TAIWANTHIRD.equals(getMetaData(activity, "SNAIL_CHANNEL_NAME"))) {
			b_isTaiWan = true;
		}
		return b_isTaiWan;
	}

	public static boolean isAmerican(Activity activity) {
		if (b_isAmerican || PLATFORM_ANDROID_AMERICAN.equals(getMetaData(activity, "SNAIL_CHANNEL_NAME"))) {
			b_isAmerican = true;
		}
		return b_isAmerican;
	}

	public static boolean isAmazon(Activity activity) {
		if (b_isAmazon || PLATFORM_ANDROID_AMAZON.equals(getMetaData(activity, "SNAIL_CHANNEL_NAME"))) {
			b_isAmazon = true;
		}
		return b_isAmazon;
	}

	/**
	 * Taiwan is checked first and overwrites the stored language with traditional Chinese on every
	 * call. American and Amazon set it only while the stored isFirstRun is still true. Other
	 * channels write nothing.
	 */
	public static void AutoSelectLanguage(Activity activity) {
		if (isOverSea(activity)) {
			SharedPreferences sp = null;
			SharedPreferences.Editor editor = null;
			sp = activity.getSharedPreferences("TorteTroLanguage", Context.MODE_PRIVATE);
			editor = sp.edit();
			if (isTaiWan(activity)) {
				editor.putBoolean("isFirstRun", false);
				editor.putString("selectLanguage", LANGUAGE_TRADITIONAL);
				editor.commit();
			} else if (isAmerican(activity) || isAmazon(activity)) {
				b_isFirstRun = sp.getBoolean("isFirstRun", true);
				if (b_isFirstRun) {
					String selectLanguage = LANGUAGE_ENGLISH;
					// Maps the device locale language: "zh" gives simplified, "fr" French, "de"
					// German and "th" Thai; anything else, for example "es", stays English.
					String language = activity.getResources().getConfiguration().locale.getLanguage();
					if (language.equals("zh")) {
						selectLanguage = LANGUAGE_SIMPLIFIED;
					} else if (language.equals("fr")) {
						selectLanguage = LANGUAGE_FRENCH;
					} else if (language.equals("de")) {
						selectLanguage = LANGUAGE_GERMAN;
					} else if (language.equals("th")) {
						selectLanguage = LANGUAGE_THAILAND;
					}

					// Storing isFirstRun false stops later calls from overriding a language the
					// player picked afterwards.
					editor.putBoolean("isFirstRun", false);
					editor.putString("selectLanguage", selectLanguage);
					editor.commit();
				}
			}
		}
	}

	/**
	 * 设置SDK选择语言
	 * 
	 * @param activity
	 */
	public static void setMobileSDKLanguage(Activity activity) {
		// Taiwan gets "zh_TW" and American or Amazon get "en"; any other channel leaves the SDK
		// language unchanged.
		if (isTaiWan(activity)) {
			SnailUtil.setSelectedLanguage("zh_TW");
		} else if (isAmerican(activity) || isAmazon(activity)) {
			SnailUtil.setSelectedLanguage("en");
		}
	}

	/**
	 * 设置SDK权限的选择语言
	 * 
	 * @param activity
	 */
	public static void setMobileSDKRequestPermissionLanguage(Activity activity) {
		// Maps the stored name back to an SDK code, for example "french" to "fr"; any other stored
		// value, traditional Chinese included, falls back to "en".
		if (isAmerican(activity) || isAmazon(activity)) {
			SharedPreferences sp = null;
			String selectLanguage = LANGUAGE_ENGLISH;
			sp = activity.getSharedPreferences("TorteTroLanguage", Context.MODE_PRIVATE);
			selectLanguage = sp.getString("selectLanguage", LANGUAGE_ENGLISH);
			String saveLanguage = "en";
			if (LANGUAGE_SIMPLIFIED.equals(selectLanguage)) {
				saveLanguage = "zh_CN";
			} else if (LANGUAGE_FRENCH.equals(selectLanguage)) {
				saveLanguage = "fr";
			} else if (LANGUAGE_GERMAN.equals(selectLanguage)) {
				saveLanguage = "de";
			} else if (LANGUAGE_THAILAND.equals(selectLanguage)) {
				saveLanguage = "th";
			}
			SnailUtil.setSelectedLanguage(saveLanguage);
		}
	}

	/** 获取选择的语言 **/
	public static String getSelectLanguage(Activity activity) {

		// A null activity or a missing preference both yield English.
		String selectLanguage = LANGUAGE_ENGLISH;

		if (activity != null) {
			SharedPreferences sp = null;

			sp = activity.getSharedPreferences("TorteTroLanguage", Context.MODE_PRIVATE);
			selectLanguage = sp.getString("selectLanguage", LANGUAGE_ENGLISH);
		}

		return selectLanguage;

	}

	/** 设置选择的语言 **/
	public static void setSelectLanguage(Activity activity, String language) {
		SharedPreferences sp = null;
		SharedPreferences.Editor editor = null;

		// With a null activity nothing is stored, but the attempt is still logged.
		if (activity != null) {
			sp = activity.getSharedPreferences("TorteTroLanguage", Context.MODE_PRIVATE);
			editor = sp.edit();
			editor.putString("selectLanguage", language);
			editor.commit();
		}
		Log.d("Language", "setSelectLanguage" + language);
	}

	/** 将要首次进入游戏 **/
	public static boolean getFirstRuning(Activity activity) {
		// The activity argument is ignored; the value comes only from the static flag.
		return b_isFirstRun;
	}

}
