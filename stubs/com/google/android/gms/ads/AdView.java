/*
 * Stand-in for Google Mobile Ads (play-services-ads), which is not served here: a banner view that
 * stays empty, since no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/** Nothing is ever loaded, so the listener is never called. */
	public void setAdListener(AdListener adListener) {
	}
}
