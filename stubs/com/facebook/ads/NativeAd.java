/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here. No ad network is
 * reached: loadAd reports onError on the main thread, so the app shows its preset content.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
	private static final String TAG = "NativeAd";

	private final String mPlacementId;
	private AdListener mAdListener;

	public NativeAd(Context context, String placementId) {
		mPlacementId = placementId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd() {
		Log.i(TAG, "no ad network for placement " + mPlacementId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null) {
					mAdListener.onError(NativeAd.this,
							new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
				}
			}
		});
	}

	public void destroy() {
		unregisterView();
		mAdListener = null;
	}

	public void registerViewForInteraction(View view) {
	}

	public void unregisterView() {
	}

	public String getAdTitle() {
		return null;
	}

	public String getAdBody() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	public Image getAdIcon() {
		return null;
	}

	public Image getAdCoverImage() {
		return null;
	}

	/** No ad ever loads, so there is never an image to download. */
	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
	}

	public static class Image {
		private final int mWidth;
		private final int mHeight;

		public Image(int width, int height) {
			mWidth = width;
			mHeight = height;
		}

		public int getWidth() {
			return mWidth;
		}

		public int getHeight() {
			return mHeight;
		}
	}
}
