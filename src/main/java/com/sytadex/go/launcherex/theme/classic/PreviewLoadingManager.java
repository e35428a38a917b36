/*
 * Keeps one static manager, tied to the activity most recently passed in, together with that
 * manager's non-cancelable full-screen dialog holding a spinner and a line of text. showLoading
 * builds and shows the dialog, and setLoadingText changes its text. exitLoading and destroy
 * dismiss the dialog; destroy also clears the static instance.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gtp.nextlauncher.theme.halloween.R;

/** The full-screen loading dialog that covers the preview while it opens. */
public class PreviewLoadingManager {
	private static PreviewLoadingManager sInstance;

	private final Activity mActivity;
	private Dialog mDialog;
	private TextView mText;

	private PreviewLoadingManager(Activity activity) {
		mActivity = activity;
	}

	/** The manager of this activity's loading dialog. */
	public static PreviewLoadingManager getInstance(Activity activity) {
		// A manager from another activity is replaced, so the static field holds only the newest
		// activity's manager.
		if (sInstance == null || sInstance.mActivity != activity) {
			sInstance = new PreviewLoadingManager(activity);
		}
		return sInstance;
	}

	public void showLoading() {
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(mActivity));
		mText = new TextView(mActivity);
		mText.setText(R.string.ad_loading_initializing_text);
		layout.addView(mText);

		mDialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mDialog.setContentView(layout);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	public void setLoadingText(String text) {
		// mText is null until showLoading has run, so earlier calls do nothing.
		if (mText != null) {
			mText.setText(text);
		}
	}

	public void exitLoading() {
		// Does nothing when no dialog has been shown or the dialog is already dismissed.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public static void destroy() {
		if (sInstance != null) {
			sInstance.exitLoading();
			sInstance = null;
		}
	}
}
