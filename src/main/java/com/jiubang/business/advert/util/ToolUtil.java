package com.jiubang.business.advert.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.sytadex.go.launcherex.theme.classic.NotificationActivity;

public class ToolUtil {
	/** Opens the uri in the market app; true when it was started. */
	public static boolean gotoMarket(Context context, String uri) {
		return gotoStore(context, uri, NotificationActivity.sMARKET_PACKAGE_NAME);
	}

	/** Opens the uri in the given store app; true when it was started. */
	public static boolean gotoStore(Context context, String uri, String storePackage) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.setPackage(storePackage);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean gotoBrowser(Context context, String uri) {
		return NotificationActivity.gotoBrowser(context, uri);
	}

	/** An active network is connected. */
	public static boolean connectionTest(Context context) {
		ConnectivityManager manager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
