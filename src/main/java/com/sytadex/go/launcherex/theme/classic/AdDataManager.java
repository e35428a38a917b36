package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;

import com.jiubang.commerce.ad.AdSdkApi;
import com.jiubang.commerce.ad.bean.AdInfoBean;

import java.util.List;

/** Keeps the recommend list that the commerce ad SDK brings, one list per application. */
public class AdDataManager {
	private static AdDataManager sInstance;

	private final Context mContext;
	private volatile List<AdInfoBean> mRecommendAdBeans;

	private AdDataManager(Context context) {
		mContext = context;
	}

	public static synchronized AdDataManager getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != application) {
			sInstance = new AdDataManager(application);
		}
		return sInstance;
	}

	/** Asks the SDK for the recommend list; it is kept when it comes. */
	public void loadRecommendData() {
		AdSdkApi.loadAdvertData(mContext, new AdSdkApi.ILoadAdvertDataListener() {
			@Override
			public void onAdInfoFinish(List<AdInfoBean> adInfoBeans) {
				mRecommendAdBeans = adInfoBeans;
			}
		});
	}

	/** The kept list, or null before one has come. */
	public List<AdInfoBean> getRecommendAdBean() {
		return mRecommendAdBeans;
	}
}
