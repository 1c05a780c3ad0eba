package com.sdk.jni;

/**
 * c调用java的函数返回值
 */
public enum CProjectInvokeMessage 
{
	/**
	 * 获得当前应用版本号
	 */
	PLATFORM_SYNC_CALL_GET_APP_VER,
	/**
	 * 获得写入路径
	 */
	PLATFORM_SYNC_CALL_GET_WRITABLE_PATH,
	/**
	 * 获取电池电量
	 */
	PLATFORM_SYNC_CALL_GET_BATTERY_LEVEL,
	/**
	 * 获取所有的语音登录用户
	 */
	PLATFORM_SYNC_CALL_GET_VOICE_LOGIN_USER,
	/**
	 * 获得所有消息列表
	 */
	PLATFORM_SYNC_CALL_GET_MSG_LIST,
	/**
	 * 是否在此房间中
	 */
	PLATFORM_SYNC_CALL_IS_IN_THIS_ROOM,
	/**
	 * 语音消息是否已经下载
	 */
	PLATFORM_SYNC_CALL_MSG_DID_DOWNLOAD,
	/**
	 * 三方账户信息
	 */
	PLATFORM_SYNC_CALL_THIRDPARTYACCOUNTINFO,
	/**
	 * 遍历进程
	 */
	PLATFORM_SYNC_CALL_ANDROID_ENUMPROCESSES,
	/**
	 * 上传dump log文件
	 */
	PLATFORM_SYNC_CALL_UPLOAD_DUMP_LOG_FILE,
	/**
	 * 是否支持语音
	 */
	PLATFORM_SYNC_CALL_ANDROID_CHECK_VOICE_SUPPORT,
	/**
	 * 控制开始检查内存
	 */
	PLATFORM_SYNC_CALL_START_CHECK_MEMORY,
	/**
	 * 查看是否在录音
	 */
	PLATFORM_SYNC_CALL_IS_RECORDING,
	/**
	 * 获取粘贴板内容
	 */
	PLATFORM_SYNC_CALL_GET_PASTEPAD_CONTENT,
	/**
	 * 查看是否可以使用相机
	 */
	PLATFORM_SYNC_CALL_GET_CAN_USE_CAMERA,
	/**
	 * 检查是否为安卓模拟器
	 */
	PLATFORM_SYNC_CALL_IS_ANDROID_EMULATOR,
	/**
	 * 账号调用
	 */
	PLATFORM_SYNC_CALL_ACCOUNT,
}
