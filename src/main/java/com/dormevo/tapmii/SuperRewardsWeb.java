package com.dormevo.tapmii;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a provider's web offer wall for the signed-in user. The other web walls override
 * offerWallUrl.
 */
public class SuperRewardsWeb extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this screen, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(offerWallUrl());
	}

	String offerWallUrl() {
		return "https://wall.superrewards.com/super/offers?h=YOUR_SUPERREWARDS_APP_HASH&uid="
				+ MainActivity.user_id;
	}
}
