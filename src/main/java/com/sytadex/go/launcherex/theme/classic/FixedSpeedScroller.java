/*
 * Overrides both startScroll variants so that every scroll lasts 400 ms, whatever the distance and
 * whatever duration the caller passes.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** A Scroller whose every scroll takes the same time, however far it goes. */
public class FixedSpeedScroller extends Scroller {
	private static final int DURATION_MS = 400;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Without this override, the four-argument form would use Scroller's default duration.
		super.startScroll(startX, startY, dx, dy, DURATION_MS);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION_MS);
	}
}
