/*
 * Static holder for the base context, the game activity, a clipboard service handle and a
 * temporary server id, with helpers that read manifest metadata by enum name. Init must run before
 * anything that uses the context. getPackageName dereferences the context directly, while getMeta
 * returns "" when the context is null.
 */
package com.sdk.define;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.gl2jni.GL2JNIActivity;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

public class PlatFromDefine {

	private static final Logger LOGGER = LoggerFactory.getLogger(PlatFromDefine.class);

	public static final String ANDROID_SO_TAG_FILE = "so.tmp";

	private static Context _gameBaseContext = null;
	private static GL2JNIActivity _gameActivity = null;
	private static String _packageName = null;

	private static LogConfig _logConfig = new LogConfig();

	private static boolean _platformIsdebug = false;
	private static boolean _suBaoSDKIsOpend = false;

	private static String strTempServerID = "";

	private static Object m_clipboardMgr = null;

	public static void Init(Context context)
	{
		_gameBaseContext = context;
		// The clipboard service is fetched once here and handed out untyped through
		// getClipboardMgr.
		m_clipboardMgr = context.getSystemService(Context.CLIPBOARD_SERVICE);
	}


	public static Context getContext()
	{
		return _gameBaseContext;
	}

	public static String getStrTempServerID() {
		return strTempServerID;
	}

	public static void setStrTempServerID(String strTempServerID) {
		PlatFromDefine.strTempServerID = strTempServerID;
	}

	public static GL2JNIActivity getmGameActivity() {
		return _gameActivity;
	}

	public static void setmGameActivity(GL2JNIActivity mGameActivity) {
		_gameActivity = mGameActivity;
	}

	public static String getPackageName() {
		return PlatFromDefine.getContext().getApplicationInfo().packageName;
	}

	public static boolean getIsLoginByPlatForm() {
		String tChannelName = PlatFromDefine.getMeta(MetaDefine.SNAIL_CHANNEL_NAME);
		// "official" gives false and any other name gives true. Since getMeta turns an empty name
		// into "official", an empty result occurs only when no context is set.
		return tChannelName != null && !tChannelName.isEmpty() && !"official".equals(tChannelName);
	}

	public String get_packageName() { return _packageName; }

	public static LogConfig getLogConfig()
	{
		return  _logConfig;
	}

	public static String getMeta(MetaDefine id) {

		String tRet = "";
		try {
			Context context = PlatFromDefine.getContext();
			if (context != null) {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (null != ai && null != ai.metaData) {
					// The enum constant's name is the metadata key; for example,
					// SNAIL_CHANNEL_NAME looks up "SNAIL_CHANNEL_NAME".
					final Object _v = ai.metaData.get(id.name());
					if (_v instanceof String) {
						tRet = (String) _v;
					} else if (_v instanceof Integer) {
						tRet = _v.toString();
					} else if (_v instanceof Boolean) {
						// Boolean true becomes "true"; values of any other type leave the result
						// as "".
						tRet = String.valueOf(_v);
					}
				}
				// Only the channel name gets a default, and it applies whether the key is absent
				// or the bundle is missing.
				if (id == MetaDefine.SNAIL_CHANNEL_NAME) {
					// load default value
					if (tRet == null || tRet.isEmpty()) {
						tRet = "official";
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// After this exception the result stays "", so the "official" default is skipped even
			// for the channel name.
			LOGGER.error(e, "getMeta error.");
		}

		return tRet;
	}

	public static Object getClipboardMgr()
	{
		return m_clipboardMgr;
	}
}
