/*
 * Wraps AppUtil's premium and launcher-installed checks, reads the download button label from
 * resources, and passes the more-themes action on to the hosting activity.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.Context;

import com.gtp.nextlauncher.theme.halloween.R;
import com.jiubang.business.advert.util.AppUtil;

public class ThemeOperations {
	public static boolean isPremiumUser(Context context) {
		return AppUtil.getIsPrimeLauncher(context);
	}

	/** GO Launcher EX is installed. */
	public static boolean existMainPackage(Context context) {
		return AppUtil.getIsExistGoLauncher(context);
	}

	public static String getDownloadButtonText(Context context) {
		return context.getString(R.string.download_go_launcher);
	}

	/**
	 * The activity must be a ViewPageActivity, or the cast throws ClassCastException.
	 */
	public static void gotoMoreTheme(Activity activity) {
		((ViewPageActivity) activity).goMoreTheme();
	}
}
