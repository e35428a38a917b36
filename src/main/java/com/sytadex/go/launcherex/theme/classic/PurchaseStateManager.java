/*
 * Stores, in a preferences file for each package, whether the view page is being shown for the
 * first time. It reads as true until saveFirstShowViewPage writes otherwise.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.content.SharedPreferences;

/** The view page's stored state for one theme package. */
public class PurchaseStateManager {
	private static final String KEY_FIRST_SHOW_VIEW_PAGE = "first_show_view_page";

	private final SharedPreferences mPrefs;

	public PurchaseStateManager(Context context, String packageName) {
		// Each package gets its own file: the package name plus ".purchase_state".
		mPrefs = context.getSharedPreferences(packageName + ".purchase_state", Context.MODE_PRIVATE);
	}

	public boolean isFirstShowViewPage() {
		return mPrefs.getBoolean(KEY_FIRST_SHOW_VIEW_PAGE, true);
	}

	public void saveFirstShowViewPage(boolean first) {
		mPrefs.edit().putBoolean(KEY_FIRST_SHOW_VIEW_PAGE, first).apply();
	}
}
