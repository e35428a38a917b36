package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;

import com.ironsource.mobilcore.MobileCore;

/**
 * Plays mobileCore's interstitial before an action: the activity's ad progress shows (its buttons
 * ignore clicks meanwhile) until the interstitial closes, then the action runs.
 */
public class AdCoreController {

	public interface IShowAdFinished {
		void showAdFinished();
	}

	private final Activity mActivity;

	public AdCoreController(Activity activity) {
		mActivity = activity;
	}

	public void showAd(final IShowAdFinished finished) {
		showProgress(true);
		MobileCore.showInterstitial(mActivity, MobileCore.AD_UNIT_SHOW_TRIGGER.BUTTON_CLICK,
				new MobileCore.CallbackResponse() {
					@Override
					public void onConfirmation() {
						showProgress(false);
						finished.showAdFinished();
					}
				});
	}

	private void showProgress(boolean show) {
		if (mActivity instanceof ViewPageActivity) {
			if (show) {
				((ViewPageActivity) mActivity).showProgress();
			} else {
				((ViewPageActivity) mActivity).dismissProgress();
			}
		} else if (mActivity instanceof RecommendedForYouActivity) {
			if (show) {
				((RecommendedForYouActivity) mActivity).showProgress();
			} else {
				((RecommendedForYouActivity) mActivity).dismissProgress();
			}
		}
	}
}
