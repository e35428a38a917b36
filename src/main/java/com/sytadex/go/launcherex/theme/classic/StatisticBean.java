/*
 * Holds the fields of one activation statistic, all as strings. Callers fill it through the
 * setters, and StatisticUtils.sendData reads the package-private fields directly and passes them
 * to the statistics client in declaration order. No setter checks or converts its value, so a
 * field that was never set is still null when it is sent.
 */
package com.sytadex.go.launcherex.theme.classic;

/** The activation statistic that StatisticUtils.sendData hands to the statistics client. */
public class StatisticBean {
	String mImei;
	String mCountry;
	String mPackageName;
	String mInstall;
	String mActivate;
	String mDriveInstall;
	String mInstallTimestamp;
	String mPaySuccessTimestamp;
	String mChannelNumber;

	public void setmImei(String imei) {
		mImei = imei;
	}

	public void setmCountry(String country) {
		mCountry = country;
	}

	public void setmPackageName(String packageName) {
		mPackageName = packageName;
	}

	public void setmInstall(String install) {
		mInstall = install;
	}

	public void setmActivate(String activate) {
		mActivate = activate;
	}

	public void setmDriveInstall(String driveInstall) {
		mDriveInstall = driveInstall;
	}

	public void setmInstallTimestamp(String installTimestamp) {
		mInstallTimestamp = installTimestamp;
	}

	public void setmPaySuccessTimestamp(String paySuccessTimestamp) {
		mPaySuccessTimestamp = paySuccessTimestamp;
	}

	public void setmChannelNumber(String channelNumber) {
		mChannelNumber = channelNumber;
	}
}
