/*
 * Bridges Java and a native project through GL2JNILib. Outgoing messages go out as an enum ordinal
 * plus a CVarList encoded to bytes, and incoming calls arrive as an int id plus bytes. Synchronous
 * calls are decoded and dispatched on the calling thread, and their CVarList result is encoded
 * back. Asynchronous calls are wrapped in a Message, replayed on the Looper given to
 * InitJniHandler, then routed to the registered game-system or platform module. InitJniHandler
 * must run before any asynchronous call, and modules must be registered before the calls that use
 * them, or the resulting NullPointerException is only logged.
 */
package com.sdk.jni;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.gl2jni.GL2JNILib;
import com.sdk.modules.IGameSystem;
import com.sdk.modules.IPlatForm;
import com.sdk.utils.CVarList;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.lang.reflect.Field;

public class NxJNIManager {
	/**
	 * Bundle key under which receiveAsynchronousCall stores the raw bytes and handleMessage reads
	 * them back; both sides must use this same key.
	 */
	private static final String ANDROID_MESSAGE_PARAMS_KEY = "ParamsOfMessage";
	private final static String TAG = "NxJNIManager";
	private static final Logger LOGGER = LoggerFactory.getLogger(NxJNIManager.class);

	private Handler _JNIHandler;

	private IGameSystem _gameSystem;
	private IPlatForm _plafForm;

	/**
	 * Holder class: the JVM initializes it, and so creates INSTANCE, only when getInstance first
	 * touches it, giving lazy one-time construction.
	 */
	private static class JNIManagerSelf {
		private static final NxJNIManager INSTANCE = new NxJNIManager();
	}

	public static NxJNIManager getInstance() {
		return JNIManagerSelf.INSTANCE;
	}

	/**
	 * 给C++发消息
	 */
	public boolean CallCProject(AndroidToCProject msgID, CVarList parems) {
		boolean res = true;
		try {
			// The id sent is the enum ordinal, so the native side depends on the declaration order
			// of AndroidToCProject; reordering constants changes the ids. Only an Exception from
			// encoding or the native call makes this return false.
			GL2JNILib.MessageFromAndroidProject(msgID.ordinal(), CVarList.encodeByteArray(parems));
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error(e, "CallCProject error.");
			res = false;
		}
		return res;
	}

	public void InitJniHandler(Looper looper) {
		// Only the first call creates the handler; later calls with a different Looper are
		// ignored.
		if (_JNIHandler == null) {
			_JNIHandler = new Handler(looper) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Bundle msgParams = msg.getData();
					try {
						// msg.what holds the callID from receiveAsynchronousCall, mapped back to
						// an enum by ordinal; an id outside the range throws, is caught below, and
						// the message is dropped.
						CProjectToAndroid msgID = CProjectToAndroid.values()[msg.what];
						CVarList msgParems = CVarList.decodeByteArray(msgParams.getByteArray(ANDROID_MESSAGE_PARAMS_KEY));
						dispatchJNIAsynchronousCall(msgID, msgParems);
					} catch (Exception e) {
						LOGGER.error(e, "JIN handleMessage error");
					}
				}
			};
		}
	}

	/**
	 *
	 * @param module
	 *            必须是JNI的基类
	 */
	public void addJNIModule(IGameSystem module) {
		// First registration wins; a later call with another module leaves the first in place.
		if (_gameSystem == null)
			_gameSystem = module;
	}

	/**
	 *
	 * @param module
	 *            必须是JNI的基类
	 */
	public void addJNIModule(IPlatForm module) {
		if (_plafForm == null)
			_plafForm = module;
	}

	/**
	 * Scans all fields this class declares, static constants included, and returns the first value
	 * whose runtime class equals module exactly. A supertype or interface never matches: passing
	 * IPlatForm.class finds nothing, only the implementation class does. Returns null when nothing
	 * matches.
	 */
	public Object getJNIModule(Class<?> module) {
		Object res = null;
		Field[] tFileds = this.getClass().getDeclaredFields();
		int tSize = tFileds.length;
		for (int i = 0; i < tSize; i++) {
			// Needed because every field here is private.
			tFileds[i].setAccessible(true);
			try
			{
				res = tFileds[i].get(this);
				// 尚未设置的字段为null，跳过
				if (res != null && module.equals(res.getClass())) {
					return res;
				}
			} catch (IllegalAccessException e) {
				LOGGER.error(e, "getJNIModule error -> 反射失效");
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				LOGGER.error(e, "getJNIModule error -> 反射失效");
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns null when callID is out of range or the decoding or encoding throws. An id with no
	 * case, or an unregistered _gameSystem, yields an encoded empty CVarList instead.
	 */
	public Object receiveSynchronousCall(int callID, byte[] callStream) {
		Object res = null;
		try {
			CProjectInvokeMessage tInvokeID = CProjectInvokeMessage.values()[callID];
			CVarList tInvokeParems = CVarList.decodeByteArray(callStream);
			CVarList tRes = dispatchJNISynchronousCall(tInvokeID, tInvokeParems);
			try {
				res = CVarList.encodeByteArray(tRes);
			} catch (Exception e) {
				LOGGER.error(e,"receiveSynchronousCall error -> 参数编码失败：");
			}

		} catch (Exception e) {
			LOGGER.error(e, "JIN invokeMenthod error");
		}
		return res;
	}

	/**
	 * True means only that the message was queued. Decoding of callStream happens later on the
	 * handler's thread, so failures there are only logged. Returns false when InitJniHandler has
	 * not run.
	 */
	public boolean receiveAsynchronousCall(int callID, byte[] callStream) {
		boolean res = false;
		if (_JNIHandler == null) {
			LOGGER.error("receiveAsynchronousCall error.Is not InitJniHandler");
		} else {
			try {
				Bundle msgParams = new Bundle();
				msgParams.putByteArray(ANDROID_MESSAGE_PARAMS_KEY, callStream);
				Message msg = Message.obtain();
				msg.what = callID;
				msg.setData(msgParams);
				_JNIHandler.sendMessage(msg);
				res = true;
			} catch (Exception e) {
				LOGGER.error(e, "receiveAsynchronousCall error.sendMessage error.");
			}
		}
		return res;
	}

	private CVarList dispatchJNISynchronousCall(CProjectInvokeMessage msgID, CVarList msgParems) {
		// Starts as an empty list so that the default case and a caught NullPointerException still
		// return a non-null value.
		CVarList res = new CVarList();
		try {
			switch (msgID) {
				case PLATFORM_SYNC_CALL_ANDROID_ENUMPROCESSES:
					res = _gameSystem.invokeCheckRunningIllegalApp();
					break;
				case PLATFORM_SYNC_CALL_GET_PASTEPAD_CONTENT:
					res = _gameSystem.getPastContent();
					break;
				case PLATFORM_SYNC_CALL_GET_CAN_USE_CAMERA:
					res = _gameSystem.canUseCamera();
					break;
				case PLATFORM_SYNC_CALL_ACCOUNT:
					res = _gameSystem.onGetPlatAccount();
					break;
				default:
					break;
			}

		} catch (NullPointerException e) {
			// Only NullPointerException is caught here, for example when _gameSystem was never
			// registered; other exceptions reach the outer catch in receiveSynchronousCall.
			LOGGER.error(e, "dispatchJNISynchronousCall error.");
		}
		return res;
	}

	/**
	 * Runs on the handler's Looper thread. Each case reads its arguments from msgParems by
	 * position, so the native sender must supply values in exactly this order and type.
	 */
	private void dispatchJNIAsynchronousCall(CProjectToAndroid msgID, CVarList msgParems) {
		try {
			switch (msgID) {
				case PLATFORM_FUNC_ANDROID_SIMULATED_CRASH:
					_gameSystem.onGMCrash();
					break;
				case PLATFORM_FUNC_ENTER_USER_CENTER:
					_plafForm.onEnterPlatFormUserCenter();
					break;
				case PLATFORM_FUNC_EXITAPPLICATION:
					_gameSystem.onExitApp(msgParems.getInt(0));
					break;
				case PLATFORM_FUNC_LOGIN:
					_plafForm.onLoginPlatForm();
					break;
				case PLATFORM_FUNC_LOGOUT:
					_plafForm.onLogoutPlatForm();
					break;
				case PLATFORM_FUNC_PAY:
					// Fourteen positional arguments: elements 2 and 3 are read as ints, and all
					// the others as strings.
					_plafForm.onPayOrder(msgParems.getString(0), msgParems.getString(1), msgParems.getInt(2),
							msgParems.getInt(3), msgParems.getString(4), msgParems.getString(5),
							msgParems.getString(6), msgParems.getString(7), msgParems.getString(8),
							msgParems.getString(9), msgParems.getString(10), msgParems.getString(11),
							msgParems.getString(12), msgParems.getString(13));
					break;
				case PLATFORM_FUNC_SWITCHACCOUNT:
					_plafForm.onSwitchAccount();
					break;
				case PLATFORM_FUNC_TRACE_ORDER_REQUEST:
					_plafForm.onCreateOrderWithPlatForm(msgParems.getString(0), msgParems.getString(1),
							msgParems.getString(2), msgParems.getString(3), msgParems.getString(4));
					break;
				case PLATFORM_FUNC_CAMERA_CAPTURE:
					_plafForm.onOpenCamera(msgParems.getInt(0));
					break;
				case PLATFORM_FUNC_GOOGLE_REQUEST_LON_LAT:
					_plafForm.startLocate(msgParems.getInt(0));
					break;
				case PLATFORM_FUNC_GOOGLE_REQUEST_MAP_DATA:
					_plafForm.getLoactionMapByte(msgParems.getInt(0),msgParems.getInt(1),msgParems.getInt(2),msgParems.getInt(3));
					break;
				case PLATFORM_FUNC_GOOGLE_REQUEST_MAP_DATA_BY_LON_LAT:
					_plafForm.getFormGameLoactionMapByte(msgParems.getInt(0),msgParems.getInt(1),msgParems.getInt(2),msgParems.getInt(3),msgParems.getFloat(4),msgParems.getFloat(5));
					break;
				case PLATFORM_FUNC_GOOGLE_SHOW_ACHIEVEMENT:
					_plafForm.googleShowAchievement();
					break;
				case PLATFORM_FUNC_GOOGLE_QUIT_GAME:
					// Reuses onExitApp with the fixed argument 1 instead of reading msgParems.
					_gameSystem.onExitApp(1);
					break;
				case PLATFORM_FUNC_IOS_GAMECENTER_REPORT_ACHIEVMENT:
					_plafForm.googleReportAchievement(msgParems.getString(0));
					break;
				case PLATFORM_FUNC_IRONSOURCE_PLACEMENTNAME:
					_plafForm.setIronSourcePlacementName(msgParems.getString(0));
					break;
				case PLATFORM_FUNC_UPGRADE_ACCOUNT_INFO:
					_plafForm.upgradeAccountInfo();

					break;
				case PLATFORM_FUNC_FACEBOOK_LIKE:
					_plafForm.openWebUrl(msgParems.getString(0));
					break;
				case PLATFORM_FUNC_FACEBOOK_SHARE:
					// The third and fourth arguments are taken from elements 3 and 2, in that
					// order, not from elements 2 and 3.
					_plafForm.facebookShare(msgParems.getString(0),msgParems.getString(1),msgParems.getString(3),msgParems.getString(2));
					break;
				case PLATFORM_FUNC_SET_GYROSCOPE_STATE:
					_plafForm.setGyroState(msgParems.getInt(0));
					break;
				case PLATFORM_FUNC_SEND_ROTATE_STATE:
					_plafForm.setOrientaion(msgParems.getInt(0));
					break;
				case PLATFORM_FUNC_SET_HARDER_WARE:
					_plafForm.setHardWare(msgParems.getInt(0),msgParems.getString(1),msgParems.getString(2));
					break;
				case PLATFORM_FUNC_UPLOAD_PICTURE_HEADER:
					_plafForm.upLoadPicHead(msgParems.getInt(0),msgParems.getInt(1),msgParems.getInt(2),msgParems.getString(3),msgParems.getString(4));
					break;
				case PLATFORM_FUNC_DOWNLOAD_PICTURE_HEADER:
					_plafForm.downLoadPicHead(msgParems.getString(0),msgParems.getString(1));
					break;
				case PLATFORM_FUNC_CHECK_APP_UPDATE:
					_plafForm.checkAppUpdate(msgParems.getString(0));
					break;
				case PLATFORM_FUNC_START_DOWNLOAD_APP:
					_plafForm.startDownLoadApp();
					break;
				case PLATFORM_FUNC_SAVE_ACCOUNT_INFO:
					_plafForm.callSaveRollInfo();
					break;
				case PLATFORM_FUNC_PUT_PAST_PAD_STR:
					_plafForm.putPastPadString(msgParems.getString(0));
					break;
				case PLATFORM_FUNC_SELECT_LANGUAGE:
					_plafForm.getLanguage(msgParems.getString(0));
					break;

				default:
					break;
			}
		} catch (NullPointerException e) {
			// Only NullPointerException is caught here; other exceptions propagate to the catch in
			// handleMessage.
			LOGGER.error(e, "dispatchJNIAsynchronousCall error.");
		}
	}

}
