/*
 * Starts loading one Facebook native ad into static fields and replaces any earlier ad. Its
 * listener records whether the load is still running, has failed or has finished.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/** Loads the Facebook native ad ahead of RecommendedForYouActivity. */
public class ADPreloader {
	public static final String FB_PLACEMENT_ID = "000000000000000_0000000000000000";

	public static NativeAd sFBNativeAd;
	/** 0 loading, 1 failed, 2 loaded. */
	public static int sFBNativeAdState;

	public static void preloadAD(Context context) {
		// The previous ad is destroyed before a new one replaces it, so only one ad is held at a
		// time.
		clearAD();
		sFBNativeAd = new NativeAd(context.getApplicationContext(), FB_PLACEMENT_ID);
		sFBNativeAdState = 0;
		sFBNativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				sFBNativeAdState = 1;
			}

			@Override
			public void onAdLoaded(Ad ad) {
				sFBNativeAdState = 2;
			}

			@Override
			public void onAdClicked(Ad ad) {
			}
		});
		sFBNativeAd.loadAd();
	}

	public static void clearAD() {
		if (sFBNativeAd != null) {
			sFBNativeAd.destroy();
			sFBNativeAd = null;
		}
	}
}
