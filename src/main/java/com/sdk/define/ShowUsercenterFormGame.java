package com.sdk.define;

/**
 * Whether the game shows its own user-center button (sent to the engine by ordinal).
 */
public enum ShowUsercenterFormGame {
	USER_CENTER_BTN_SHOW,
	USER_CENTER_BTN_HIDE
}
