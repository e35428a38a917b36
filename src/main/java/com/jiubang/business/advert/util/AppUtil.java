/*
 * Helpers that check which launchers and the market app are installed, open a package's store page
 * in the market app or a browser, post a tappable notification, and send the apply-theme broadcast
 * to each installed launcher that takes the theme. Install checks go through
 * NotificationActivity.isAppExist and GoLauncherUtils.getAllGoLauncher. Store opening runs from
 * getThemeUrl to gotoDownload, which hands off to ToolUtil.
 */
package com.jiubang.business.advert.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gtp.nextlauncher.theme.halloween.R;
import com.sytadex.go.launcherex.theme.classic.GoLauncherUtils;
import com.sytadex.go.launcherex.theme.classic.NotificationActivity;
import com.sytadex.go.launcherex.theme.classic.Result;
import com.sytadex.go.launcherex.theme.classic.ThemeUtils;

public class AppUtil {
	private static final String STORE_HTTP_DETAIL = "https://play.google.com/store/apps/details?id=";
	private static final int NOTIFICATION_ID = 1;

	/** The store page of a package: in the market app when it is installed, else on the web. */
	public static String getThemeUrl(Context context, String packageName) {
		if (NotificationActivity.isAppExist(context, NotificationActivity.sMARKET_PACKAGE_NAME)) {
			return NotificationActivity.APP_DETAIL + packageName;
		}
		return STORE_HTTP_DETAIL + packageName;
	}

	public static boolean gotoDownload(String url, Context context) {
		// A url that begins with "market" goes to the market app. Any other url, such as the https
		// store page, goes to the browser. A null url throws here.
		if (url.startsWith("market")) {
			return ToolUtil.gotoMarket(context, url);
		}
		return ToolUtil.gotoBrowser(context, url);
	}

	/** Next Launcher, the paid launcher, is installed. */
	public static boolean getIsPrimeLauncher(Context context) {
		return NotificationActivity.isAppExist(context, GoLauncherUtils.NEXT_LAUNCHER_PACKAGE);
	}

	public static boolean getIsExistGoLauncher(Context context) {
		return NotificationActivity.isAppExist(context, GoLauncherUtils.GO_LAUNCHER_PACKAGE);
	}

	/** A launcher that takes this theme, GO or Next, is installed. */
	public static boolean getIsExistNextLauncher(Context context) {
		// True when any package in GoLauncherUtils' launcher list is installed, not only the Next
		// packages.
		return !GoLauncherUtils.getAllGoLauncher(context).isEmpty();
	}

	public static void sendNotification(Context context, Intent intent, String title,
			String content) {
		// The caller's intent is changed in place: NEW_TASK is added so that it can start from the
		// notification.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Because the id is fixed at 1, each notification sent from here replaces the previous
		// one.
		manager.notify(NOTIFICATION_ID, notification);
	}

	/** Sends the apply-theme broadcast to every installed launcher that takes this theme. */
	public static void applyTheme(Context context) {
		for (Result launcher : GoLauncherUtils.getAllGoLauncher(context)) {
			ThemeUtils.sendApplyThemeBroadcast(context, launcher.packageName);
		}
	}
}
