/*
 * Opens the customer-service page on hostAbroadWeb as a WebViewPage. The query carries the
 * account's aid, the game id and the language.
 */
package com.cyrorel.page.abroad;

import android.net.Uri;
import android.os.Bundle;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.util.Res;

/**
 * The customer-service web page on hostAbroadWeb, for the current account and game.
 */
public class ServicePage extends WebViewPage {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The args are set before super.onCreate because WebViewPage reads "title" and "url"
		// there.
		DataCache dataCache = DataCache.getInstance();
		Account account = AccountManager.getCurrentAccount();
		Bundle args = new Bundle();
		args.putString("title", Res.getString("service_title"));
		// With no current account, aid is sent as an empty value. appendQueryParameter URL-encodes
		// each value.
		args.putString("url", Uri.parse(dataCache.hostParams.hostAbroadWeb + "/service").buildUpon()
				.appendQueryParameter("aid", account == null ? "" : account.getAid())
				.appendQueryParameter("gameId", dataCache.gameId)
				.appendQueryParameter("lang", dataCache.locale.getLanguage())
				.build().toString());
		setPageArgs(args);
		super.onCreate(savedInstanceState);
	}
}
