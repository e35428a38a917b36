package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows, full screen, the ad page for the extra web_url_type. */
public class FullScreenAdWebPage extends Activity {
	/** The page of web_url_type 1, the full-screen ad that NotificationActivity opens. */
	private static final String FULLSCREEN_AD_URL = NotificationActivity.sGOLAUNCHER_MARKET_HTTP_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra("web_url_type", 0) != 1) {
			finish();
			return;
		}
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(FULLSCREEN_AD_URL);
	}
}
