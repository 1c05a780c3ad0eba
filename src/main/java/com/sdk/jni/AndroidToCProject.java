package com.sdk.jni;

/**传递过来参数的Action*/
public enum AndroidToCProject 
{
	/**初始化的回调*/
	PLATFORM_CALLBACK_INIT,
	/**登陆的回调*/
	PLATFORM_CALLBACK_LOGIN,
	/**注册的回调*/
	PLATFORM_CALLBACK_REGISTER,
	/**充值的回调*/
	PLATFORM_CALLBACK_PAY,
	/**游戏暂停*/
	PLATFORM_CALLBACK_GAME_PAUSED,
	/**游戏恢复*/
	PLATFORM_CALLBACK_GAME_RESUME,
	/**订单追踪*/
	PLATFORM_CALLBACK_TRACE_ORDER,
	/**绑定电话号码*/
	PLATFORM_CALLBACK_BINDPHONENUM,
	/**回调分享到微信*/
	PLATFORM_CALLBACK_SHAREWEIXIN,
	/**向appstore请求内购项目*/
	PLATFORM_CALLBACK_REQUESTAPPSTOREPRODUCTINFO,
	/**通知c++中的奇经八脉进度*/
	PLATFORM_CALLBACK_CHECKLIMITPROGRESS,
	/**Android平台的回调*/
	PLATFORM_CALLBACK_ANDROID,
	/**手机设备信息*/
	PLATFORM_CALLBACK_DEVICE_INFO,
	/**检查app是否需要更新*/
	PLATFORM_CALLBACK_CHECKAPPUPDATE,
	/**语音登录回调*/
	PLATFORM_CALLBACK_VOICE_LOGIN,
	/**语音登出回调*/
	PLATFORM_CALLBACK_VOICE_LOGOUT,
	/**语音添加好友回调*/
	PLATFORM_CALLBACK_VOICE_ADD_FRIEND,
	/**语音删除好友回调*/
	PLATFORM_CALLBACK_VOICE_DEL_FIREND,
	/**语音搜索好友*/
	PLATFORM_CALLBACK_VOICE_SEARCH_FRIEND,
	/**语音录制消息*/
	PLATFORM_CALLBACK_VOICE_RECORD_MSG,
	/**语音录制停止*/
	PLATFORM_CALLBACK_VOICE_STOP_RECORD_MSG,
	/**语音播放消息*/
	PLATFORM_CALLBACK_VOICE_PLAY_MSG,
	/**语音播放停止*/
	PLATFORM_CALLBACK_VOICE_STOP_PLAY_MSG,
	/**语音发送信息*/
	PLATFORM_CALLBACK_VOICE_SEND_MSG,
	/**语音接受消息*/
	PLATFORM_CALLBACK_VOICE_GET_MSG,
	/**语音下载消息*/
	PLATFORM_CALLBACK_VOICE_DOWN_MSG,
	/**加入语音频道*/
	PLATFORM_CALLBACK_VOICE_JOIN_CHANNEL,
	/**退出语音频道*/
	PLATFORM_CALLBACK_VOICE_EXIT_CHANNEL,
	/**开始对讲*/
	PLATFORM_CALLBACK_VOICE_START_TALK,
	/**取消对讲*/
	PLATFORM_CALLBACK_VOICE_STOP_TALK,
	/**退出语音功能*/
	PLATFORM_CALLBACK_VOICE_EXIT,
	/**删除语音频道*/
	PLATFORM_CALLBACK_VOICE_CHANNEL_REMOVE,
	/**进入语音房间*/
	PLATFORM_CALLBACK_VOICE_ENTER_ROOM,
	/**离开语音房间*/
	PLATFORM_CALLBACK_VOICE_LEAVE_ROOM,
	/**注册内存清理通知*/
	PLATFORM_CALLBACK_MEMORY_WARNING,
	/* 登出的回调 */
	PLATFORM_CALLBACK_LOGOUT,
	/**微信jni**/
	PLATFORM_CALLBACK_IOS_WX_SHARE,
	/**语音开始录音**/
	PLATFORM_CALLBACK_IOS_START_REC,
	/**语音停止录音**/
	PLATFORM_CALLBACK_IOS_STOP_REC,
	/**调用iOS截屏*/
	PLATFORM_CALLBACK_TAKE_SCREENSHOT,
	/**获取游戏玩家id号回调 */
	PLATFORM_CALLBACK_ACCOUNT_ID,


	//=====================GAODE  JNI CALL===============//
	/**高德地图view初始化完成调用c++*/
	PLATFORM_CALLBACK_GAODE_VIEW_INIT_FINISHED,
	/**高德地图view关闭界面,通知c++*/
	PLATFORM_CALLBACK_GAODE_VIEW_HIDE,
	/**高德地图view标记点*/
	PLATFORM_CALLBACK_MAP_OPERATION,
	/**随机生成npc*/
	PLATFORM_CALLBACK_RAND_CREATE_NPC,
	/**龙晶数量*/
	PLATFORM_CALLBACK_DRAGON_INFO,
	/**打开包裹*/
	PLATFORM_CALLBACK_OPEN_BAG,
	/**相机旋转角度*/
	PLATFORM_CALLBACK_CAMERA_ROTATE,
	/**刷新地图场景,结束战斗后调用*/
	PLATFORM_CALLBACK_REFRESH_CAMERA_SCENE,

	//高德地图相关
	/**请求是否邻近 人物*/
	PLATFORM_CALLBACK_GET_NEAR_PLAYER_INFO,
	/**相机移动时，高德地图带来的 人物*/
	PLATFORM_CALLBACK_GET_PLAYER_POI_INFO,
	/**隐藏地图 去寻宝*/
	PLATFORM_CALLBACK_HIDE_MARK_LIST_VIEW,
	/**创建3D 模型*/
	PLATFORM_CALLBACK_CREATE_MAP_3D_MODEL,
	/**刷新补给列表*/
	PLATFORM_CALLBACK_REQ_SUPPLY_LIST,
	/**点击补给，获取更多*/
	PLATFORM_CALLBACK_SEND_SUPPLY_INFO,
	/**截屏的结果回调*/
	PLATFORM_CALLBACK_SCREEN_SHOT_RESULT,
	/**控制箭头 移动的距离*/
	PLATFORM_CALLBACK_ROTED_MOVE_DIS,
	/**音乐暂停了*/
	PLATFORM_CALLBACK_SOUND_PAUSED,


	/**游戏内点击了出生点图标**/
	PLATFORM_CALLBACK_LBS_OBJECT_TYPE_HOME,
	/**游戏内点击了玩家的图标**/
	PLATFORM_CALLBACK_LBS_OBJECT_TYPE_ROLE,
	/**游戏内点击了任务npc图标**/
	PLATFORM_CALLBACK_LBS_OBJECT_TYPE_TASK_NPC,
	/**游戏内点击了补给点图标**/
	PLATFORM_CALLBACK_LBS_OBJECT_TYPE_SUPPLY_SITE,
	/**游戏内点击了普通npc 图标**/
	PLATFORM_CALLBACK_LBS_OBJECT_TYPE_NPC,
	/**游戏内点击了其他玩家图标**/
	PLATFORM_CALLBACK_LBS_OBJECT_TYPE_OTHER_ROLE,
	/**游戏内刷新了地理位置**/
	PLATFORM_CALLBACK_LBS_OBJECT_REFRESH_MAP,
	/**游戏内刷新了POI**/
	PLATFORM_CALLBACK_LBS_OBJECT_REFRESH_MAP_POI,
	/**游戏内清除了地图信息**/
	PLATFORM_CALLBACK_LBS_OBJECT_REFRESH_MAP_CLEAR,
	/**游戏内点击了地面**/
	PLATFORM_CALLBACK_LBS_CLICK_GROUND,
	/**地图控件拖动了**/
	PLATFORM_CALLBACK_MAP_TOUCH_MOVE,
	/**GPS状态**/
	PLATFORM_CALLBACK_LBS_GPS_STATUE,

	/**搜索物品导航按钮*/
	PLATFORM_CALLBACK_SEARCH_DATA_STRING,

	/**微信分享回调 */
	PLATFORM_CALLBACK_WCHAT_SHARE,

	/**腾讯平台账户查询**/
	PLATFORM_CALLBACK_TRACE_ORDER_TENNCENT_BALANCE,
	/**腾讯平台充值**/
	PLATFORM_CALLBACK_TENNCENT_PAY,

	/**ios录屏，录屏开关**/
	PLATFORM_CALLBACK_REPLAYKIT_STATE,
	/**ios录屏，视频开关**/
	PLATFORM_CALLBACK_REPLAYKIT_VIDEO,
	/**ios录屏，录屏聊天开关**/
	PLATFORM_CALLBACK_REPLAYKIT_CHAT,
	/**ios录屏，录屏是否开启**/
	PLATFORM_CALLBACK_REPLAYKIT_IS_OPEN,
	/**文本数据传给输入框**/
	PLATFORM_CALLBACK_SET_KEY_BOARD_WORDS,

	/**显示补给站对应的信息界面**/
	PLATFORM_CALLBACK_SHOW_SUPPLY_INFO,

	/**查看广告**/
	PLATFORM_CALLBACK_SHOW_ADVERTISING_INFO,

	/**google返回经纬度地址**/
	PLATFORM_CALLBACK_GOOGLE_REPLY_LON_LAT,

	/**facebook伙伴邀请**/
	PLATFORM_CALLBACK_FACEBOOK_INVITE,
	/**facebook获取排行榜**/
	PLATFORM_CALLBACK_FACEBOOK_FRIEND_RNAK_LIST,
	/**facebook分享**/
	PLATFORM_CALLBACK_FACEBOOK_SHARE,

	/**vk获取全部好友列表**/
	PLATFORM_CALLBACK_VK_FRIENDS_LIST,
	/**vk获取已安装好友列表**/
	PLATFORM_CALLBACK_VK_INSTALL_FRIENDS_LIST,
	/**vk邀请好友**/
	PLATFORM_CALLBACK_VK_INVITE_FRIENDS,
	/**vk分享**/
	PLATFORM_CALLBACK_VK_SHARE,

	/**热更新下载**/
	PLATFORM_CALLBACK_DOWNLOAD_FILE,

	/**海外账号切换**/
	PLATFORM_CALLBACK_OVERSEA_ACCOUNT_SWITHCED,

	/**
	 * Entries from here down have no doc comments, so their meaning rests only on their names.
	 * Each constant's ordinal() is its position in this list. Inserting, removing or reordering
	 * constants above shifts the ordinal of every later one. Any value sent or stored as an
	 * ordinal would then point at a different callback, so new constants belong at the end.
	 */
	PLATFORM_CALLBACK_BIND_THIRD_TYPE,

	/**
	 * This constant is separate from the other Facebook constants above and has its own ordinal.
	 * Its name is used as written.
	 */
	PLATFORM_CALLBACK_FACKBOOK_STATE,

	PLATFORM_CALLBACK_BIND_MOBILE_NUM_STATE,

	PLATFORM_CALLBACK_LOGIN_STATUS_CANCEL,

	/**
	 * Upload and download of the header picture are reported through separate constants. Each
	 * carries its own result.
	 */
	PLATFORM_CALLBACK_UPLOAD_PICTURE_HEADER_RESULT,

	PLATFORM_CALLBACK_DOWNLOAD_PICTURE_HEADER_RESULT,

	/**
	 * This is a different constant from PLATFORM_CALLBACK_CHECKAPPUPDATE earlier in the list. The
	 * two have different ordinals, and one cannot stand in for the other.
	 */
	PLATFORM_CALLBACK_CHECK_APP_UPDATE,

	/**
	 * Back-press handling is reported through its own constant, apart from the exit path.
	 */
	PLATFORM_CALLBACK_GAME_ON_BACKPRESSED,

	/**激励视频广告回调**/
	PLATFORM_CALLBACK_ONREWARDE_VIDEO_ADREWARDER,
}
