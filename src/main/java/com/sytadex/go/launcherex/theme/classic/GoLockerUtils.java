/*
 * Checks, through NotificationActivity.isAppExist, whether the locker package is installed.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;

public class GoLockerUtils {
	public static final String GO_LOCKER_PACKAGE = "com.sytadex.golocker";

	public static boolean isExistGoLocker(Context context) {
		return NotificationActivity.isAppExist(context, GO_LOCKER_PACKAGE);
	}
}
