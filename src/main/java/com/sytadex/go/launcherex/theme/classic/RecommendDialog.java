/*
 * Shows a recommendation popup dialog above other windows. The constructor applies the dialog
 * style and the system alert window type. onCreate inflates the layout and looks up its views. The
 * close text and the store image both cancel the dialog through one private listener. The Home key
 * also dismisses it, and every key then goes on to the default dialog handling.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gtp.nextlauncher.theme.halloween.R;

public class RecommendDialog extends Dialog {
	private ImageView mRecommendImageView;

	private TextView mCloseTextView;
	private TextView mRecommendDownloadNum;
	private TextView mRecommendTitle;
	private ImageView mRecommendGooglePlay;

	private ImageView[] mImageViews = new ImageView[4];
	private TextView[] mTextViews = new TextView[4];
	private int mIndicator = 0;
	private RelativeLayout mAdLayout1;
	private RelativeLayout mAdLayout2;
	private RelativeLayout mAdLayout3;
	private RelativeLayout mAdLayout4;
	/**
	 * Bound to the main looper, so work posted to it runs on the UI thread whatever thread posts
	 * it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	protected String mPkgName;
	protected String mUrl;
	protected int mResourceId;
	protected String mPicName;
	protected String mIntroductionString;

	public RecommendDialog(Context context) {
		super(context, R.style.recommand_dialog);

		// The window type is set in the constructor, before the dialog can be shown. On Android, a
		// window of this type needs the system alert window permission.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adpopdialog);

		// One listener instance serves both clickable views and tells them apart by id.
		OnClickListener onClickListener = new OnClickListener();

		mCloseTextView = (TextView) findViewById(R.id.ad_popdialog_close);

		mRecommendImageView = (ImageView) findViewById(R.id.dialog_recomend_image);
		mRecommendTitle = (TextView) findViewById(R.id.dialog_TitleTextView);
		mRecommendDownloadNum = (TextView) findViewById(R.id.dialog_downloadNum);
		mRecommendGooglePlay = (ImageView) findViewById(R.id.dialog_recomend_google_play);

		mCloseTextView.setOnClickListener(onClickListener);
		mRecommendGooglePlay.setOnClickListener(onClickListener);

	}

	/**
	 * Shares its simple name with the interface it implements, so it hides View.OnClickListener
	 * inside this class, and the implements clause has to give the full name.
	 */
	private class OnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.ad_popdialog_close :
					RecommendDialog.this.cancel();
					break;
				// The store image only closes the dialog and opens nothing itself.
				case R.id.dialog_recomend_google_play :
					RecommendDialog.this.cancel();
					break;
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home dismisses the dialog, and the event still passes to the default key handling
		// afterwards.
		if (android.view.KeyEvent.KEYCODE_HOME == keyCode) {
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

}
