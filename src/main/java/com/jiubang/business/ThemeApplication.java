/*
 * Posts runnables to the main thread, at once or after a delay, and holds the theme's statistic
 * id.
 */
package com.jiubang.business;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class ThemeApplication extends Application {
	/** The theme's id, sent with every statistic. */
	public static final String THEME_MAP_ID = "halloween";

	public static void postRunOnUiThread(Runnable runnable) {
		postRunOnUiThread(runnable, 0);
	}

	public static void postRunOnUiThread(Runnable runnable, long delayMs) {
		// Binding the Handler to the main looper lets any thread call this.
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
	}
}
