package com.tortetro.anysdk.handler;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.AppInviteDialog;
import com.tortetro.joinutil.SnailAnySDKListener;

import snail.fb.share.SnailFBShare;

/**
 * Wraps SnailFBShare. ActivityOnCreate must run first, because FacebookInvite and ActivityOnResult
 * use _callbackManager, which is null until then.
 */
public class NxFacebook {
	private CallbackManager _callbackManager;
	private SnailAnySDKListener snailAnySDKListener;
	
	/**
	 * 函数：getInstance 功能：获得NxFacebook单例类的对象 参数：无 返回值：返回NxFacebook单例类的对象
	 * 
	 * **/
	public static NxFacebook getInstance() {
		return NxFacebookSelf.INSTANCE;
	}

	private static class NxFacebookSelf {
		private static final NxFacebook INSTANCE = new NxFacebook();
	}

	/**
	 * 函数：ActivityOnCreate 功能：Facebook的jar包需要主Activity调用此方法，初始化相应的相应活动 参数：context
	 *     Activity super， _SnailAnySDKListener 回调监听 返回值：无
	 * 
	 * **/
	public void ActivityOnCreate(Activity context,
			SnailAnySDKListener _SnailAnySDKListener) {
		// Each call replaces the previous manager and listener. Results are routed only through
		// the newest manager.
		_callbackManager = CallbackManager.Factory.create();
		snailAnySDKListener = _SnailAnySDKListener;
		SnailFBShare.initFB(context, _callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onError(FacebookException error) {
						// Share result codes sent to the listener: 0 error, 1 success, 2 cancel.
						snailAnySDKListener.OnFacebookShareResult(0);
					}

					@Override
					public void onCancel() {
						snailAnySDKListener.OnFacebookShareResult(2);
					}

					@Override
					public void onSuccess(Sharer.Result result) {

						snailAnySDKListener.OnFacebookShareResult(1);
					}
				});
	}

	/**
	 * 函数：FacebookInvite 功能：Facebook邀请好友 参数：context Activity 上下文对象
	 *     imageFile 类型String 邀请链接 imageURL 类型String 邀请对话框的图片路径
	 * 
	 * **/
	public void FacebookInvite(Activity context, String imageFile,
			String imageURL) {
		// Invite results are consumed here and never reach the listener.
		SnailFBShare.facebookInvlte(context, imageFile, imageURL,
				_callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
					@Override
					public void onSuccess(AppInviteDialog.Result result) {

					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onError(FacebookException error) {

					}
				});

	}

	/**
	 * 函数：FacebookShare 功能：Facebook分享 参数：activity 当前Activity title 类型String 标题
	 * content 类型String 内容 imgURL 类型String 图片地址 contentLink 类型String 分享链接
	 * 
	 * **/
	public void FacebookShare(Activity activity, String title,
			String content, String imgURL, String contentLink) {
		// The activity argument is not passed on.
		SnailFBShare.shareText(title, content, imgURL, contentLink);
	}

	/**
	 * 函数：ActivityOnResult 功能：Facebook的jar包需要主Activity调用此方法，
	 * 用于接受facebook请求数据后相应他的方法调用 参数：requestCode 请求码 resultCode 类型
	 *     resultCode 是否接收到数据 data 类型Intent 返回的数据 返回值：无
	 * 
	 * **/
	public void ActivityOnResult(int requestCode, int resultCode, Intent data) {
		// Must be forwarded from the activity's onActivityResult, or the share and invite
		// callbacks registered on _callbackManager never fire.
		_callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
