/*
 * Stand-in for the commerce ad SDK, whose server can't be reached here: one recommended item.
 */
package com.jiubang.commerce.ad.bean;

public class AdInfoBean {
	private final String mName;
	private final String mIcon;
	private final String mScore;
	private final String mAdUrl;

	public AdInfoBean(String name, String icon, String score, String adUrl) {
		mName = name;
		mIcon = icon;
		mScore = score;
		mAdUrl = adUrl;
	}

	public String getName() {
		return mName;
	}

	public String getIcon() {
		return mIcon;
	}

	public String getScore() {
		return mScore;
	}

	public String getAdUrl() {
		return mAdUrl;
	}
}
