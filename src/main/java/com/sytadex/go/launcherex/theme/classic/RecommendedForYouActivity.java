/*
 * Builds a recommendations screen from three sources: three fixed theme tiles from resources, up
 * to three hot items from AdDataManager's cached list, and one preloaded Facebook native ad. All
 * tiles share mOnClickListener, which ignores taps while the loading bar is visible and sends the
 * rest to onChildViewClick. On the prime launcher a theme tile opens its store page directly;
 * otherwise an ad plays through AdCoreController first. Hot items go to the ad SDK's click
 * handling. When the cached list is empty, onCreate only starts a load and never reads the list
 * again, so the hot items stay blank on this screen.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.gtp.nextlauncher.theme.halloween.R;
import com.jiubang.business.ThemeApplication;
import com.jiubang.business.advert.util.AppUtil;
import com.jiubang.commerce.ad.AdSdkApi;
import com.jiubang.commerce.ad.bean.AdInfoBean;
import com.jiubang.commerce.ad.manager.AdImageManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class RecommendedForYouActivity extends Activity {

	private static final boolean DBG = false;
	private static final String TAG = "DWM";

	/**
	 * Read once in onCreate. Indexes 0..2 map to the three hot items, and onChildViewClick checks
	 * the size before each get.
	 */
	private List<AdInfoBean> mRecommendAdBeans;

	/**
	 * Held weakly and set only when a preloaded ad exists in onCreate; onAdLoaded and onDestroy
	 * read it back.
	 */
	WeakReference<NativeAd> mFBNativeAdRef;

	private Activity mActivity;

	/**
	 * Click URL of each hot item, keyed by its view id and filled by setHotItem.
	 */
	HashMap<Integer, String> mHotItemURL = new HashMap<Integer, String>();

	View.OnClickListener mOnClickListener;

	/**
	 * Read once in onCreate. It decides whether theme tiles and the store button navigate directly
	 * or play an ad first.
	 */
	boolean mIsPrimeLauncher;

	/**
	 * Target of the last tapped theme tile, kept in a field so the ad-finished callback can read
	 * it later.
	 */
	String mUrlForSimilarThemeItem;

	private ProgressBar mAdmobLoadingProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;

		mIsPrimeLauncher = AppUtil.getIsPrimeLauncher(this);

		setContentView(R.layout.recommended_for_you_container);

		mAdmobLoadingProgress = (ProgressBar) findViewById(R.id.ad_loading_progress);

		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 广告数据拉取过程中，禁止点击 */
				if (mAdmobLoadingProgress.getVisibility() != View.VISIBLE) {
					onChildViewClick(v);
				}
			}
		};

		// A null or empty list starts a load. The field is not re-read afterwards.
		mRecommendAdBeans = AdDataManager.getInstance(this).getRecommendAdBean();
		if (mRecommendAdBeans == null || mRecommendAdBeans.isEmpty()) {
			// 1. 【重要】拉取广告数据
			AdDataManager.getInstance(this).loadRecommendData();
		}

		setSimilarThemeItem(R.id.similar_theme_item1,
				R.drawable.recommend_theme1,
				getResources().getString(R.string.recommend_name1));
		setSimilarThemeItem(R.id.similar_theme_item2,
				R.drawable.recommend_theme2,
				getResources().getString(R.string.recommend_name2));
		setSimilarThemeItem(R.id.similar_theme_item3,
				R.drawable.recommend_theme3,
				getResources().getString(R.string.recommend_name3));

		if (mRecommendAdBeans != null && !mRecommendAdBeans.isEmpty()) {

			// 3. 如果广告数据展示了，那必须调用showAdvert进行统计
			AdInfoBean adInfoBean = mRecommendAdBeans.get(0);
			AdSdkApi.showAdvert(this, adInfoBean, "2", getPackageName());

			if (adInfoBean != null) {
				// An empty or missing score counts as 0. A score that is not a number, or rounds
				// above 5 in setHotItem, throws out of onCreate.
				setHotItem(R.id.hot_apps_games_item1,
						adInfoBean.getIcon(),
						adInfoBean.getName(),
						parseScore(adInfoBean.getScore()),
						adInfoBean.getAdUrl());
			}

			// Each further item is handled only if the list is long enough. An entry is reported
			// to showAdvert before its null check, so a null entry is reported too.
			if (mRecommendAdBeans.size() > 1) {
				// 3. 如果广告数据展示了，那必须调用showAdvert进行统计
				AdInfoBean adInfoBean1 = mRecommendAdBeans.get(1);
				AdSdkApi.showAdvert(this, adInfoBean1, "2", getPackageName());

				if (adInfoBean1 != null) {
					setHotItem(R.id.hot_apps_games_item2,
							adInfoBean1.getIcon(),
							adInfoBean1.getName(),
							parseScore(adInfoBean1.getScore()),
							adInfoBean1.getAdUrl());
				}
			}

			if (mRecommendAdBeans.size() > 2) {
				// 3. 如果广告数据展示了，那必须调用showAdvert进行统计
				AdInfoBean adInfoBean2 = mRecommendAdBeans.get(2);
				AdSdkApi.showAdvert(this, adInfoBean2, "2", getPackageName());

				if (adInfoBean2 != null) {
					setHotItem(R.id.hot_apps_games_item3,
							adInfoBean2.getIcon(),
							adInfoBean2.getName(),
							parseScore(adInfoBean2.getScore()),
							adInfoBean2.getAdUrl());
				}
			}
		}

		Button visitBtn = (Button) findViewById(R.id.visit_go_theme_store_btn);
		visitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* 广告数据拉取过程中，禁止点击 */
				if (mAdmobLoadingProgress.getVisibility() != View.VISIBLE) {
					// On the prime launcher the button opens the launcher's theme manager by
					// explicit class name. If that activity is absent, startActivity throws and
					// the tap does nothing.
					if (mIsPrimeLauncher) {
						try {
							Intent intent = new Intent();
							intent.setClassName("com.gtp.nextlauncher", "com.gtp.nextlauncher.themeManager.ThemeManageActivity");
							startActivity(intent);
						} catch (Exception e) {

						}
					} else {
						// Otherwise an ad plays first, and the store search opens only once
						// showAdFinished fires.
						new AdCoreController(mActivity)
								.showAd(new AdCoreController.IShowAdFinished() {
									@Override
									public void showAdFinished() {
										AppUtil.gotoDownload("https://play.google.com/store/search?q=ZT.art%20next Theme", RecommendedForYouActivity.this);
									}
								});
					}

				}
			}
		});

		/* 给Facebook的NativeAd注册监听器 */
		NativeAd nativeAd = ADPreloader.sFBNativeAd;

		// The preload state picks how the listener gets the result. State 1 is replayed as an
		// error, which shows the preset ad. State 2 is replayed as a load, which binds the real ad
		// now. Any other state attaches the listener so the ad can report later.
		if (nativeAd != null) {
			AdListener adListener = createFacebookAdListener();

			// Must be set before either replay, because onAdLoaded reads this reference.
			mFBNativeAdRef = new WeakReference<NativeAd>(nativeAd);
			switch (ADPreloader.sFBNativeAdState) {
				case 1:
					adListener.onError(nativeAd, null);
					break;
				case 2:
					adListener.onAdLoaded(nativeAd);
					break;
				default:
					nativeAd.setAdListener(adListener);
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The preloaded ad outlives this screen, so it drops the listener that touches its views.
		NativeAd nativeAd = mFBNativeAdRef == null ? null : mFBNativeAdRef.get();
		if (nativeAd != null) {
			nativeAd.setAdListener(null);
		}
		super.onDestroy();
	}

	void onChildViewClick(View v) {
		final AdInfoBean adInfoBean;
		// Cleared first, so a hot item tap never reuses a theme target from an earlier tap.
		mUrlForSimilarThemeItem = null;
		Resources res = getResources();
		switch (v.getId()) {
			case R.id.similar_theme_item1:
				mUrlForSimilarThemeItem = res.getString(R.string.recommend_package1);
				playAdForSimilarThemeItem();
				break;
			case R.id.similar_theme_item2:
				mUrlForSimilarThemeItem = res.getString(R.string.recommend_package2);
				playAdForSimilarThemeItem();
				break;
			case R.id.similar_theme_item3:
				mUrlForSimilarThemeItem = res.getString(R.string.recommend_package3);
				playAdForSimilarThemeItem();
				break;
			case R.id.hot_apps_games_item1:
				adInfoBean = (mRecommendAdBeans == null || mRecommendAdBeans.size() <= 0) ? null : mRecommendAdBeans.get(0);
				/* 2. 【重要】如果广告数据需要展示给用户， 那必须调用clickAdvertWithDialog方法 */
				if (adInfoBean != null) {
					AdSdkApi.clickAdvertWithDialog(this, adInfoBean, "2", getPackageName(), true);
				}
				break;
			case R.id.hot_apps_games_item2:
				adInfoBean = (mRecommendAdBeans == null || mRecommendAdBeans.size() <= 1) ? null : mRecommendAdBeans.get(1);
				if (adInfoBean != null) {
					AdSdkApi.clickAdvertWithDialog(this, adInfoBean, "2", getPackageName(), true);
				}
				break;
			case R.id.hot_apps_games_item3:
				adInfoBean = (mRecommendAdBeans == null || mRecommendAdBeans.size() <= 2) ? null : mRecommendAdBeans.get(2);
				if (adInfoBean != null) {
					AdSdkApi.clickAdvertWithDialog(this, adInfoBean, "2", getPackageName(), true);
				}
				break;
			default:
				break;
		}

		// The resource holds a package name; getThemeUrl turns it into the address that
		// gotoDownload opens.
		if (mUrlForSimilarThemeItem != null) {
			mUrlForSimilarThemeItem = AppUtil.getThemeUrl(mActivity, mUrlForSimilarThemeItem);
		}

		// On the prime launcher the page opens here. Otherwise onAdForSimilarThemeItemPlayDone
		// opens it after the ad.
		if (mIsPrimeLauncher && mUrlForSimilarThemeItem != null) {
			AppUtil.gotoDownload(mUrlForSimilarThemeItem, this);
		}
	}

	/**
	 * Fills one theme tile from resources and routes its clicks through the shared listener. resId
	 * must name a ViewGroup that contains the image and text ids.
	 */
	private void setSimilarThemeItem(int resId, int imgResId, String text) {
		ViewGroup item = (ViewGroup) findViewById(resId);
		ImageView img = (ImageView) item.findViewById(R.id.similar_theme_item_image);
		TextView txt = (TextView) item.findViewById(R.id.similar_theme_item_text);
		img.setImageResource(imgResId);
		txt.setText(text);
		item.setOnClickListener(mOnClickListener);
	}

	/**
	 * Binds one ad entry to a hot item tile. The icon downloads asynchronously and is posted to
	 * the UI thread. The text, click handling, URL map entry and stars are set at once.
	 */
	private void setHotItem(final int resId, String imgUrl, String text, float score, String clickUrl) {
		final ViewGroup item = (ViewGroup) findViewById(resId);
		final ImageView img = (ImageView) item.findViewById(R.id.hot_apps_games_item_image);
		final TextView txt = (TextView) item.findViewById(R.id.hot_apps_games_item_text);
		AdSdkApi.loadAdImage(this, imgUrl, new AdImageManager.ILoadSingleAdImageListener() {
			@Override
			public void onLoadFinish(String url, final Bitmap bitmap) {
				if (bitmap != null) {
					ThemeApplication.postRunOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (img != null) {
								img.setImageBitmap(bitmap);
							}
						}
					});
				}
			}

			@Override
			public void onLoadFail(String url) {

			}
		});
		txt.setText(text);
		item.setOnClickListener(mOnClickListener);
		mHotItemURL.put(resId, clickUrl);

		// Half-star units: 3.7 gives round(7.4) = 7, so j = 2, 4, 6 fill three stars and j = 8
		// sets a half star; 4.0 gives 8, four full stars. Scores from 0 to just under 5.25
		// pass, an unrated 0 with no star set; stars past the last one keep their layout image.
		int rscore = Math.round(score * 2);
		if (rscore < 0 || rscore > 10)
			throw new IllegalArgumentException("score=" + score + " is not in [0..5].");
		ViewGroup starGroup = (ViewGroup) item.findViewById(R.id.hot_apps_games_item_star_group);
		// j steps through even half-star counts. Each pass with j <= rscore sets a full star. The
		// pass with j = rscore + 1 happens only when rscore is odd, and it sets the half star.
		for (int j = 2; j <= rscore + 1; j += 2) {
			// Index j / 2 - 1 maps j = 2 to the first child. An rscore of 10 reaches index 4, so
			// the group needs five star children.
			ImageView star = (ImageView) starGroup.getChildAt(j / 2 - 1);
			if (j == rscore + 1) {
				star.setImageResource(R.drawable.star_half);
			} else {
				star.setImageResource(R.drawable.star_filled);
			}
		}
	}

	/** An unrated app's score arrives empty or missing. */
	private static float parseScore(String score) {
		// TextUtils.isEmpty treats null and "" alike, so both give 0; "4.5" gives 4.5f.
		return TextUtils.isEmpty(score) ? 0 : Float.parseFloat(score);
	}

	/**
	 * Runs after the ad. It opens the stored target, then clears it so a repeated callback does
	 * nothing.
	 */
	void onAdForSimilarThemeItemPlayDone() {
		if (mUrlForSimilarThemeItem != null)
		{
			AppUtil.gotoDownload(mUrlForSimilarThemeItem, this);
		}
		mUrlForSimilarThemeItem = null;
	}

	void playAdForSimilarThemeItem() {
		// On the prime launcher this does nothing, because onChildViewClick opens the page itself.
		if (!mIsPrimeLauncher)
		{
			new AdCoreController(mActivity)
					.showAd(new AdCoreController.IShowAdFinished() {
						@Override
						public void showAdFinished() {
							onAdForSimilarThemeItemPlayDone();
						}
					});
		}
	}

	/**
	 * 显示加载进度条
	 */
	public void showProgress() {
		// Null-guarded so it can be called before onCreate finds the bar. While the bar is
		// visible, tile and store-button taps are ignored.
		if (mAdmobLoadingProgress != null) {
			mAdmobLoadingProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏加载进度条
	 */
	public void dismissProgress() {
		if (mAdmobLoadingProgress != null) {
			mAdmobLoadingProgress.setVisibility(View.GONE);
		}
	}

	/* 给Facebook的NativeAd注册监听器 */
	AdListener createFacebookAdListener() {
		return new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				// A load error, or a replayed state 1, fills the container with the preset ad from
				// resources.
				View containerView = findViewById(R.id.facebook_native_ad_container);
				inflateFacebookAdWithPreset(containerView);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				NativeAd nativeAd = mFBNativeAdRef.get();
				// Only the ad this screen holds is bound. unregisterView detaches it from any
				// earlier view before it is bound to this container.
				if (nativeAd != null && nativeAd == ad) {
					nativeAd.unregisterView();
					View containerView = findViewById(R.id.facebook_native_ad_container);
					inflateFacebookAd(nativeAd, containerView, RecommendedForYouActivity.this);
				}
			}
		};
	}

	public static void inflateFacebookAd(NativeAd nativeAd, View containerView, Context context) {
		containerView.setVisibility(View.VISIBLE);
		ImageView nativeAdIcon = (ImageView) containerView.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView) containerView.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView) containerView.findViewById(R.id.nativeAdBody);
		MediaView nativeAdMedia = (MediaView) containerView.findViewById(R.id.nativeAdMedia);
		Button nativeAdCallToAction = (Button) containerView.findViewById(R.id.nativeAdCallToAction);

		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());

		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		NativeAd.Image image = nativeAd.getAdCoverImage();
		// These statics set the media height in RecommendedForYouView.onMeasure and take effect on
		// its next measure pass.
		RecommendedForYouView.sFBNativeAdCoverWidth = image.getWidth();
		RecommendedForYouView.sFBNativeAdCoverHeight = image.getHeight();

		nativeAdMedia.setNativeAd(nativeAd);

		// Registering the whole container makes all of it respond to the ad's clicks.
		nativeAd.registerViewForInteraction(containerView);
	}

	void inflateFacebookAdWithPreset(View containerView) {
		containerView.setVisibility(View.VISIBLE);
		ImageView nativeAdIcon = (ImageView) containerView.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView) containerView.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView) containerView.findViewById(R.id.nativeAdBody);
		MediaView nativeAdMedia = (MediaView) containerView.findViewById(R.id.nativeAdMedia);
		// The preset shows presetCover in place of the media view. RecommendedForYouView checks
		// the media view's visibility to choose which of the two to size.
		nativeAdMedia.setVisibility(View.GONE);
		Button nativeAdCallToAction = (Button) containerView.findViewById(R.id.nativeAdCallToAction);
		ImageView presetCover = (ImageView) containerView.findViewById(R.id.presetCover);

		Resources res = getResources();
		nativeAdCallToAction.setText(res.getString(R.string.preset_facebook_ad_action));
		nativeAdTitle.setText(res.getString(R.string.preset_facebook_ad_title));
		nativeAdBody.setText(res.getString(R.string.preset_facebook_ad_body));
		nativeAdIcon.setImageResource(R.drawable.preset_facebook_ad_icon);

		presetCover.setVisibility(View.VISIBLE);
		Drawable d = presetCover.getDrawable();
		// The preset drawable's intrinsic size supplies the cover ratio in place of a downloaded
		// cover.
		RecommendedForYouView.sFBNativeAdCoverWidth = d.getIntrinsicWidth();
		RecommendedForYouView.sFBNativeAdCoverHeight = d.getIntrinsicHeight();

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The resource holds an app id; the market details prefix turns it into that app's
				// store page.
				String actionLink = "market://details?id=" + getResources().getString(R.string.preset_facebook_ad_link);
				AppUtil.gotoDownload(actionLink, RecommendedForYouActivity.this);
			}};
		containerView.setOnClickListener(onClickListener);
		containerView.findViewById(R.id.nativeAdCallToAction).setOnClickListener(onClickListener);
	}
}
