/*
 * Shows a web page under a title bar, with the title and address taken from the page args "title"
 * and "url". Subclasses change its behaviour through two hooks: createWebViewClient decides how
 * navigation is handled, and onClose decides what the close button does. Back walks the page's
 * history before leaving the page.
 */
package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyrorel.util.Res;

/**
 * A web page under a title bar: the "title" and "url" args. Back goes back in the page's history
 * first.
 */
public class WebViewPage extends AbstractDialogPage implements View.OnClickListener {
	private View buttonBack;
	private View buttonClose;
	private WebView webView;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("web_view_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first so the layout exists before the views are looked up.
		super.onCreate(savedInstanceState);
		Bundle args = getPageArgs();

		TextView textTitle = (TextView) findViewById(Res.getViewId("title_text"));
		textTitle.setText(args.getString("title"));
		buttonBack = findViewById(Res.getViewId("title_button_back"));
		buttonBack.setOnClickListener(this);
		buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);

		webView = (WebView) findViewById(Res.getViewId("web_view"));
		webView.getSettings().setJavaScriptEnabled(true);
		// Subclasses can intercept navigation by overriding this hook; the default client keeps
		// links inside the view.
		webView.setWebViewClient(createWebViewClient());
		webView.loadUrl(args.getString("url"));
	}

	@Override
	public void onClick(View v) {
		// Close goes through the onClose hook. The title's back button shares onBackPressed with
		// the system back key.
		if (v.equals(buttonClose)) {
			onClose();
		} else if (v.equals(buttonBack)) {
			onBackPressed();
		}
	}

	protected WebViewClient createWebViewClient() {
		return new WebViewClient();
	}

	protected void onClose() {
		getActivity().finish();
	}

	@Override
	public void onBackPressed() {
		// Goes back in the web history while it has entries, and only then leaves the page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			getPageManager().backward();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the page's own teardown; it must not be used after this.
		webView.destroy();
	}
}
