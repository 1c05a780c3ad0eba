/*
 * Implements the game-system calls that native game code reaches through IGameSystem, packing
 * query answers into a CVarList and acting on the game activity taken from PlatFromDefine. Exit
 * requests either kill the process at once or go through the platform SDK or a confirmation
 * dialog, whose buttons clear a shared static flag. Clipboard reading picks between the legacy and
 * the ClipData clipboard APIs by SDK level. Other queries return integers taken from a flag or a
 * meta value.
 */
package com.sdk.handle;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Build;
import android.text.ClipboardManager;

import com.android.gl2jni.GL2JNIActivity;
import com.gdmap.CameraSupport;
import com.sdk.define.MetaDefine;
import com.sdk.define.PlatFromDefine;
import com.sdk.define.ShowUsercenterFormGame;
import com.sdk.jni.NxJNIManager;
import com.sdk.modules.IGameSystem;
import com.sdk.utils.CVarList;
import com.sdk.utils.SDCardScanner;
import com.sdk.utils.WebManager;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;
import com.tortetro.anysdk.handler.NxPlatform;
import com.tortetro.joinutil.SnailAnySDKUser;

import java.io.FileWriter;
import java.io.IOException;

public class NxGameSystem implements IGameSystem {

	private static final Logger LOGGER = LoggerFactory.getLogger(NxGameSystem.class);

	private NxJNIManager _jni;
	/**
	 * Static, so every instance sees whether an exit dialog is already open; it is set after
	 * show() and cleared by either button, which keeps repeated exit requests from stacking
	 * dialogs.
	 */
	private static boolean _dialogIsShow = false;

	public NxGameSystem() {
		this._jni = NxJNIManager.getInstance();
	}

	/**
	 * 游戏退出
	 *
	 */
	@Override
	public void onExitApp(int type) {
		// Type 0 exits at once: it writes the marker file so.tmp under the disk directory, then
		// finishes the activity and kills the process; a write failure is only printed and the
		// exit still happens.
		if(type == 0) {
			try {
				FileWriter tFW = new FileWriter(SDCardScanner.getDiskDir() + "so.tmp");
				tFW.write("TAG");
				tFW.flush();
				tFW.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			PlatFromDefine.getmGameActivity().finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}else {
			doExitGame();
		}
	}

	private void doExitGame() {
		GL2JNIActivity tGameActivity = PlatFromDefine.getmGameActivity();
		// When the user logged in through the platform, the SDK's own exit flow is used instead of
		// the local dialog.
		if (PlatFromDefine.getIsLoginByPlatForm()) {
			SnailAnySDKUser.getInstance().callExitGameFunction(tGameActivity);
		} else {
			if(!_dialogIsShow) {
				AlertDialog.Builder builder = new AlertDialog.Builder(tGameActivity);
				// Not cancelable, so the back key cannot close the dialog without going through a
				// button that clears _dialogIsShow; otherwise the flag could stay true and block
				// every later dialog.
				builder.setMessage("确定退出游戏").setCancelable(false).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								PlatFromDefine.getmGameActivity().finish();
								_dialogIsShow = false;
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								_dialogIsShow = false;
							}
						});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				_dialogIsShow = true;

			}
		}
	}

	/**
	 * 测试崩溃
	 */
	@Override
	public void onGMCrash() {
		LOGGER.debug("测试崩溃");
		// Throws Error rather than an Exception, so catch (Exception) blocks do not stop it.
		throw new Error("测试崩溃");
	}

	
	
	/**用户中心是否打开*/
	@Override
	public CVarList invokeGameUserCentenrIsEnabled() {
		CVarList res = new CVarList();
		//查看用户中心开关是否打开
		if(PlatFromDefine.getMeta(MetaDefine.IS_SHOW_USERCENTER_FORM_GAME).equals("true")){
			res.addInt(ShowUsercenterFormGame.USER_CENTER_BTN_SHOW.ordinal());
		}else{
			res.addInt(ShowUsercenterFormGame.USER_CENTER_BTN_HIDE.ordinal());
		}
		return res;
	}
	/**
	 * 游戏公告地址显示，此处不做处理
	 * @param desPage  目标页面的URL字符串
	 */
	@Override
	public void onGameBulletinBoard(String desPage) {
	}

	/**
	 * 开启内嵌网页交互界面
	 *
	 * @param url
	 *            目标页面的URL字符串
	 * @param align
	 *            界面显示方向
	 * @param heightRate
	 *            窗口高占屏幕高度的比例
	 * @param aspect
	 *            窗口比例
	 */
	@Override
	public void onShowHtmlPanel(String url, double align, float heightRate, float aspect) {
		// The double align is truncated to int, so 1.9 becomes 1.
		WebManager.showWebPage(PlatFromDefine.getmGameActivity(), url, (int) align, 0, 0, heightRate, aspect);
	}
	
	@Override
	public void onGooglePushRequest() {
		CVarList res = new CVarList();
			
	}
	
	
	/**从游戏过来的文本*/
	@Override
	public void setPastContent(String content) {
	
		
	}
	
	/**获取粘贴文本信息*/
	@Override
	public CVarList getPastContent() {
		
		GL2JNIActivity activity = PlatFromDefine.getmGameActivity();
		CVarList res = new CVarList();
		if(activity == null) {
			// Even with no activity an empty string is added, so the caller gets one string entry
			// in both branches.
			res.addString("");
		}else {
			
			String pastText = "";
			// Below API 11 the text clipboard API is used, from 11 on the ClipData API; in both
			// branches any exception is printed and leaves pastText as the empty string.
			if (Build.VERSION.SDK_INT < 11) {
				try {
					ClipboardManager clm = (ClipboardManager)PlatFromDefine.getClipboardMgr();
					if(clm.hasText()){
						CharSequence cqText = clm.getText();
						pastText = cqText.toString();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				 try {
	                    android.content.ClipboardManager clm = (android.content.ClipboardManager)PlatFromDefine.getClipboardMgr();
	                    // Only plain-text clips are read, and only their first item; an item
	                    // without text gives the empty string.
	                    if (clm.getPrimaryClipDescription().hasMimeType("text/plain")) {
	                        ClipData.Item item = clm.getPrimaryClip().getItemAt(0);
	                        if (item != null) {
	                            if (item.getText() != null) {
	                            	pastText = item.getText().toString();
	                            } else {
	                            	pastText = "";
	                            }
	                        }
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
			}
			res.addString(pastText);
		}
		return res;
	}
	
	
	/**是否可以使用相机*/
	@Override
	public CVarList canUseCamera() {
		
		CVarList res = new CVarList();
		boolean canUse = CameraSupport.canUseCamera();
		// Encodes the camera check as 1 for usable and 0 for not.
		if(canUse) {
			res.addInt(1);
		}else {
			res.addInt(0);
		}
		
		return res;
	
	}
	
	/**外界获取anysdk平台账号调用函数*/
	@Override
	public CVarList onGetPlatAccount() {

		CVarList res = new CVarList();
		res.addString(NxPlatform.getInstance().getPlatformAccount());
		return res;
	}

	/**
	 * 运行中是否包含敏感的app
	 */
	@Override
	public CVarList invokeCheckRunningIllegalApp() {
		CVarList res = new CVarList();
		// Adds 0 on every call.
		res.addInt(0);
		return res;
	}
}
