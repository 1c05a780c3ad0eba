package com.sdk.define;

/**
 * The platform login outcome sent to the engine (by ordinal).
 */
public enum PlatformLoginResult {
	SNAIL_LOGIN_STATUS_SUCCESS
}
