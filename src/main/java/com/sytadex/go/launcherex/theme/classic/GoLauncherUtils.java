/*
 * Finds the installed launchers that take this theme, and starts, checks or downloads them.
 * getAllGoLauncher probes three fixed packages in order and fills a Result with the label and home
 * activity of each one present. startGoLauncher then uses that component, or falls back to the
 * package's launch intent. The launcher can also be fetched through its store page, or by
 * GoDownloadService from a direct url.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jiubang.business.advert.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class GoLauncherUtils {
	public static final String GO_LAUNCHER_PACKAGE = "com.sytadex.go.launcherex";
	public static final String NEXT_LAUNCHER_PACKAGE = "com.gtp.nextlauncher";
	public static final String NEXT_LITE_LAUNCHER_PACKAGE = "com.gtp.nextlauncher.lite";
	/** The launchers that take this theme, in the order they are listed to the user. */
	private static final String[] LAUNCHER_PACKAGES = {
			GO_LAUNCHER_PACKAGE, NEXT_LAUNCHER_PACKAGE, NEXT_LITE_LAUNCHER_PACKAGE };

	/**
	 * Returns an empty list, never null, when none of the packages is installed.
	 */
	public static ArrayList<Result> getAllGoLauncher(Context context) {
		PackageManager pm = context.getPackageManager();
		ArrayList<Result> results = new ArrayList<Result>();
		for (String pkg : LAUNCHER_PACKAGES) {
			PackageInfo info;
			try {
				info = pm.getPackageInfo(pkg, 0);
			} catch (PackageManager.NameNotFoundException e) {
				// A missing package is skipped instead of ending the scan.
				continue;
			}
			Result result = new Result();
			result.packageName = pkg;
			result.labelName = pm.getApplicationLabel(info.applicationInfo).toString();
			Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
					.setPackage(pkg);
			// Restricting the HOME intent to one package finds that launcher's home activity. When
			// nothing resolves, componentName stays null and startGoLauncher uses the launch
			// intent instead.
			ResolveInfo resolved = pm.resolveActivity(home, 0);
			if (resolved != null && resolved.activityInfo != null) {
				result.componentName = resolved.activityInfo.name;
			}
			results.add(result);
		}
		return results;
	}

	/** Starts the launcher's home activity, or its launch activity; throws when it has neither. */
	public static void startGoLauncher(Context context, String packageName, String componentName) {
		Intent intent;
		if (componentName != null) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
					.setClassName(packageName, componentName);
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent == null) {
				throw new ActivityNotFoundException("no activity to start in " + packageName);
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isGoLauncherRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// A process counts when its name equals the package name, which is how an app's
				// default process is named.
				if (packageName.equals(process.processName)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isGoLauncherExistByPackageName(Context context, String packageName) {
		return NotificationActivity.isAppExist(context, packageName);
	}

	public static boolean isCnUser(Context context) {
		// True only when StatisticUtils reports the country code CN.
		return "CN".equals(StatisticUtils.getCountry(context));
	}

	public static void setShowUpgradeDialog(Context context, boolean show) {
		// apply writes to disk asynchronously, but reads in this process see the new value at
		// once.
		ThemeUtils.prefs(context).edit().putBoolean("show_upgrade_dialog", show).apply();
	}

	/** Opens GO Launcher EX's store page: in the market app when it is installed, else the web. */
	public static void downloadGoLauncher(Context context) {
		AppUtil.gotoDownload(AppUtil.getThemeUrl(context, GO_LAUNCHER_PACKAGE), context);
	}

	public static void downloadGoLauncher(Context context, String url) {
		// This overload downloads the apk from the given url itself instead of opening a store
		// page.
		Intent intent = new Intent(context, GoDownloadService.class);
		intent.putExtra(GoDownloadService.EXTRA_URL, url);
		context.startService(intent);
	}
}
