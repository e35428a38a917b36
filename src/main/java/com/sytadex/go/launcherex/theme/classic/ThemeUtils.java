/*
 * Keeps the theme's persistent flags and its last entrance, advert and download records in one
 * private SharedPreferences file. It also sends the apply-theme broadcasts to one launcher
 * package, checks whether a named service is running, and opens the launcher's detail page through
 * one of three store packages. Every setter writes through apply(), so the value is in memory at
 * once and reaches disk asynchronously. The activation flag reads true until
 * StatisticUtils.sendData writes false under the same key, so callers can tell whether the
 * activation has been sent.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jiubang.business.advert.util.ToolUtil;

public class ThemeUtils {
	public static final String ACTION_APPLY_THEME = "com.sytadex.go.launcherex.action.apply_theme";
	public static final String ACTION_APPLY_THEME_PRE =
			"com.sytadex.go.launcherex.action.apply_theme_pre";
	/**
	 * Extra key that carries this theme's own package name in both apply broadcasts.
	 */
	public static final String EXTRA_THEME_PACKAGE = "pkgname";
	/** Also the key that StatisticUtils.sendData clears once the activation is sent. */
	public static final String KEY_STATISTICS_ACTIVATE_UNSEND = "is_statistics_activate_unsend";
	/**
	 * Name of the private preferences file; every key written here lives in it, including the
	 * activation key that StatisticUtils clears.
	 */
	public static final String PREFS = "theme_utils";

	private static final String KT_OLLEH_MARKET_PACKAGE = "com.kt.olleh.storefront";
	private static final String OZ_STORE_PACKAGE = "android.lgt.appstore";
	private static final String T_STORE_PACKAGE = "com.skt.skaf.A000Z00040";
	/**
	 * The detail address is NotificationActivity's detail prefix followed by the launcher package
	 * name; the three store methods all open this page and differ only in the store package they
	 * target.
	 */
	private static final String GO_LAUNCHER_DETAIL =
			NotificationActivity.APP_DETAIL + GoLauncherUtils.GO_LAUNCHER_PACKAGE;

	/**
	 * Package-private so that StatisticUtils writes to the same file; each call looks the file up
	 * again, and the platform returns the same instance for the same name within a process.
	 */
	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean getIsStatisticsActivateUnsend(Context context) {
		// Defaults to true, so a fresh install counts as unsent until sendData writes false.
		return prefs(context).getBoolean(KEY_STATISTICS_ACTIVATE_UNSEND, true);
	}

	public static boolean getIsFirstOpen(Context context) {
		// True until setIsFirstOpen is called with false.
		return prefs(context).getBoolean("is_first_open", true);
	}

	public static void setIsFirstOpen(Context context, boolean firstOpen) {
		prefs(context).edit().putBoolean("is_first_open", firstOpen).apply();
	}

	public static void setCurrentEntrance(Context context, String entrance) {
		prefs(context).edit().putString("current_entrance", entrance).apply();
	}

	public static void setCurrentAdvertMapId(Context context, String mapId) {
		prefs(context).edit().putString("current_advert_map_id", mapId).apply();
	}

	public static void setCurrentAdvertDownloadPkg(Context context, String packageName) {
		prefs(context).edit().putString("current_advert_download_pkg", packageName).apply();
	}

	public static void setCurrentAdvertDownloadTime(Context context, long time) {
		prefs(context).edit().putLong("current_advert_download_time", time).apply();
	}

	public static void setCurrentAdvertDownloadInstallCallUrl(Context context, String url) {
		prefs(context).edit().putString("current_advert_install_call_url", url).apply();
	}

	public static void setCurrentGoAppDownloadPkg(Context context, String packageName) {
		prefs(context).edit().putString("current_go_app_download_pkg", packageName).apply();
	}

	public static void setCurrentGoAppDownloadTime(Context context, long time) {
		prefs(context).edit().putLong("current_go_app_download_time", time).apply();
	}

	/**
	 * The value is stored as given; this parameter is named in seconds while the other time
	 * setters state no unit, so each caller must keep its key's unit consistent.
	 */
	public static void setStatisticsClickDownloadTime(Context context, long seconds) {
		prefs(context).edit().putLong("statistics_click_download_time", seconds).apply();
	}

	/** Marks the theme to be applied once GO Launcher EX is installed. */
	public static void activeApplyThemeFlag(Context context) {
		// This only sets the flag; nothing in this class reads it, clears it or applies the theme.
		prefs(context).edit().putBoolean("apply_theme_flag", true).apply();
	}

	public static void sendApplyThemeBroadcast(Context context, String launcherPackage) {
		sendThemeBroadcast(context, ACTION_APPLY_THEME, launcherPackage);
	}

	public static void sendApplyThemePreBroadcast(Context context, String launcherPackage) {
		sendThemeBroadcast(context, ACTION_APPLY_THEME_PRE, launcherPackage);
	}

	private static void sendThemeBroadcast(Context context, String action, String launcherPackage) {
		Intent intent = new Intent(action);
		// setPackage restricts delivery to receivers in that one package, so only the chosen
		// launcher gets the broadcast.
		intent.setPackage(launcherPackage);
		intent.putExtra(EXTRA_THEME_PACKAGE, context.getPackageName());
		context.sendBroadcast(intent);
	}

	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Passing Integer.MAX_VALUE puts no cap on the list; on newer Android versions
		// getRunningServices reports only the caller's own services.
		for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
			// The full class name is compared exactly, and equals is called on className, so
			// className must not be null.
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * All three store methods pass the same detail page to ToolUtil.gotoStore and differ only in
	 * the store package.
	 */
	public static void gotoKTOllehMarket(Context context) {
		ToolUtil.gotoStore(context, GO_LAUNCHER_DETAIL, KT_OLLEH_MARKET_PACKAGE);
	}

	public static void gotoOZPID(Context context) {
		ToolUtil.gotoStore(context, GO_LAUNCHER_DETAIL, OZ_STORE_PACKAGE);
	}

	public static void gotoKOTS(Context context) {
		ToolUtil.gotoStore(context, GO_LAUNCHER_DETAIL, T_STORE_PACKAGE);
	}
}
