package com.sytadex.go.launcherex.theme.classic;

import java.util.Properties;

/**
 * What the theme ships about an attached GO Launcher EX apk (MergeUtil.ATTACH_INFO_ASSET): whether
 * the apk is attached, the Korean store to send the user to instead, and the url to download it.
 */
public class AttachInfo {
	public String mApkUrl;
	private final boolean mAttachApk;
	private final boolean mGotoKTOllehMarket;
	private final boolean mGotoKOOZ;
	private final boolean mGotoKOTS;

	AttachInfo(Properties properties) {
		mAttachApk = Boolean.parseBoolean(properties.getProperty("attach_apk"));
		mGotoKTOllehMarket = Boolean.parseBoolean(properties.getProperty("goto_kt_olleh_market"));
		mGotoKOOZ = Boolean.parseBoolean(properties.getProperty("goto_ko_oz"));
		mGotoKOTS = Boolean.parseBoolean(properties.getProperty("goto_ko_ts"));
		mApkUrl = properties.getProperty("apk_url");
	}

	public boolean isAttachApk() {
		return mAttachApk;
	}

	public boolean isGotoKTOllehMarket() {
		return mGotoKTOllehMarket;
	}

	public boolean isGotoKOOZ() {
		return mGotoKOOZ;
	}

	public boolean isGotoKOTS() {
		return mGotoKOTS;
	}
}
