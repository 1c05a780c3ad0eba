package com.sdk.define;

/**
 * Manifest meta-data keys, each named as its key.
 */
public enum MetaDefine {
	SNAIL_CHANNEL_NAME,
	IS_SHOW_USERCENTER_FORM_GAME
}
