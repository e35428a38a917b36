package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows, full screen, the ad page for the extra web_url_type. */
public class FullScreenAdWebPage extends Activity {
	/** The ad pages by web_url_type; type 1 is the full-screen ad that NotificationActivity opens. */
	private static final String[] AD_PAGE_URLS = { null,
			NotificationActivity.sGOLAUNCHER_MARKET_HTTP_URL };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("web_url_type", 0);
		if (type <= 0 || type >= AD_PAGE_URLS.length) {
			finish();
			return;
		}
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(AD_PAGE_URLS[type]);
	}
}
