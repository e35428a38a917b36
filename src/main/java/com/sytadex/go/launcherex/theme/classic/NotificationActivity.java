/*
 * Routes users from a theme package's launch screen and applies the theme through an installed
 * launcher. onCreate either hands mHandler to a merge task and hides the window, or opens the
 * theme main screen or the ViewPageActivity pager and finishes. Messages on mHandler that are
 * neither TIMEOUT nor an advert code choose between the pager (no launcher listed) and applyTheme.
 * Applying fetches the launchers from GoLauncherUtils, shows a chooser when there are several, and
 * runs an AsyncTask that starts the launcher and then broadcasts the apply request, sending
 * activation statistics on a separate thread. All prompts share the single mConfirmDialog slot,
 * and onResume/onPause add up a visible time that onDestroy uploads before it may show a
 * fullscreen ad.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.golauncher.statistics.ThemeOperationStaticstc;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gtp.nextlauncher.theme.halloween.MainActivity;
import com.jiubang.business.ThemeApplication;
import com.jiubang.business.advert.util.AppUtil;
import com.jiubang.business.advert.util.CallbackUtil;
import com.jiubang.business.advert.util.FileUtilBusiness;
import com.jiubang.business.advert.util.ToolUtil;
import com.jiubang.commerce.ad.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationActivity extends Activity {
	public static final String ADMOB_APP_ID = "UA-00000000-0";
	/**
	 * Ad unit identifiers: ADMOB_BANNER_ID feeds the AdView in initAdmobBanner and ADMOB_SCREEN_ID
	 * feeds the interstitial in initAdmobScreen.
	 */
	public static final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
	public static final String ADMOB_SCREEN_ID = "ca-app-pub-0000000000000000/1111111111";
	/**
	 * Prefix for store detail URIs; the upgrade dialogs append a package name to it to build the
	 * market intent.
	 */
	public static final String APP_DETAIL = "market://details?id=";

	/**
	 * Densities compared exactly in setWebViewDensity; any other value, such as 1.0 or 3.0, falls
	 * through to the FAR zoom.
	 */
	private static final float DENSITY_H = 1.5f;
	private static final float DENSITY_XH = 2.0f;
	private static final float WIDGET_SIZE_RATIO = 0.5225f;
	/**
	 * View ids for the banner and its close button, so the RelativeLayout rules in initAdmobBanner
	 * can pin the button to the banner's top-right corner.
	 */
	private static final int ID_ADVIEW = 0x9999;
	private static final int ID_CANCEL_BTN = 0x5555;
	/**
	 * Used as a message code, not as a delay: both handlers stop the WebView when msg.what equals
	 * 8000, a value apart from the advert codes 0 to 4.
	 */
	private static final int TIMEOUT = 8 * 1000;

	/**
	 * Codes that mDialogMessageHandler ignores; they reuse 0 and 1, the same numbers as
	 * sADVERT_DATA_CHANGE and sADVERT_TYPE_CHANGE, so the two sets only make sense with their own
	 * handler.
	 */
	private static final int SADVERT_DIALOGMESSAGE_DATA_CHANGE = 0;
	private static final int SADVERT_DIALOGMESSAGE_IMAGE_CHANGE = 1;

	/**
	 * Codes 0 to 4 that mHandler ignores; any code other than these and TIMEOUT makes it route to
	 * the pager or apply the theme.
	 */
	private static final int sADVERT_DATA_CHANGE = 0;
	private static final int sADVERT_TYPE_CHANGE = 1;
	private static final int sADVERT_IMAGE_CHANGE = 2;
	private static final int sADVERT_FULLSCREEN_CHANGE = 3; // fullscreen admob
															// message
	private static final int sADVERT_FULLSCREEN_INMOBI_CHANGE = 4; // fullscreen
																	// inmobi
																	// message

	public static String sGOLAUNCHER_MARKET_HTTP_URL = "https://play.google.com/store/apps/details?id=com.sytadex.go.launcherex";
	/**
	 * Package of the Play Store app: isAppExist checks it to choose between a market intent and
	 * the https fallback, and initIntermediateview hides the ad area when it is absent.
	 */
	public static String sMARKET_PACKAGE_NAME = "com.android.vending";

	private ImageView mCancelBtn;

	private Button mApplyButton;
	private Button mMoreThemeButton;

	private boolean mApplyTheme = false;
	private WebView mWebView;

	/**
	 * Shared by the tasks in startGoLauncher and startApplyTheme: shown in onPreExecute, dismissed
	 * in onPostExecute or onDestroy.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * The single confirm, chooser or upgrade dialog on screen; each builder dismisses and clears
	 * the previous one before storing a new one, and onDestroy dismisses what is left.
	 */
	private AlertDialog mConfirmDialog = null;
	private AttachInfo mAi = null; // merge
	/**
	 * Set by the banner listener: true after a load, false after a failure.
	 */
	private boolean mHasGetBannerAdm = false;

	private ProgressBar mProgressBar;
	private TextView mProgressText;

	// thread timer
	private Timer mTime;
	private TimerTask mTimerTask;
	public static long btime;

	private InterstitialAd mInterstitialAd;
	private AdView mAdView;
	private RelativeLayout mAdLayout;
	/**
	 * Decides whether a freshly loaded banner container is shown (true) or kept GONE.
	 */
	private boolean mSwitchStateOver = true;

	private TextView mNameTextView, mTypeTextView;
	private ViewGroup mAdViewGroup, mRecommWidgetArea;
	private ImageView mAdImageView, mAdDownloadView;

	private long mLastContentSwitchingTime;
	/**
	 * Entrance code sent with each theme statistic this screen uploads.
	 */
	protected String mEntrance = "4";

	/**
	 * Time of the last tap on the apply button, used for the 3 s tap throttle.
	 */
	private long mLastClickApplyTime = 0;
	/**
	 * When true, taps go through startGoLauncher; when false they use startApplyTheme, and
	 * initIntermediateview disables the apply button if this package is already the current theme.
	 */
	private boolean isUseOldApply = true;

	/**
	 * Visible-time bookkeeping: onResume stamps the start, onPause adds stop minus start to
	 * mThemeRevealTime, so several visits add up, e.g. 4,000 ms then 6,500 ms gives 10,500 ms.
	 */
	private long mThemeRevealTimeStart = 0;
	private long mThemeRevealTimeStop = 0;
	private long mThemeRevealTime = 0;
	
	/**
	 * Flags read in onDestroy to choose between the interstitial and the fullscreen web page ad.
	 */
	private boolean mIsShowFullscreenAd = false;
	private boolean mHasGetFullscreenAdInmobiFinish = false;
	private boolean mIsShowFullscreenAdInmobi = false;

	/**
	 * Handed to MergeUtil.doMergeFileTask in onCreate and also used to post delayed UI work; it is
	 * built while the activity is constructed on the main thread, so its messages and runnables
	 * run there.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// TIMEOUT only stops the current page load; the advert codes fall through with no
			// action.
			if (msg.what == TIMEOUT) {

				mWebView.stopLoading();
			} else if (msg.what == sADVERT_DATA_CHANGE
					|| msg.what == sADVERT_IMAGE_CHANGE
					|| msg.what == sADVERT_TYPE_CHANGE
					|| msg.what == sADVERT_FULLSCREEN_CHANGE
					|| msg.what == sADVERT_FULLSCREEN_INMOBI_CHANGE) {

			} else {
				// Any other code: with no launcher listed go to the pager screen, otherwise start
				// applying the theme.
				if (!checkGoLauncherExist()) {

					goViewPageActivity();
				} else {

					applyTheme();
				}
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With an attached APK the merge task takes over and the window stays hidden; otherwise
		// this screen only routes and finishes at once.
		mAi = MergeUtil.getAttachInfo(this);
		if (mAi != null && mAi.isAttachApk()) {
			MergeUtil.doMergeFileTask(mHandler, this);
			NotificationActivity.this.setVisible(false);
		} else {

		// The main theme screen opens when the named package is found, or when AppUtil reports
		// none; the pager opens only when the first check fails and AppUtil reports one.
		if (NextLauncherUtils.isNextLauncherExist(this, "com.gtp.nextlauncher")) {
			goNextThemeMainActivity();
		}else{
			boolean isExistNextLauncher = AppUtil.getIsExistNextLauncher(this);
			if (!isExistNextLauncher) { // not exist next launcher
				goNextThemeMainActivity();
			} else {
				goViewPageActivity();
			}
		}
		}
	}

	/**
	 * Finishing right after the start keeps this routing screen off the back stack.
	 */
	private void goNextThemeMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	};

	/**
	 * Set by the interstitial listener and checked by showAD before it shows anything.
	 */
	private boolean mHasGetFullscreenAdm = false;
	/**
	 * Same routing as mHandler, but it ignores only codes 0 and 1, so codes 2 to 4 lead to the
	 * pager or to applyTheme here.
	 */
	private Handler mDialogMessageHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TIMEOUT) {

				mWebView.stopLoading();
			} else if (msg.what == SADVERT_DIALOGMESSAGE_DATA_CHANGE
					|| msg.what == SADVERT_DIALOGMESSAGE_IMAGE_CHANGE) {

			} else {

				if (!checkGoLauncherExist()) {

					goViewPageActivity();
				} else {

					applyTheme();
				}
			}
		};
	};

	/**
	 * With the upgrade extra set, only the update prompt is shown; otherwise the number of
	 * installed launchers picks the path: none does nothing, one starts at once, several get a
	 * chooser. E.g. two listed: the chooser appears after 2 s, and picking item 1 starts
	 * results.get(1).
	 */
	private void applyTheme() {

		final boolean upgrade = getIntent()
				.getBooleanExtra("upgrade", false);
		if (upgrade) {
			displayUpDateGoLauncherDialog();
		} else {

			final ArrayList<Result> results = GoLauncherUtils
					.getAllGoLauncher(getApplicationContext());
			final int launcherCount = results.size();
			// Each callback first drops the dialog so a finished choice cannot leave it on screen;
			// the position the chooser passes matches the order of results.
			IOnDialogClickListener onClickListener = new IOnDialogClickListener() {

				@Override
				public void onPositiveClick(int position) {
					if (mConfirmDialog != null
							&& mConfirmDialog.isShowing()) {
						mConfirmDialog.dismiss();
						mConfirmDialog = null;
					}
					if (isUseOldApply) {
						startGoLauncher(results.get(position));
					} else {
						startApplyTheme(results.get(position));
					}
				}

				@Override
				public void onNegativeClick() {
					if (mConfirmDialog != null
							&& mConfirmDialog.isShowing()) {
						mConfirmDialog.dismiss();
						mConfirmDialog = null;
					}
				}
			};
			// A count of zero matches neither branch, so nothing starts and the screen stays open.
			if (launcherCount > 1) {
				// The chooser is built 2 s later, through the main looper, so its thread stays free;
				// a screen closed in the meantime shows none.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							displayChooseGoLauncherDialog(results, onClickListener);
						}
					}
				}, 2000);
			} else if (launcherCount == 1) {
				if (isUseOldApply) {
					startGoLauncher(results.get(0));
				} else {
					startApplyTheme(results.get(0));
				}
			}
		}
	}

	/**
	 * Sends an activation record with install "0" and channel "-1" while ThemeUtils reports the
	 * activation as unsent, adds a home-screen shortcut on first open, then opens the pager with
	 * adintent_id 4 and finishes.
	 */
	private void goViewPageActivity() {

		if (ThemeUtils.getIsStatisticsActivateUnsend(this)) {
			final String uid = "-1";
			final StatisticBean sendDataObject = new StatisticBean();
			sendDataObject.setmImei(StatisticUtils.getImei(this));
			sendDataObject.setmCountry(StatisticUtils.getCountry(this));
			sendDataObject.setmPackageName(StatisticUtils.getPackName(this));
			sendDataObject.setmInstall("0");
			sendDataObject.setmActivate("1");
			sendDataObject.setmDriveInstall("-1");
			sendDataObject.setmInstallTimestamp("-1");
			sendDataObject.setmPaySuccessTimestamp("-1");
			sendDataObject.setmChannelNumber(uid);

			// The send runs on its own thread, off the main thread; the bean is final so the
			// thread can read it.
			Thread sendThread = new Thread() {
				@Override
				public void run() {

					StatisticUtils.sendData(NotificationActivity.this,
							"is_statistics_activate_unsend",
							sendDataObject);
				}
			};
			sendThread.start();
		}
		// The shortcut uses the INSTALL_SHORTCUT broadcast with duplicate=false, and the
		// first-open flag is cleared so later starts skip this block.
		if (ThemeUtils.getIsFirstOpen(this)) {
			Intent shortcutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					this.getString(R.string.app_name));
			shortcutIntent.putExtra("duplicate", false);
			// The shortcut target is this package's MAIN/DEFAULT intent, resolved by package
			// rather than by class.
			Intent intent = new Intent();
			intent.setPackage(this.getPackageName());
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.DEFAULT");
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
					this, com.gtp.nextlauncher.theme.halloween.R.drawable.ic_launcher);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					iconResource);
			this.sendBroadcast(shortcutIntent);
			ThemeUtils.setIsFirstOpen(this, false);
		}

		Intent showintent = new Intent();
		showintent.setClass(this, ViewPageActivity.class);
		showintent.putExtra("adintent_id", 4);
		startActivity(showintent);
		finish();

	}

	private void initWebView() {

	}

	/**
	 * Both views must already be found; before initIntermediateview has run they are null and
	 * these calls do nothing.
	 */
	private void showProgress() {
		if (mProgressBar != null && mProgressText != null) {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressText.setVisibility(View.VISIBLE);
		}
	}

	private void dismissProgress() {
		if (mProgressBar != null && mProgressText != null) {
			mProgressBar.setVisibility(View.GONE);
			mProgressText.setVisibility(View.GONE);
		}
	}

	/**
	 * Zoom is chosen by exact density: 1.5 and 2.0 give MEDIUM, anything else gives FAR; e.g. a
	 * density of 3.0 gets FAR.
	 */
	private void setWebViewDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		float density = getResources().getDisplayMetrics().density;
		if (density == DENSITY_H) {
			mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (density == DENSITY_XH) {
			mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
	}

	@Override
	public void onBackPressed() {

		// Back walks the WebView history first and leaves the screen only when there is none.
		if (mWebView != null && mWebView.canGoBack()) {

			mWebView.goBack();
		} else {

			super.onBackPressed();
		}
	}

	/**
	 * applyTheme runs first, so a requested upgrade prompt replaces any update prompt it just put
	 * in mConfirmDialog; a chooser posted by applyTheme appears 2 s later and in turn replaces the
	 * upgrade prompt.
	 */
	public void goApplyTheme() {
		applyTheme();
		showUpgradeDialogByApplyTheme();
		mApplyTheme = false;
	}

	/**
	 * Opens the launcher's theme list through an implicit action with entrance 4; NEW_TASK starts
	 * it in its own task, and this screen finishes.
	 */
	public void goMoreTheme() {

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("com.sytadex.go.launcherex.MyThemes");
		intent.putExtra("entrance", 4);
		startActivity(intent);
		finish();
	}

	@Override
	public void finish() {

		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Start stamp for the visible-time sum that onPause adds to.
		mThemeRevealTimeStart = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mThemeRevealTimeStop = System.currentTimeMillis();
		mThemeRevealTime += mThemeRevealTimeStop - mThemeRevealTimeStart;
	}

	/**
	 * Shows the upgrade prompt only when the starting intent carries
	 * show_upgrade_dialog_by_apply_theme=true.
	 */
	private void showUpgradeDialogByApplyTheme() {
		boolean isShow = getIntent().getBooleanExtra(
				"show_upgrade_dialog_by_apply_theme", false);
		if (isShow) {

			showUpgradeDialog();
		}
	}

	/**
	 * Every way out, either button or the back key, clears the launcher's show-upgrade setting and
	 * finishes, so the prompt is a one-time choice; setCancelable(false) keeps it from being
	 * cancelled without passing through those paths.
	 */
	private void showUpgradeDialog() {
		String dialogtitle;
		String dialogmsg;
		String dialogok;
		String dialogcancel;

		// Only the language code is compared, so any zh region gets the escaped text and every
		// other language gets the English text.
		if (Locale.getDefault().getLanguage().equals("zh")) {

			dialogtitle = "\u4fe1\u606f";

			dialogmsg = "\u60a8\u4f7f\u7528\u7684\u684c\u9762\u7248\u672c\u8f83\u4f4e,\u90e8\u5206\u4e3b\u9898\u5143\u7d20\u53ef\u80fd\u65e0\u6cd5\u663e\u793a,\u8bf7\u4e0b\u8f7d\u5347\u7ea7\u81f3\u6700\u65b0\u7248";
			dialogok = "\u9a6c\u4e0a\u5347\u7ea7";
			dialogcancel = "\u4e0b\u6b21\u518d\u8bf4";

		} else {

			dialogtitle = "Info";

			dialogmsg = "This version of GO Launcher is too low to display all theme elements.Please update to the latest version.";
			dialogok = "Update now";
			dialogcancel = "Next time";

		}

		if (mConfirmDialog != null) {
			if (mConfirmDialog.isShowing()) {
				mConfirmDialog.dismiss();
			}
			mConfirmDialog = null;
		}
		mConfirmDialog = new AlertDialog.Builder(this)
				.setTitle(dialogtitle)
				.setMessage(dialogmsg)
				.setPositiveButton(dialogok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Three targets: users GoLauncherUtils counts as CN go to the
								// pager's download page; others go to the Play Store app when it
								// is installed, else to the https store page in a browser.
								if (GoLauncherUtils.isCnUser(NotificationActivity.this)) {
									Intent showintent = new Intent();
									showintent.putExtra("gotodownload", ViewPageActivity.DOWNLOAD_NOTIFICATION);
									showintent.setClass(NotificationActivity.this,
											ViewPageActivity.class);
									NotificationActivity.this.startActivity(showintent);
								} else {
									// The market intent is pinned to the store package so no other
									// app claims the market URI; launch failures are swallowed and
									// the dialog still finishes.
									if (isAppExist(NotificationActivity.this,sMARKET_PACKAGE_NAME)) {
										String uriString = APP_DETAIL
												+ "com.sytadex.go.launcherex";
										Intent marketIntent = new Intent(
												"android.intent.action.VIEW",
												Uri.parse(uriString));
										marketIntent
												.setPackage(sMARKET_PACKAGE_NAME);
										marketIntent
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										try {

											startActivity(marketIntent);
										} catch (ActivityNotFoundException e) {
										} catch (Exception e) {
										}

									} else {
										gotoBrowser(NotificationActivity.this,
												sGOLAUNCHER_MARKET_HTTP_URL);
									}
								}

								GoLauncherUtils
										.setShowUpgradeDialog(
												NotificationActivity.this, false);
								finish();
							}
						})
				.setNegativeButton(dialogcancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								GoLauncherUtils
										.setShowUpgradeDialog(
												NotificationActivity.this, false);
								finish();
							}
						})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {

							GoLauncherUtils
									.setShowUpgradeDialog(
											NotificationActivity.this, false);
							finish();
						}
						// Returning false leaves the key to the dialog's normal handling after the
						// screen is told to finish.
						return false;
					}
				}).setCancelable(false).show();
	}

	/**
	 * True when at least one launcher is listed.
	 */
	private boolean checkGoLauncherExist() {
		ArrayList<Result> results = GoLauncherUtils
				.getAllGoLauncher(this);
		return results.size() > 0;
	}

	/**
	 * The chooser only ever calls onPositiveClick; there is no negative button, so back, which
	 * finishes the screen, is the only way out without a pick.
	 */
	private void displayChooseGoLauncherDialog(
			ArrayList<Result> launchers,
			IOnDialogClickListener onClickListener) {
		if (mConfirmDialog != null) {
			if (mConfirmDialog.isShowing()) {
				mConfirmDialog.dismiss();
			}
			mConfirmDialog = null;
		}
		// Labels are copied in list order, so the which index in the click callback points at the
		// same entry in launchers.
		String[] items = new String[launchers.size()];
		for (int i = 0; i < launchers.size(); i++) {
			items[i] = launchers.get(i).labelName;
		}
		String language = Locale.getDefault().getLanguage();
		if (language.equals("zh")) {
			String title = "请选择应用桌面";

			mConfirmDialog = new AlertDialog.Builder(this)
					.setTitle(title)
					.setItems(items,
							new AlertDialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									onClickListener.onPositiveClick(which);
								}

							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								finish();
							}
							return false;
						}
					}).show();

		} else {

			String title = "Select a launcher to apply";

			mConfirmDialog = new AlertDialog.Builder(this)
					.setTitle(title)
					.setItems(items,
							new AlertDialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									onClickListener.onPositiveClick(which);

								}

							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								finish();
							}

							return false;
						}

					}).show();
		}
	}

	/**
	 * 更新GO桌面
	 */
	private void displayUpDateGoLauncherDialog() {
		// Unlike showUpgradeDialog, this prompt leaves the show-upgrade setting alone, sends CN
		// users to the pager with adintent_id 4 and stays cancelable.
		String dialogtitle;
		String dialogmsg;
		String dialogok;
		String dialogcancel;

		if (Locale.getDefault().getLanguage().equals("zh")) {

			dialogtitle = "\u4fe1\u606f";

			dialogmsg = "\u60a8\u7684\u624b\u673aGO\u684c\u9762EX\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u5148\u4e0b\u8f7d\u66f4\u65b0\u3002";
			dialogok = "\u786e\u5b9a";
			dialogcancel = "\u53d6\u6d88";

		} else {

			dialogtitle = "Info";

			dialogmsg = "GO LauncherEX is not the newest. Please update it.";
			dialogok = "OK";
			dialogcancel = "Cancel";

		}

		if (mConfirmDialog != null) {
			if (mConfirmDialog.isShowing()) {
				mConfirmDialog.dismiss();
			}
			mConfirmDialog = null;
		}
		mConfirmDialog = new AlertDialog.Builder(this)
				.setTitle(dialogtitle)
				.setMessage(dialogmsg)
				.setPositiveButton(dialogok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								if (GoLauncherUtils.isCnUser(NotificationActivity.this)) {
									Intent showintent = new Intent();
									showintent.setClass(NotificationActivity.this,
											ViewPageActivity.class);
									showintent.putExtra("adintent_id", 4);
									NotificationActivity.this.startActivity(showintent);
								} else {
									if (isAppExist(NotificationActivity.this,sMARKET_PACKAGE_NAME)) {
										String uriString = APP_DETAIL
												+ "com.sytadex.go.launcherex";
										Intent marketIntent = new Intent(
												"android.intent.action.VIEW",
												Uri.parse(uriString));
										marketIntent
												.setPackage(sMARKET_PACKAGE_NAME);
										marketIntent
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										try {

											startActivity(marketIntent);
										} catch (ActivityNotFoundException e) {
										} catch (Exception e) {
										}

									} else {
										gotoBrowser(NotificationActivity.this,
												sGOLAUNCHER_MARKET_HTTP_URL);
									}
								}
								finish();
							}
						})
				.setNegativeButton(dialogcancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {

							finish();
						}
						return false;
					}
				}).show();
	}

	/**
	 * A null package name falls back to com.sytadex.go.launcherex; statistics go out with install
	 * "1" and the launcher's uid or "-1", then an AsyncTask starts the launcher and broadcasts the
	 * apply request.
	 */
	private void startGoLauncher(final Result result) {

		final String packageName = result.packageName == null ? "com.sytadex.go.launcherex"
				: result.packageName;
		if (ThemeUtils.getIsStatisticsActivateUnsend(this)) {
			String uid = GetGOUidUtil.getUid(this, packageName);
			uid = uid == null ? "-1" : uid; // fall back when no uid is available

			final StatisticBean sendDataObject = new StatisticBean();
			sendDataObject.setmImei(StatisticUtils.getImei(this));
			sendDataObject.setmCountry(StatisticUtils.getCountry(this));
			sendDataObject.setmPackageName(StatisticUtils.getPackName(this));
			sendDataObject.setmInstall("1");
			sendDataObject.setmActivate("1");
			sendDataObject.setmDriveInstall("-1");
			sendDataObject.setmInstallTimestamp("-1");
			sendDataObject.setmPaySuccessTimestamp("-1");
			sendDataObject.setmChannelNumber(uid);

			Thread sendThread = new Thread() {
				@Override
				public void run() {

					StatisticUtils.sendData(NotificationActivity.this,
							"is_statistics_activate_unsend",
							sendDataObject);
				}
			};
			sendThread.start();
		}

		// mIsGoLauncherRunning is read in onPreExecute, on the main thread and before the launch,
		// so it holds the state from before startGoLauncher ran.
		new AsyncTask<Void, Void, Boolean>() {

			boolean mIsGoLauncherRunning = false;

			@Override
			protected void onPreExecute() {
				mIsGoLauncherRunning = GoLauncherUtils.isGoLauncherRunning(
						NotificationActivity.this, packageName);
				// The label is "Next" when the package name contains nextlauncher and "GO"
				// otherwise; it appears in both the wait and the failure messages.
				String goLauncherString = "GO";
				if (packageName.indexOf("nextlauncher") != -1) {
					goLauncherString = "Next";
				}
				String msg = null;

				String language = Locale.getDefault().getLanguage();

				if (language.equals("zh")) {
					msg = goLauncherString + "桌面启用中，请稍后";
				} else if (language.equals("ko")) {
					msg = goLauncherString
							+ "런처를 열고 있습니다. 잠시 기다려주십시오.";
				} else {
					msg = "Starting " + goLauncherString
							+ " Launcher，please wait";

				}
				// Indeterminate dialog with no title, kept in the field so onPostExecute or
				// onDestroy can dismiss it.
				mProgressDialog = ProgressDialog.show(
						NotificationActivity.this, null,
						msg, true);
			}

			@Override
			protected Boolean doInBackground(Void... arg0) {
				try {
					// Waits 1 s off the main thread before the launch; an interrupt only cuts the
					// wait short.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Any Throwable from the launch, errors included, becomes false and leads to the
				// failure toast.
				try {
					GoLauncherUtils.startGoLauncher(
							NotificationActivity.this, packageName,
							result.componentName);
				} catch (Throwable e) {
					return false;
				}
				return true;

			}

			@Override
			protected void onPostExecute(Boolean success) {

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (!success) {
					String goLauncherString = "GO";
					if (packageName.indexOf("nextlauncher") != -1) {
						goLauncherString = "Next";
					}

					String msg = null;
					String language = Locale.getDefault().getLanguage();
					if (language.equals("zh")) {
						msg = goLauncherString + "桌面启用失败，请重新安装"
								+ goLauncherString + "桌面";
					} else if (language.equals("ko")) {
						msg = goLauncherString
								+ "런처EX를 열 수 없습니다. 다시 설치해보십시오. ";
					} else {
						msg = "Start " + goLauncherString
								+ " Launcher failed, please reinstall "
								+ goLauncherString + " Launcher";
					}
					Toast.makeText(NotificationActivity.this, msg,
							Toast.LENGTH_LONG).show();

				} else {
					// A launcher that was not running before gets an extra 3 s before the apply
					// broadcast, counted by the main looper so that its thread stays free.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							sendApplyThemeBroadcast(packageName);
						}
					}, mIsGoLauncherRunning ? 0 : 3000);
				}
				// finish runs at once in both cases; a posted broadcast still runs later on the
				// main looper.
				finish();
			}

		}.execute();

	}

	/**
	 * Same statistics as startGoLauncher, but the task only waits 3 s and always returns true,
	 * then sends the pre-apply broadcast and a toast; this path does not finish the screen.
	 */
	private void startApplyTheme(final Result result) {
		final String packageName = result.packageName == null ? "com.sytadex.go.launcherex"
				: result.packageName;
		if (ThemeUtils.getIsStatisticsActivateUnsend(this)) {
			String uid = GetGOUidUtil.getUid(this, packageName);
			uid = uid == null ? "-1" : uid; // fall back when no uid is available
			final StatisticBean sendDataObject = new StatisticBean();
			sendDataObject.setmImei(StatisticUtils.getImei(this));
			sendDataObject.setmCountry(StatisticUtils.getCountry(this));
			sendDataObject.setmPackageName(StatisticUtils.getPackName(this));
			sendDataObject.setmInstall("1");
			sendDataObject.setmActivate("1");
			sendDataObject.setmDriveInstall("-1");
			sendDataObject.setmInstallTimestamp("-1");
			sendDataObject.setmPaySuccessTimestamp("-1");
			sendDataObject.setmChannelNumber(uid);
			Thread sendThread = new Thread() {
				@Override
				public void run() {

					StatisticUtils.sendData(NotificationActivity.this,
							"is_statistics_activate_unsend",
							sendDataObject);
				}
			};
			sendThread.start();
		}

		new AsyncTask<Void, Void, Boolean>() {
			boolean mIsGoLauncherRunning = false;

			@Override
			protected void onPreExecute() {
				mIsGoLauncherRunning = GoLauncherUtils.isGoLauncherRunning(
						NotificationActivity.this, packageName);
				String msg = null;
				String language = Locale.getDefault().getLanguage();
				if (language.equals("zh")) {
					msg = "主题应用中，请稍后";
				} else {
					msg = "Applying the theme，please wait";
				}
				mProgressDialog = ProgressDialog.show(
						NotificationActivity.this, null,
						msg, true);
			}

			@Override
			protected Boolean doInBackground(Void... arg0) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean success) {
				// Disabling the apply button blocks a second apply from this screen until it is
				// recreated.
				if (mApplyButton != null) {
					mApplyButton.setEnabled(false);
				}
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				sendApplyThemePreBroadcast(packageName);
				// The toast text is the same literal for every locale.
				String toastStr = "请返回桌面观看主题效果";
				Toast.makeText(NotificationActivity.this, toastStr,
						Toast.LENGTH_LONG).show();
			}
		}.execute();

	}

	private void sendApplyThemePreBroadcast(String pkgName) {
		ThemeUtils.sendApplyThemePreBroadcast(this, pkgName);
	}

	/**
	 * finish is reached only when the broadcast call returns normally; a thrown exception is
	 * logged and nothing else happens.
	 */
	private void sendApplyThemeBroadcast(String pkgName) {
		try {

			ThemeUtils.sendApplyThemeBroadcast(this, pkgName);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mApplyTheme) {
			mApplyTheme = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Dialogs are dismissed before the window goes away, so none is left attached to a
		// destroyed activity.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (mConfirmDialog != null) {
			mConfirmDialog.dismiss();
			mConfirmDialog = null;
		}

		{
			// 统计当前Activity的入口
			ThemeUtils.setCurrentEntrance(this, "4");

			// 统计当前主题揭露时间
			int revealTime = (int) (mThemeRevealTime / 1000);
			// mThemeRevealTime is in milliseconds and is cut to whole seconds, e.g. 10,500 ms is
			// sent as "10".
			ThemeOperationStaticstc.uploadThemeRevealExitStatistic(
					getApplicationContext(), ThemeApplication.THEME_MAP_ID,
					mEntrance, getPackageName(), "", revealTime + "");
			
			// The interstitial is shown when the fullscreen flag is set without the web variant;
			// the web page ad only when its load has also finished; otherwise nothing is shown.
			if (mIsShowFullscreenAd && !mIsShowFullscreenAdInmobi) {			
			showAD();
			} else if (mIsShowFullscreenAd && mIsShowFullscreenAdInmobi && mHasGetFullscreenAdInmobiFinish) {
				showInmobiScreen();
			}
		}

		// The timer is cancelled only if one was created.
		if (mTime != null) {
			mTime.cancel();
		}
		super.onDestroy();

	}

	/**
	 * String codes 1 to 4 for ad action types, plus one widget image reference.
	 */
	class ViewHolder {

		public static final String ACT_TYPE_WEB = "1";
		public static final String ACT_TYPE_WEB_View = "2";
		public static final String ACT_TYPE_GOOGLEPLAY = "3";
		public static final String ACT_TYPE_INTENT = "4";

		private ImageView mWidgetImageView;

	}

	/**
	 * The text update is posted through mHandler to the main looper; progress 42 shows as "42%",
	 * and mProgressText must have been found by initIntermediateview first.
	 */
	public class ThemeWebViewChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, final int newProgress) {
			super.onProgressChanged(view, newProgress);
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mProgressText.setText(newProgress + "%");
				}

			});
		}

	}

	/**
	 * Keeps navigation inside the WebView and drives the progress views as pages start and finish.
	 */
	public class ThemeWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			mWebView.setVisibility(View.VISIBLE);

			showProgress();
		}

		/**
		 * Loading the URL here and returning true keeps each link in this WebView instead of
		 * passing it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
			super.onUnhandledKeyEvent(view, event);
			// A back key nothing else consumed steps back in history when there is any.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && view.canGoBack()) {

				view.goBack();
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			dismissProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

				// After the first error the mode becomes LOAD_CACHE_ELSE_NETWORK, so the failing URL
				// is retried from cache at most once and a second error does not loop.
				if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
					view.getSettings().setCacheMode(
							WebSettings.LOAD_CACHE_ELSE_NETWORK);
					view.loadUrl(failingUrl);
				}
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a missing package, so reaching the next line
	 * means it is installed; null arguments or any other exception give false.
	 */
	public static boolean isAppExist(Context context, String packageName) {
		boolean isExist = false;
		if (context != null && packageName != null) {
			try {
				PackageManager pkgManager = context.getPackageManager();
				pkgManager.getPackageInfo(
						packageName,
						PackageManager.GET_SHARED_LIBRARY_FILES);
				isExist = true;
			} catch (PackageManager.NameNotFoundException e) {
				isExist = false;
			} catch (Exception e) {
				isExist = false;
			}
		}

		return isExist;

	}

	/**
	 * Returns true only when startActivity returned normally; NEW_TASK is set because the context
	 * passed in may not be an Activity, and a null URI string gives false.
	 */
	public static boolean gotoBrowser(Context context, String uriString) {
		boolean ret = false;
		if (uriString != null) {
			Uri browserUri = Uri.parse(uriString);
			if (browserUri != null) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, browserUri);
				browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(browserIntent);
					ret = true;
				} catch (ActivityNotFoundException e) {
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}

	/**
	 * onPositiveClick gets the index of the picked launcher in the list applyTheme fetched;
	 * onNegativeClick only dismisses the dialog.
	 */
	public interface IOnDialogClickListener {
		void onPositiveClick(int position);

		void onNegativeClick();
	}

	/**
	 * Binds the theme screen views and wires their clicks; it needs a layout with these ids
	 * already set as content, or the lookups return null.
	 */
	private void initIntermediateview() {
		mProgressBar = (ProgressBar) findViewById(com.gtp.nextlauncher.theme.halloween.R.id.theme_webview_progress);
		mProgressText = (TextView) findViewById(com.gtp.nextlauncher.theme.halloween.R.id.theme_webview_progress_now);
		showProgress();

		mApplyButton = (Button) findViewById(com.gtp.nextlauncher.theme.halloween.R.id.applybutton);
		mApplyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				long currentClickTime = System.currentTimeMillis();
				// A tap counts only if 3,000 ms have passed since the previous tap, and the stamp
				// moves on every tap, counted or not; taps at t, t+2,000 and t+4,500 ms act only
				// on the first, because each gap is under 3 s.
				if (currentClickTime - mLastClickApplyTime >= 3000) {
					// 主题应用点击量统计
					ThemeOperationStaticstc.uploadThemeButtonApplyStatistic(
							getApplicationContext(),
							ThemeApplication.THEME_MAP_ID, mEntrance,
							getPackageName(), "");
					goApplyTheme();
				}
				mLastClickApplyTime = currentClickTime;
			}
		});

		mMoreThemeButton = (Button) findViewById(com.gtp.nextlauncher.theme.halloween.R.id.morethemebutton);
		mMoreThemeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 更多主题点击量统计
				ThemeOperationStaticstc.uploadThemeButtonMoreStatistic(
						getApplicationContext(),
						ThemeApplication.THEME_MAP_ID, mEntrance,
						getPackageName(), "");
				goMoreTheme();
			}
		});

		mNameTextView = (TextView) findViewById(com.gtp.nextlauncher.theme.halloween.R.id.sms_text);
		mNameTextView.setClickable(false);

		mTypeTextView = (TextView) findViewById(com.gtp.nextlauncher.theme.halloween.R.id.action_text);
		mTypeTextView.setClickable(false);

		mAdImageView = (ImageView) findViewById(com.gtp.nextlauncher.theme.halloween.R.id.bestgame);
		mAdImageView.setImageResource(com.gtp.nextlauncher.theme.halloween.R.drawable.gostore);
		mAdImageView.setClickable(false);

		mAdDownloadView = (ImageView) findViewById(com.gtp.nextlauncher.theme.halloween.R.id.download_image);
		mAdDownloadView.setClickable(false);

		mAdViewGroup = (ViewGroup) findViewById(com.gtp.nextlauncher.theme.halloween.R.id.include_item_bestgame);
		mAdViewGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expects a ViewTag set as the ad group's tag, with a non-null download URI for
				// gotoDetail.
				ViewTag tag = (ViewTag) v.getTag();
				String downloadUrl = tag.downloadUri;
				int mapid = tag.mapid;
				final String packageName = tag.packageName;

				gotoDetail(downloadUrl);

				// 广告点击量统计
				ThemeOperationStaticstc.uploadThemeAdvertClickStatistic(
						getApplicationContext(), "" + mapid, mEntrance,
						getPackageName(), "");
				// Stores the map id, package, click time and install callback URL of the clicked
				// ad, then hands the click callback URL to CallbackUtil.
				ThemeUtils.setCurrentAdvertMapId(getApplicationContext(), ""
						+ mapid);
				ThemeUtils.setCurrentAdvertDownloadPkg(
						getApplicationContext(), packageName);
				ThemeUtils.setCurrentAdvertDownloadTime(getApplicationContext(),
						System.currentTimeMillis());
				
				ThemeUtils.setCurrentAdvertDownloadInstallCallUrl(getApplicationContext(), tag.installCallUrl);

				Log.d("ThemeLog", "点击回调：" + tag.clickCallUrl);
				CallbackUtil.sendCallbackOnThread(tag.clickCallUrl);
			}
		});

		// Without the Play Store app the progress views and the ad area are hidden.
		if (!isAppExist(this, sMARKET_PACKAGE_NAME)) {
			mProgressBar.setVisibility(View.GONE);
			mProgressText.setVisibility(View.GONE);
			mAdViewGroup.setVisibility(View.GONE);
		}

		// 处理主题应用的逻辑,应用中,已应用ui显示变化
		if (isUseOldApply == false) {
			// Only on the new apply path: if the current-theme file names this package, the apply
			// button starts disabled.
			String currentThemePkgName = getCurrentThemePkgName();
			Log.d("ThemeLog", currentThemePkgName + "  " + getPackageName());
			if (currentThemePkgName.equals(getPackageName())) {
				mApplyButton.setEnabled(false);
			}
		}
	}

	private String getCurrentThemePkgName() {
		return FileUtilBusiness.ReadFile(Constants.PATH_THEME_CURRENT_SD);
	}

	private boolean gotoDetail(String downloadUrl) {
		boolean ret = false;
		// URIs starting with market go to ToolUtil.gotoMarket, all others to its browser helper.
		if (downloadUrl.startsWith("market")) {
			ret = ToolUtil.gotoMarket(NotificationActivity.this, downloadUrl);
		} else {
			ret = ToolUtil
					.gotoBrowser(NotificationActivity.this, downloadUrl);
		}
		return ret;
	}
	

	/**
	 * Builds a bottom-centred container holding the banner and a close button at its top-right
	 * corner, then adds it on top of the current content.
	 */
	private void initAdmobBanner(Context context) {
		mAdLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

		mAdView = new AdView(context);
		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		mAdView.setId(ID_ADVIEW);
		mAdView.setAdUnitId(ADMOB_BANNER_ID);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				mHasGetBannerAdm = false;
				Log.d("mAdView", "onAdFailedToLoad");
			}

			public void onAdLoaded() {
				super.onAdLoaded();
				Log.d("mAdView", "onAdLoaded");
				mHasGetBannerAdm = true;
				// After a load, the container's visibility follows mSwitchStateOver, and the
				// progress views are hidden either way.
				if (mSwitchStateOver) {
					mAdLayout.setVisibility(View.VISIBLE);
				} else {
					mAdLayout.setVisibility(View.GONE);
				}
				dismissProgress();
			}
		});

		mAdLayout.addView(mAdView, adLayoutParams);
		mCancelBtn = new ImageView(context);
		mCancelBtn.setId(ID_CANCEL_BTN);
		// The close button hides the whole container, banner included.
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mAdLayout.setVisibility(View.GONE);
			}
		});
		RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnLayoutParams.addRule(RelativeLayout.ALIGN_TOP, ID_ADVIEW);
		btnLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_ADVIEW);
		mAdLayout.addView(mCancelBtn, btnLayoutParams);
		addContentView(mAdLayout, adParams);
	}

	/**
	 * Creates the interstitial and starts its load at once; the listener records the outcome in
	 * mHasGetFullscreenAdm for showAD.
	 */
	private void initAdmobScreen(Context context) {
		mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd.setAdUnitId(ADMOB_SCREEN_ID);
		AdRequest request = new AdRequest.Builder().build();
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				
				mHasGetFullscreenAdm = true;
				Log.d("mInterstitialAd", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
		
				mHasGetFullscreenAdm = false;
				Log.d("mInterstitialAd", "onAdFailedToLoad");
			}

		});
		mInterstitialAd.loadAd(request);
	}

	/**
	 * Shows only when the listener reported a load and isLoaded agrees, then toasts the theme
	 * title followed by the ad notice; exceptions are logged and swallowed.
	 */
	private void showAD() {
		if ((mHasGetFullscreenAdm && mInterstitialAd != null)) {
			try {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									com.gtp.nextlauncher.theme.halloween.R.string.theme_title)
									+ " "
									+ getResources().getString(
											com.gtp.nextlauncher.theme.halloween.R.string.ads_toust),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the fullscreen web page ad with web_url_type 1 and finishes; returns false only if
	 * starting threw.
	 */
	private boolean showInmobiScreen() {
		boolean ret = false;
		try {
			Intent intent = new Intent(this, FullScreenAdWebPage.class);
			intent.putExtra("web_url_type", 1);
			startActivity(intent);
			finish();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	
	/**
	 * Data one ad item carries for the click handler in initIntermediateview: where to go, what to
	 * record and which callback URLs to use.
	 */
	public static class ViewTag{
		public String downloadUri;
		public int mapid;
		public String packageName;
		public String installCallUrl;
		public String clickCallUrl;
	}
}
