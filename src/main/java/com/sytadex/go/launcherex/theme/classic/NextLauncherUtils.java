/*
 * Picks the launchers whose package starts with NEXT_LAUNCHER_PACKAGE from the installed launcher
 * list. It shows a dialog of their labels and starts the one picked; if starting fails, the error
 * is only logged.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NextLauncherUtils {
	private static final String TAG = "NextLauncherUtils";

	public static boolean isNextLauncherExist(Context context, String packageName) {
		return NotificationActivity.isAppExist(context, packageName);
	}

	/** The installed Next launchers, full or lite. */
	public static List<Result> getNextOrNextLiteLauncherApp(Context context) {
		List<Result> nexts = new ArrayList<Result>();
		for (Result launcher : GoLauncherUtils.getAllGoLauncher(context)) {
			// A prefix match keeps both the full and the lite package, because the lite name
			// extends the full one; the GO package is left out.
			if (launcher.packageName.startsWith(GoLauncherUtils.NEXT_LAUNCHER_PACKAGE)) {
				nexts.add(launcher);
			}
		}
		return nexts;
	}

	public static void startLauncher(Context context, Result launcher) {
		// startGoLauncher throws ActivityNotFoundException when there is no activity to start.
		// Catching it here stops a dialog click from crashing the app.
		try {
			GoLauncherUtils.startGoLauncher(context, launcher.packageName, launcher.componentName);
		} catch (Exception e) {
			Log.w(TAG, "cannot start " + launcher.packageName, e);
		}
	}

	/** Lists the launchers' labels; the one picked is started. */
	public static void displayChooseGoLauncherDialog(final Activity activity,
			final List<Result> launchers) {
		// The labels keep the list's order, so the dialog's which index maps straight back to
		// launchers.
		String[] labels = new String[launchers.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = launchers.get(i).labelName;
		}
		new AlertDialog.Builder(activity)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startLauncher(activity, launchers.get(which));
					}
				}).show();
	}
}
