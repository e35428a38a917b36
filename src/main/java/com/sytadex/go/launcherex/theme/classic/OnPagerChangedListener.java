/*
 * Callbacks for ScrollLayout: the pixel distance of each drag step, and the page it settles on.
 */
package com.sytadex.go.launcherex.theme.classic;

/** Hears ScrollLayout's paging. */
public interface OnPagerChangedListener {
	void onPagerSelected(int pos);

	void onPagerScrolled(int distance, int pos);
}
