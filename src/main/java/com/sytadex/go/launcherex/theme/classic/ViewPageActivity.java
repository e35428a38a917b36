/*
 * Shows a theme preview screen. It reads preview image names from the themecfg.xml asset, builds a
 * horizontal ScrollLayout of scaled image pages with matching indicator dots, and lets a worker
 * thread advance the pages through myHandler until the user drags or the last page is reached.
 * onCreate also starts the MobileCore ad SDK, schedules three loading-overlay texts and wires
 * buttons to the inner OnClickListener. Those clicks often show an AdCoreController ad before they
 * apply the theme, open other screens or download the com.sytadex.go.launcherex package. Back
 * shows an inline exit panel with a countdown, and onDestroy may schedule a 30-minute alarm check
 * before it kills the process.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.golauncher.statistics.ThemeOperationStaticstc;
import com.gtp.nextlauncher.theme.halloween.R;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.UserProperties;
import com.jiubang.business.ThemeApplication;
import com.jiubang.business.advert.util.AppUtil;
import com.jiubang.business.advert.util.ToolUtil;
import com.jiubang.commerce.ad.AdSdkApi;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewPageActivity extends Activity implements View.OnTouchListener, OnPagerChangedListener {
	private static final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";

	private ScrollLayout mViewPager;
	private ViewPageAdapter mPageAdapter;
	private List<View> mListViews;
	private ImageView[] mImageViews;//单个小圆点
	private int mCurSel;
	private PurchaseStateManager mPurchaseStateManager;
	private boolean mIsClickDownload = false;

	/**
	 * Message code for one auto-advance step. A final field with a constant initializer is a
	 * compile-time constant, which lets the switch in myHandler use it as a case label.
	 */
	private final int mChangeUi = 4;
	/**
	 * Index of the next page to show during auto-advance. It starts at 0 and changePreview
	 * increments it once per step.
	 */
	private int mCount = 0;
	/**
	 * Number of preview pages. After parsing it equals the size of mPreImgNameList, which is the
	 * config entries plus the one appended fixed image.
	 */
	private int mViewCount;
	/**
	 * Set equal to mViewCount in initViewPage. It bounds page positions and the auto-advance run.
	 */
	private int mViewCountVirtual;
	/**
	 * Stop flag shared by the RefreshRunner thread and the UI thread. It is set by a drag in
	 * onTouch or when changePreview passes the last page.
	 */
	private Boolean mTouchMove = false;
	/**
	 * Attach info from MergeUtil. Every use below checks it for null first.
	 */
	private AttachInfo mAi = null;
	public static final int DOWNLOAD_BUTTON = 0;
	public static final int DOWNLOAD_IMAGE = 1;
	public static final int DOWNLOAD_NOTIFICATION = 2;
	private int mDownloadType = DOWNLOAD_BUTTON;

	/**
	 * Counts down from 3 to 1 in onCreate so that exactly three delayed loading-text updates are
	 * scheduled.
	 */
	private int mEnterCount = 3;
	private int mDisplayWidth;

	private LinearLayout mParentLayout;

	private ArrayList<String> mPreImgNameList;

	private Activity mActivity;
	private String mLoadingText = "Initializing...";
	private boolean mIsPrimeLauncher;

	private static final String ADINTENT_ID = "adintent_id";
	public static boolean sIsExistAd = false;

	private Button mDownloadBt;
	private ImageView mRightLuckyBt;
	private ImageView mRightLuckyGift;
	private ProgressBar mAdmobLoadingProgress;

	/**
	 * When true, onResume runs onAdForSetActiveThemePlayDone.
	 */
	boolean mContinueToAdActivity; // for active theme
	Dialog mContinueToAdDialog;
	/**
	 * Set just before an ad is played for set-active. onAdForSetActiveThemePlayDone clears it, so
	 * the theme is applied at most once per click.
	 */
	boolean mContinueToAdDialogClicked;

	Dialog mContinueToRecommendDialog;

	/**
	 * Cleared in init when the main package is missing. It changes the set-active and back-key
	 * behaviour.
	 */
	boolean mHasGoLauncher = true;

	OnClickListener mOnClickListener;

	// exit dialog is displayed when back is pressed
	boolean mBackKeyPressed;
	/**
	 * Makes sure the exit countdown runnable is posted only once.
	 */
	boolean mExitRunnablePosted;

	private static final int LASTIMAGEID = 0x100001;

	/**
	 * Runs on the main thread, so changePreview can touch views; messages come from the
	 * RefreshRunner worker thread.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case mChangeUi:
					changePreview();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Runs one auto-advance step on the UI thread. With three pages, mCount 0, 1 and 2 snap to
	 * pages 0, 1 and 2 and move the dot. After the third step mCount is 3, which equals
	 * mViewCountVirtual, so mTouchMove becomes true and RefreshRunner stops.
	 */
	public void changePreview() {
		if (mCount >= 0 && mCount <= mViewCountVirtual) {
			setCurView(mCount);
			setCurPoint(mCount % mViewCount);
			mCount++;
			if (mCount == mViewCountVirtual || mCount == 0) {
				mTouchMove = true;
			}
		}
	}

	/**
	 * Worker loop that asks the handler for one preview step every 1.5 s until mTouchMove turns
	 * true, either from a user drag in onTouch or from changePreview reaching the last page.
	 */
	class RefreshRunner implements Runnable {
		@Override
		public void run() {
			// The first step is sent at once, then one step every 1.5 s. The flag is read again
			// only after each sleep.
			while (mTouchMove == false) {
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
				try {
					Message message = new Message();
					message.what = mChangeUi;
					myHandler.sendMessage(message);
					Thread.sleep(1500);
				}
				catch (InterruptedException e) {
					// Restoring the interrupt status lets the isInterrupted check at the top of
					// the loop end it on the next pass.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private class OnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {

			// While the ad progress bar is visible, every click handled here is ignored.
			if (mAdmobLoadingProgress.getVisibility() == View.VISIBLE) {
				return;
			}

			switch (view.getId()) {
				case R.id.viewpage_set_active: {

					// Each set-active click first posts a notification that opens RateActivity,
					// then branches on premium status.
					Intent mNotificationIntent = new Intent(ViewPageActivity.this,
							RateActivity.class);
					String title = mActivity.getString(R.string.push_go_launcherex_title);
					String content = mActivity.getString(R.string.push_go_launcherex);

					AppUtil.sendNotification(ViewPageActivity.this, mNotificationIntent,
							title, content);
					// Premium users skip ads. The theme is applied if the launcher package is
					// installed, otherwise the launcher is downloaded.
					if (mIsPrimeLauncher) {
						if (!GoLauncherUtils.isGoLauncherExistByPackageName(
								ViewPageActivity.this,
								"com.sytadex.go.launcherex")) {
							GoLauncherUtils.downloadGoLauncher(ViewPageActivity.this);
						} else {
							AppUtil.applyTheme(ViewPageActivity.this);
							String toastStr = getResources().getString(
									R.string.back_to_launcher_toast);
							Toast.makeText(ViewPageActivity.this, toastStr, Toast.LENGTH_LONG)
									.show();
						}
					} else {
						if (mHasGoLauncher) {
							// Checks run in order: video dialog, then static ad, then immediate
							// apply. hasVideoAdForSetActiveTheme returns false and
							// hasStaticAdForSetActiveTheme returns true, so the static-ad branch
							// is the one taken.
							if (hasVideoAdForSetActiveTheme()) {
								// use video
								Dialog dialog = new Dialog(ViewPageActivity.this,
										R.style.continue_to_ad_dialog);

								dialog.setCancelable(false);
								dialog
										.setContentView(R.layout.continue_to_video);

								TextView tv = (TextView) dialog
										.findViewById(R.id.continue_to_ad_text);

								Button btn = (Button) dialog
										.findViewById(R.id.continue_to_ad_button);
								// The dialog button's id is continue_to_ad_button, so its click
								// comes back into this listener and plays the ad.
								btn.setOnClickListener(this);

								dialog.show();

								mContinueToAdDialog = dialog;
								mContinueToAdDialogClicked = false;
							} else if (hasStaticAdForSetActiveTheme()) {
								// use static ad
								mContinueToAdDialogClicked = true;
								playAdForSetActiveTheme();
							} else {
								// use button | notification
								mContinueToAdDialogClicked = true;
								showContinueToRecommendDialog();
								setActiveTheme();
							}
						} else {
							setActiveTheme();
						}
					}

					break;
				}
				case R.id.viewpage_free_wallpapers: {
					if (mIsPrimeLauncher) {
						startActivity(new Intent(ViewPageActivity.this,
								FreeWallpapersActivity.class));
					} else {
						new AdCoreController(mActivity)
								.showAd(new AdCoreController.IShowAdFinished() {
									@Override
									public void showAdFinished() {
										startActivity(new Intent(ViewPageActivity.this,
												FreeWallpapersActivity.class));
									}
								});
					}
					break;
				}
				case R.id.ad_viewpage_lucky_bg:
				case R.id.ad_viewpage_lucky_gift: {
					gotoMoreTheme();

					break;
				}
				case R.id.exit_no_thanks_btn: {
					// The first tap starts the 10-second countdown. Later taps do not post it
					// again.
					if (!mExitRunnablePosted) {
						view.post(mExitRunnable);
					}
					mExitRunnablePosted = true;

					if (mAdmobLoadingProgress.getVisibility() == View.VISIBLE) {
						return;
					}

					// Shows an ad and closes the activity once the ad reports it has finished.
					new AdCoreController(mActivity)
							.showAd(new AdCoreController.IShowAdFinished() {
								@Override
								public void showAdFinished() {
									finish();
								}
							});

					break;
				}
				case R.id.continue_to_ad_button: {
					mContinueToAdDialogClicked = true;
					playAdForSetActiveTheme();

					break;
				}
				case R.id.set_activie_theme_success_button: {
					// Dismisses the success dialog and drops the reference before opening the
					// recommendations screen.
					if (mContinueToRecommendDialog != null) {
						mContinueToRecommendDialog.dismiss();
						mContinueToRecommendDialog = null;
					}
					startActivity(new Intent(ViewPageActivity.this,
							RecommendedForYouActivity.class));

					break;
				}
				default:
					;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;
		// The overlay closes either from the 9 s runnable below or from an ad-ready event in
		// setAdUnitsEventListener, whichever comes first.
		PreviewLoadingManager.getInstance(mActivity).showLoading();

		UserProperties user =
				new UserProperties().setGender(UserProperties.Gender.FEMALE)
						.setAgeRange(UserProperties.AgeRange._18_24);

		MobileCore.init(mActivity, DEV_HASH, user, MobileCore.LOG_TYPE.DEBUG,
				MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.STICKEEZ);

		mIsPrimeLauncher = ThemeOperations.isPremiumUser(mActivity);
		if (!mIsPrimeLauncher) {
			MobileCore.showInterstitial(mActivity,
					MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START, null);
		}
		setAdUnitsEventListener();

		// The loop runs three times with mEnterCount 3, 2 and 1. It posts text changes at 3 s, 6 s
		// and 9 s, and the 9 s runnable also closes the overlay.
		while (mEnterCount > 0) {
			if (mEnterCount == 3) {
				ThemeApplication.postRunOnUiThread(new Runnable() {

					@Override
					public void run() {
						mLoadingText = (String) (mActivity.getResources().getText(
								R.string.ad_loading_decompressing_text));
						PreviewLoadingManager.getInstance(mActivity).setLoadingText(
								mLoadingText);
					}
				}, 3000);

			} else if (mEnterCount == 2) {
				ThemeApplication.postRunOnUiThread(new Runnable() {

					@Override
					public void run() {
						mLoadingText = (String) (mActivity.getResources().getText(
								R.string.ad_loading_optimizing_text));
						PreviewLoadingManager.getInstance(mActivity).setLoadingText(
								mLoadingText);
					}
				}, 6000);
			} else if (mEnterCount == 1) {
				ThemeApplication.postRunOnUiThread(new Runnable() {

					@Override
					public void run() {
						mLoadingText = (String) (mActivity.getResources().getText(
								R.string.ad_loading_done_text));
						PreviewLoadingManager.getInstance(mActivity).setLoadingText(
								mLoadingText);
						PreviewLoadingManager.getInstance(mActivity).exitLoading();
					}
				}, 9000);
			}
			mEnterCount--;
		}

		mAi = MergeUtil.getAttachInfo(this);
		int downloadType = getIntent().getIntExtra("gotodownload", -1);
		// When opened from the download notification, the activity downloads and then requests
		// finish. finish() does not return from onCreate, so the layout below is still built.
		if (downloadType == DOWNLOAD_NOTIFICATION) {
			mDownloadType = DOWNLOAD_NOTIFICATION;
			goDownload();
			ThemeUtils.activeApplyThemeFlag(this);
			finish();
		}
		mPurchaseStateManager =
				new PurchaseStateManager(this, getPackageName());

		setContentView(R.layout.main);

		// initViewPage must run before init, because init sizes the dot array from the mViewCount
		// set here.
		initViewPage();
		init();

		// Auto-advance only starts when there is more than one page.
		if (mViewCount > 1) {
			new Thread(new RefreshRunner()).start();
		}

		AdDataManager.getInstance(mActivity).loadRecommendData();
		ADPreloader.preloadAD(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mContinueToAdActivity) {
			onAdForSetActiveThemePlayDone();
		}
	}

	/**
	 * Clears the flag before it dismisses the video dialog and applies the theme. A second call,
	 * such as from onResume, then does nothing until another click sets the flag again.
	 */
	void onAdForSetActiveThemePlayDone() {
		if (mContinueToAdDialogClicked) {
			mContinueToAdDialogClicked = false;
			if (mContinueToAdDialog != null && mContinueToAdDialog.isShowing()) {
				mContinueToAdDialog.dismiss();
				mContinueToAdDialog = null;
			}
			showContinueToRecommendDialog();
			setActiveTheme();
		}
	}

	/**
	 * Builds the non-cancelable success dialog. Its button uses mOnClickListener, which dismisses
	 * the dialog and opens RecommendedForYouActivity.
	 */
	void showContinueToRecommendDialog() {
		Dialog dialog = new Dialog(this, R.style.continue_to_ad_dialog);
		dialog.setContentView(R.layout.set_active_theme_success);
		dialog.setCancelable(false);

		TextView textView = (TextView) dialog.findViewById(R.id.set_activie_theme_success_text);
		textView.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
		Button button = (Button) dialog.findViewById(R.id.set_activie_theme_success_button);
		button.setOnClickListener(mOnClickListener);

		dialog.show();

		mContinueToRecommendDialog = dialog;
	}

	/**
	 * Parses themecfg.xml until the first preview start tag and stops there. Up to five of its
	 * attributes are read, and every value whose name is not "thumb" becomes a drawable name. Then
	 * screen_preview_4 is appended. For example, preview a="p1" thumb="t" b="p2" gives [p1, p2,
	 * screen_preview_4], so there are 3 pages.
	 */
	private void initViewPage() {
		mListViews = new ArrayList<View>();

		LayoutInflater mLayoutInflater = getLayoutInflater();

		XmlPullParser xrp = null;
		InputStream istr = null;
		try {
			istr = getAssets().open("themecfg.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xrp = factory.newPullParser();
			xrp.setInput(istr, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (xrp != null) {
			try {
				while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (xrp.getEventType() == XmlPullParser.START_TAG) {
						String tag = xrp.getName();
						if (tag.equals("preview")) {
							mViewCount = xrp.getAttributeCount();
							// The limit of five counts all attributes, thumb included, so fewer
							// than five images may come from the config.
							mViewCount = Math.min(mViewCount, 5);

							mPreImgNameList = new ArrayList<String>();

							for (int i = 0; i < mViewCount; i++) {

								String preTag = xrp.getAttributeName(i);
								String name = xrp.getAttributeValue(i);
								if (!preTag.equalsIgnoreCase("thumb")) {
									mPreImgNameList.add(name);
								}
							}
							break;
						}
					} else if (xrp.getEventType() == XmlPullParser.END_TAG) {

					} else if (xrp.getEventType() == XmlPullParser.TEXT) {

					}
					xrp.next();
				}
				istr.close();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		mPreImgNameList.add("screen_preview_4");

		mViewCount = mPreImgNameList.size();
		ArrayList<Integer> idList = names2Ids(mPreImgNameList, getResources());
		if (idList == null) {
			idList = new ArrayList<Integer>();
			idList.add(R.drawable.screen_preview_4);
			mViewCount = 1;
		}
		// Each bitmap is decoded once and keyed by resource id, so repeated names share one entry.
		SparseArray<Bitmap> mPreViewBitmap = new SparseArray<Bitmap>();
		for (int i = 0; i < mViewCount; i++) {
			mPreViewBitmap
					.put(idList.get(i), FileUtil.decodeBitmap(getResources(), idList.get(i)));
		}
		mViewCountVirtual = mViewCount;

		//计算图片宽度，高度，比例
		//根据比例设置imageview宽度以适配手机
		int mItemMarginLeft = getResources().getDimensionPixelSize(R.dimen.ad_viewpager_margin_left);
		mDisplayWidth = getResources().getDisplayMetrics().widthPixels;
		int mItemWidth = mDisplayWidth - mItemMarginLeft * 2;
		int mItemHeight = getResources().getDimensionPixelSize(R.dimen.ad_viewpager_height);
		// Height-to-width ratio of the slot, where the slot is the screen width minus both side
		// margins.
		float mItemRatio = mItemHeight * 1f / mItemWidth;

		int index = 0;
		mParentLayout = (LinearLayout) findViewById(R.id.preview_container);

		for (int i = 0; i < mViewCountVirtual; i++) {
			View view = mLayoutInflater.inflate(R.layout.viewitem, null);
			ImageView imageview = (ImageView) view.findViewById(R.id.preview);
			imageview.setImageBitmap(mPreViewBitmap.get(idList.get(index)));

			Drawable drawable = imageview.getDrawable();
			ViewGroup.LayoutParams lp = imageview.getLayoutParams();
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();
			int layoutWidth;

			//按比例计算宽度
			float mImageRatio = h * 1f / w;
			// Image at least as tall as the slot, relative to width: the width follows from the
			// layout height. For example, lp.height 400, padding 10 and a 300x600 image give
			// (400-20)*300/600+20 = 210. Multiplying before dividing keeps integer precision.
			if (mItemRatio - mImageRatio < 0.0001f) {
				layoutWidth =
						(lp.height - imageview.getPaddingTop() * 2) * w / h
								+ imageview.getPaddingLeft() * 2;
			} else {
				// On screens at most 320 px wide, six times the vertical padding and four times
				// the left padding are removed, so the page comes out narrower.
				if (mDisplayWidth <= 320) {
					layoutWidth =
							(lp.height - imageview.getPaddingTop()
									* 6 - imageview.getPaddingBottom() * 6)
									* w
									/ h
									- imageview.getPaddingLeft() * 4;
				} else {
					layoutWidth =
							(lp.height - imageview.getPaddingTop()
									* 2 - imageview.getPaddingBottom() * 2)
									* w
									/ h
									- imageview.getPaddingLeft() * 2;
				}
			}

			lp.width = layoutWidth;
			imageview.setLayoutParams(lp);

			// the last image gets a fixed id
			if (mViewCount - 1 == i) {
				imageview.setId(LASTIMAGEID);
			}

			imageview.setTag(index % mViewCount);
			imageview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if ((Integer) view.getTag() == mViewCount - 1) {
						gotoMoreTheme();
					}
				}
			});
			mListViews.add(view);

			index++;
			// Wraps the index back into idList.
			if (index >= idList.size()) index = 0;
		}

		mViewPager = new ScrollLayout(this, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mViewPager.setLayoutParams(params);
		// This touch listener lets a drag stop auto-advance. The page-change listener keeps the
		// dots in step with manual swipes.
		mViewPager.setOnTouchListener(this);
		mViewPager.setOnPageChangedListener(this);
		// Clears the container without a layout pass before the pager is added as its only child.
		mParentLayout.removeAllViewsInLayout();
		mParentLayout.addView(mViewPager);

		for (int i = 0; i < mViewCount; i++) {
			mViewPager.addView(mListViews.get(i));
		}

		mViewPager.setScroller(new FixedSpeedScroller(mViewPager.getContext(),
				new AccelerateInterpolator()));

		initLuckyButtonAnimation();
	}

	void gotoMoreTheme() {
		if (mIsPrimeLauncher) {
			ThemeOperations.gotoMoreTheme(mActivity);
		} else {
			new AdCoreController(mActivity)
					.showAd(new AdCoreController.IShowAdFinished() {
						@Override
						public void showAdFinished() {
							ThemeOperations.gotoMoreTheme(mActivity);
						}
					});
		}
	}

	/**
	 * Maps drawable names to ids in this package, in the same order. An empty input gives null.
	 * getIdentifier returns 0 for a name it cannot find.
	 */
	private ArrayList<Integer> names2Ids(ArrayList<String> ss, Resources res) {
		ArrayList<Integer> list = null;
		if (ss.size() > 0) {
			list = new ArrayList<Integer>();

			for (int i = 0; i < ss.size(); i++) {
				list.add(res.getIdentifier(ss.get(i), "drawable", getPackageName()));
			}
		}

		return list;
	}

	private void init() {
		LinearLayout llayout = (LinearLayout) findViewById(R.id.llayout);
		// One dot per page, tagged with its page index. An enabled dot is a normal page, and the
		// disabled dot marks the current one.
		mImageViews = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = getImageViewPoint();
			mImageViews[i].setEnabled(true); //设置图片为深色
			mImageViews[i].setTag(i); //为每个点设置标签值  

			llayout.addView(mImageViews[i]); //添加点到线性布局管理器
		}

		mCurSel = 0;
		mImageViews[mCurSel].setEnabled(false); //设置初始小圆点为白色点

		mDownloadBt = (Button) findViewById(R.id.download);
		if (mAi != null && mAi.isAttachApk()) {
			String btnText = ThemeOperations.getDownloadButtonText(mActivity);
			mDownloadBt.setText(btnText);
		}

		mDownloadBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Downloads only when GoDownloadService is not already running. Otherwise it shows
				// a toast, in Chinese when the default language is zh and in English otherwise.
				if (!ThemeUtils.isServiceRunning(ViewPageActivity.this,
						GoDownloadService.class.getName())) {
					mDownloadType = DOWNLOAD_BUTTON;
					goDownload();
					ThemeUtils.activeApplyThemeFlag(ViewPageActivity.this);

					//记录下用户点击下载go launcher ex 的点击下载时间
					ThemeUtils.setStatisticsClickDownloadTime(ViewPageActivity.this,
							(new Date()).getTime() / 1000);
				} else {
					String language = Locale.getDefault().getLanguage();
					String btnText;
					if (language.equals("zh")) {
						btnText = "正在下载中，请查看通知栏";
					} else {
						btnText = "Being downloaded, please view the notification bar";
					}
					Toast.makeText(ViewPageActivity.this, btnText, Toast.LENGTH_LONG).show();
				}

			}
		});

		final List<Result> nexts = NextLauncherUtils.getNextOrNextLiteLauncherApp(this
				.getApplicationContext());
		if (nexts.size() > 0) {
			findViewById(R.id.useNextText).setVisibility(View.GONE);
			findViewById(R.id.useNextText).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// One found launcher is started directly. Several found launchers open a
					// chooser dialog.
					if (nexts.size() == 1) {
						NextLauncherUtils.startLauncher(ViewPageActivity.this, nexts.get(0));
					} else {
						NextLauncherUtils.displayChooseGoLauncherDialog(ViewPageActivity.this,
								nexts);
					}

				}
			});
		}

		mOnClickListener = new OnClickListener();
		Button applyThemeTextView = (Button) findViewById(R.id.viewpage_set_active);
		mRightLuckyBt = (ImageView) findViewById(R.id.ad_viewpage_lucky_bg);
		mRightLuckyGift = (ImageView) findViewById(R.id.ad_viewpage_lucky_gift);
		mAdmobLoadingProgress = (ProgressBar) findViewById(R.id.ad_loading_progress);

		// The lucky buttons are shown only to non-premium users with a working connection.
		if (!mIsPrimeLauncher && ToolUtil.connectionTest(mActivity)) {
			mRightLuckyBt.setVisibility(View.VISIBLE);
			mRightLuckyGift.setVisibility(View.VISIBLE);
		}
		if (!ThemeOperations.existMainPackage(mActivity)) {
			mHasGoLauncher = false;
			String btnText = ThemeOperations.getDownloadButtonText(mActivity);
			applyThemeTextView.setText(btnText);
		}

		applyThemeTextView.setOnClickListener(mOnClickListener);
		mRightLuckyBt.setOnClickListener(mOnClickListener);
		mRightLuckyGift.setOnClickListener(mOnClickListener);
		findViewById(R.id.viewpage_free_wallpapers).setOnClickListener(mOnClickListener);
	}

	/**
	 * Applies the theme only when AppUtil reports that the launcher exists. Otherwise nothing
	 * happens.
	 */
	private void setActiveTheme() {
		boolean existGoLauncher = AppUtil.getIsExistNextLauncher(this);
		if (existGoLauncher) {
			if (sIsExistAd) {
			}
			AppUtil.applyTheme(this);
		}
	}

	/**
	 * Downloads the launcher if it is missing. Otherwise it starts the MyThemes action in a new
	 * task with entrance 4.
	 */
	public void goMoreTheme() {
		// GO Lancher主动激活正常下载跳转
		boolean existGoLauncher = AppUtil.getIsExistGoLauncher(this);
		if (!existGoLauncher) {
			goDownload();
		} else {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("com.sytadex.go.launcherex.MyThemes");
			intent.putExtra("entrance", 4);
			startActivity(intent);
		}
	}

	/**
	 * Positions outside 0 to mViewCountVirtual - 1 are ignored, which includes the extra call
	 * changePreview makes at the end.
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= mViewCountVirtual) {
			return;
		}
		mViewPager.snapToScreen(position);
	}

	/**
	 * Re-enables the old dot and disables the new one. Positions out of range, or equal to the
	 * current one, change nothing.
	 */
	private void setCurPoint(int position) {
		if (position < 0 || position > mViewCountVirtual - 1 || mCurSel == position) {
			return;
		}

		mImageViews[mCurSel].setEnabled(true);
		mImageViews[position % mViewCount].setEnabled(false);

		mCurSel = position % mViewCount;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A launcher-exists check is scheduled only on these conditions: no launcher found, an SD
		// card available, and the activity not opened from the notification. The first-show flag
		// is saved as false on every path.
		if (mIsClickDownload || !mPurchaseStateManager.isFirstShowViewPage()
				|| GoLockerUtils.isExistGoLocker(this)) {
			if (GoLauncherUtils.getAllGoLauncher(getApplicationContext()).size() == 0
					&& FileUtil.isSDCardAvailable() && mDownloadType != DOWNLOAD_NOTIFICATION) {
				//未安装GO启动器下载Go启动器
				startCheckGoLauncherExist();
			}
			mPurchaseStateManager.saveFirstShowViewPage(false);
		}

		mPurchaseStateManager.saveFirstShowViewPage(false);

		//广告回收
		ADPreloader.clearAD();

		AdSdkApi.destory(this);

		mAdmobLoadingProgress = null;
		mActivity = null;
		PreviewLoadingManager.destroy();

		// Ends the whole app process, which also stops the RefreshRunner thread and any pending
		// posted runnables.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (MotionEvent.ACTION_MOVE == action) {
			mTouchMove = true;
		}

		// Returning false leaves the event to ScrollLayout, so the drag still scrolls the pages.
		return false;
	}

	/**
	 * 30 minutes in milliseconds, which is 1,800,000.
	 */
	private final static int AUTO_CHECK_GOLAUNCHEREX_EXIST_DELAY = 1000 * 60 * 30;

	@SuppressWarnings("deprecation")
	private void startCheckGoLauncherExist() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		long checkTime = System.currentTimeMillis() + AUTO_CHECK_GOLAUNCHEREX_EXIST_DELAY;
		Intent intent = new Intent("com.sytadex.go.launhcerex.action.check_golauncherex_exist");
		intent.putExtra("packageName", getPackageName());
		// Request code 0 and no flags. RTC_WAKEUP fires the broadcast at the wall-clock time even
		// if the device is asleep.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		alarmManager.set(AlarmManager.RTC_WAKEUP, checkTime, pendingIntent);
	}

	/**
	 * Records download statistics plus the current download package and time. With an attached APK
	 * it installs the merged file if that file exists, otherwise it goes to a market, then closes.
	 * Without an attached APK it uses the generic launcher download.
	 */
	private void goDownload() {
		//记录设置go启动器主题button点击下载数据
		ThemeOperationStaticstc.uploadThemeButtonDownloadStatistic(this,
				ThemeApplication.THEME_MAP_ID, "com.sytadex.go.launcherex", "");
		ThemeUtils.setCurrentGoAppDownloadPkg(this, "com.sytadex.go.launcherex");
		ThemeUtils.setCurrentGoAppDownloadTime(this, System.currentTimeMillis());
		if (mAi != null && mAi.isAttachApk()) {
			String apkFileName = MergeUtil.getMergeFileName();
			File apkFile = new File(apkFileName);
			if (apkFile != null && apkFile.exists()) {
				installApplication(getApplicationContext(), apkFileName);
			} else {
				downloadGoLauncher();
			}
			finish();
		} else {
			GoLauncherUtils.downloadGoLauncher(this);
		}
	}

	private void installApplication(Context context, String absoluteFilePath) {
		try {
			Uri packageUri = Uri.fromFile(new File(absoluteFilePath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(packageUri, "application/vnd.android.package-archive");
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
			// goDownload passes the application context, so the flag is added there.
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Markets are checked in a fixed order: KTOlleh, then OZ, then KOTS. After that comes the APK
	 * URL from attach info, then the default download.
	 */
	private void downloadGoLauncher() {
		if (mAi != null && mAi.isGotoKTOllehMarket()) {
			ThemeUtils.gotoKTOllehMarket(this);
		} else if (mAi != null && mAi.isGotoKOOZ()) {
			ThemeUtils.gotoOZPID(this);
		} else if (mAi != null && mAi.isGotoKOTS()) {
			ThemeUtils.gotoKOTS(this);
		} else {
			if (mAi != null && mAi.mApkUrl != null) {
				GoLauncherUtils.downloadGoLauncher(this, mAi.mApkUrl);
			} else {
				GoLauncherUtils.downloadGoLauncher(this);
			}

		}
	}

	/**
	 * 
	 * 
	 * @return 点
	 */
	private ImageView getImageViewPoint() {
		// Creates one clickable dot with 5 dp padding on each side, centred vertically in the dot
		// row.
		ImageView point = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		point.setClickable(true);

		int paddingdistance = FileUtil.dip2px(5, this);
		point.setPadding(paddingdistance, paddingdistance, paddingdistance, paddingdistance);
		point.setImageResource(R.drawable.guide_round);
		point.setLayoutParams(params);

		return point;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	Spring mSpring;
	View mSpringView;
	Animation mSpringAnimation;
	Animation.AnimationListener mSpringAnimationListener;

	/**
	 * Builds the gift wobble once and reuses it on later calls. The animation rotates from -10 to
	 * 0 degrees about the bottom centre, with mSpring as interpolator and its duration. The
	 * listener waits 3 s after each run, resets mSpring and starts again, so the wobble repeats
	 * for as long as the view lives.
	 */
	void initLuckyButtonAnimation() {
		if (mSpring == null) {
			Spring.SpringOptions options = new Spring.SpringOptions(500f, 10f, 40f);
			options.mTolerance = 1e-2f;
			options.mPosition = 1f;

			mSpring = new Spring(options);
			mSpringView = findViewById(R.id.ad_viewpage_lucky_gift);
			MobileCore.setStickeezPositionBelowView(mActivity, R.id.ad_viewpage_lucky_gift);

			mSpringAnimation =
					new RotateAnimation(-10, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 1);
			mSpringAnimation.setDuration((long) mSpring.getDuration());
			mSpringAnimation.setInterpolator(mSpring);

			mSpringAnimationListener = new Animation.AnimationListener() {
				Runnable mRunnable = new Runnable() {
					@Override
					public void run() {
						mSpring.reset();
						mSpringView.startAnimation(mSpringAnimation);
					}
				};

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mSpringView.postDelayed(mRunnable, 3000);
				}
			};
			mSpringAnimation.setAnimationListener(mSpringAnimationListener);
		}

		mSpringView.startAnimation(mSpringAnimation);
	}

	@Override
	public void onPagerSelected(int pos) {
		setCurPoint(pos);
	}

	@Override
	public void onPagerScrolled(int distance, int pos) {
	}

	/**
	 * Premium users, and users without the launcher, leave at once. Otherwise only the first back
	 * press shows the exit panel, reusing child 0 if the container is already visible. Nothing in
	 * this class clears mBackKeyPressed, so later presses do nothing.
	 */
	@Override
	public void onBackPressed() {
		if (mIsPrimeLauncher || !mHasGoLauncher) {
			mActivity.finish();
			return;
		}

		if (!mBackKeyPressed) {
			mBackKeyPressed = true;
			dismissProgress();

			ViewGroup container = (ViewGroup) findViewById(R.id.exit_dialog_container);
			View dialog;
			if (container.getVisibility() != View.VISIBLE) {
				container.setVisibility(View.VISIBLE);
				dialog =
						((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
								R.layout.exit_dialog, null);
				container.addView(dialog);
			} else {
				dialog = container.getChildAt(0);
			}
			// Returning true consumes every touch on the panel, so it never reaches the views
			// behind it.
			dialog.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (v.onTouchEvent(event)) {
						// eat event
					}

					return true;
				}
			});

			Button view = (Button) dialog.findViewById(R.id.exit_no_thanks_btn);
			view.setOnClickListener(mOnClickListener);
		}
	}

	/**
	 * Counts down from 10 to 0 and updates the button text once a second. The first run shows (10)
	 * and the eleventh shows (0). After that mRestSeconds is -1, so further runs do nothing. At 0
	 * the activity finishes only if the ad progress bar is visible.
	 */
	Runnable mExitRunnable = new Runnable() {
		int mRestSeconds = 10;

		@Override
		public void run() {

			if (mRestSeconds >= 0) {
				Button button = (Button) findViewById(R.id.exit_no_thanks_btn);
				if (button != null) {
					button.setText("Waiting... (" + mRestSeconds + ")");
					if (mRestSeconds > 0) {
						button.postDelayed(this, 1000);
					} else if (mAdmobLoadingProgress.getVisibility() == View.VISIBLE) {
						finish();
					}
				}
				mRestSeconds--;
			}
		}
	};

	/**
	 * A ready event from either the interstitial or the Stickeez unit closes the loading overlay
	 * early.
	 */
	private void setAdUnitsEventListener() {
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
			@Override
			public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, AdUnitEventListener.EVENT_TYPE eventType) {
				LogUtil.i("lky", "loading data finish");
				switch (adUnit) {
					case INTERSTITIAL:
						if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == eventType) {
							LogUtil.i("lky", "INTERSTITIAL");
							PreviewLoadingManager.getInstance(mActivity).exitLoading();
						}
						break;
					case STICKEEZ:
						if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == eventType) {
							PreviewLoadingManager.getInstance(mActivity).exitLoading();
							LogUtil.i("lky", "STICKEEZ");
						}
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Constant false, so set-active clicks never build the continue-to-video dialog.
	 */
	boolean hasVideoAdForSetActiveTheme() {
		return false;
	}

	/**
	 * Constant true, so set-active clicks for users without premium but with the launcher take the
	 * static-ad path.
	 */
	boolean hasStaticAdForSetActiveTheme() {
		return true;
	}

	/**
	 * Shows an ad and then runs onAdForSetActiveThemePlayDone. It has an effect only if
	 * mContinueToAdDialogClicked was set first.
	 */
	void playAdForSetActiveTheme() {
		new AdCoreController(mActivity)
				.showAd(new AdCoreController.IShowAdFinished() {
					@Override
					public void showAdFinished() {
						onAdForSetActiveThemePlayDone();
					}
				});
	}

	public void showProgress() {
		// onDestroy sets the bar to null, so both show and dismiss check for null first.
		if (mAdmobLoadingProgress != null) {
			mAdmobLoadingProgress.setVisibility(View.VISIBLE);
		}
	}

	public void dismissProgress() {
		if (mAdmobLoadingProgress != null) {
			mAdmobLoadingProgress.setVisibility(View.GONE);
		}
	}

}
