/*
 * Stand-in for the mobileCore ad SDK, which is not served here. No ad network is reached: no ad
 * unit ever becomes ready, and an interstitial asked for reports itself closed at once (posted to
 * the main thread, as the SDK reports it).
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileCore {
	private static final String TAG = "MobileCore";

	public enum LOG_TYPE {
		DEBUG
	}

	public enum AD_UNITS {
		INTERSTITIAL, STICKEEZ
	}

	public enum AD_UNIT_SHOW_TRIGGER {
		APP_START, BUTTON_CLICK
	}

	/** Hears that a shown interstitial was closed. */
	public interface CallbackResponse {
		void onConfirmation();
	}

	public static void init(Activity activity, String devHash, UserProperties userProperties,
			LOG_TYPE logType, AD_UNITS... adUnits) {
		Log.i(TAG, "init without an ad network");
	}

	/** No ad unit ever becomes ready, so the listener is never called. */
	public static void setAdUnitEventListener(AdUnitEventListener listener) {
	}

	public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger,
			final CallbackResponse callback) {
		Log.i(TAG, "no interstitial for " + trigger);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onConfirmation();
				}
			});
		}
	}

	public static void setStickeezPositionBelowView(Activity activity, int viewId) {
	}
}
