/*
 * Stand-in for the launcher maker's statistics client, whose server can't be reached here. Each
 * statistic is written as one log line (tag ThemeOperationStaticstc); nothing is sent.
 */
package com.golauncher.statistics;

import android.content.Context;
import android.util.Log;

public class ThemeOperationStaticstc {
	private static final String TAG = "ThemeOperationStaticstc";

	public static void uploadThemeRevealExitStatistic(Context context, String mapId,
			String entrance, String packageName, String extra, String revealSeconds) {
		log("reveal_exit", mapId, entrance, packageName, extra, revealSeconds);
	}

	public static void uploadThemeButtonApplyStatistic(Context context, String mapId,
			String entrance, String packageName, String extra) {
		log("button_apply", mapId, entrance, packageName, extra);
	}

	public static void uploadThemeButtonMoreStatistic(Context context, String mapId,
			String entrance, String packageName, String extra) {
		log("button_more", mapId, entrance, packageName, extra);
	}

	public static void uploadThemeAdvertClickStatistic(Context context, String mapId,
			String entrance, String packageName, String extra) {
		log("advert_click", mapId, entrance, packageName, extra);
	}

	public static void uploadThemeButtonDownloadStatistic(Context context, String mapId,
			String downloadPackageName, String extra) {
		log("button_download", mapId, downloadPackageName, extra);
	}

	public static void uploadActivateStatistic(Context context, String imei, String country,
			String packageName, String install, String activate, String driveInstall,
			String installTimestamp, String paySuccessTimestamp, String channelNumber) {
		log("activate", "imei=" + imei, "country=" + country, "package=" + packageName,
				"install=" + install, "activate=" + activate, "drive_install=" + driveInstall,
				"install_time=" + installTimestamp, "pay_time=" + paySuccessTimestamp,
				"uid=" + channelNumber);
	}

	private static void log(String name, String... fields) {
		StringBuilder line = new StringBuilder(name);
		for (String field : fields) {
			line.append(' ').append(field);
		}
		Log.i(TAG, line.toString());
	}
}
