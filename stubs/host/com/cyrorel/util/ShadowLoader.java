/*
 * Stand-in for the hidden-strings library libsnail-billing (behind com.cyrorel.util.Loader), which
 * is not part of this project: a Robolectric shadow whose methods return "". It holds no key and
 * decodes nothing; the account-server stand-in checks no credentials.
 */
package com.cyrorel.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Loader.class)
public class ShadowLoader {

	@Implementation
	protected static String access(int num) {
		return "";
	}

	@Implementation
	protected static String app(int num) {
		return "";
	}

	@Implementation
	protected static String account() {
		return "";
	}

	@Implementation
	protected static String bindAccount(int num) {
		return "";
	}

	@Implementation
	protected static String accessApollo(int num) {
		return "";
	}
}
