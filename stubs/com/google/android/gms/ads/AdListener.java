/*
 * Stand-in for Google Mobile Ads (play-services-ads), which is not served here. No ad network is
 * reached: every load reports onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
