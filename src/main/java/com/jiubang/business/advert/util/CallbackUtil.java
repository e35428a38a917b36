/*
 * Sends a GET to a callback url on a new thread and logs either the response code or the failure.
 * Null or empty urls are ignored.
 */
package com.jiubang.business.advert.util;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CallbackUtil {
	private static final String TAG = "CallbackUtil";

	/** Requests the url with GET on a new thread; the answer is not read. */
	public static void sendCallbackOnThread(final String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("GET");
					// getResponseCode is the call that actually sends the request; the body is
					// never read.
					Log.d(TAG, url + " -> " + connection.getResponseCode());
					connection.disconnect();
				} catch (IOException e) {
					Log.w(TAG, "callback failed: " + url, e);
				}
			}
		}.start();
	}
}
