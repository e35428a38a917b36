package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class GetGOUidUtil {
	/** Meta-data in which a launcher declares its channel id. */
	public static final String META_CHANNEL_UID = "uid";

	/** The channel id that the launcher package declares, or null when it declares none. */
	public static String getUid(Context context, String launcherPackage) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(launcherPackage,
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(META_CHANNEL_UID) != null) {
				return String.valueOf(info.metaData.get(META_CHANNEL_UID));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// not installed: no uid
		}
		return null;
	}
}
