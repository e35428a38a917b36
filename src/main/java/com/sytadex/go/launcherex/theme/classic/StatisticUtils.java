package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.golauncher.statistics.ThemeOperationStaticstc;

import java.util.Locale;

public class StatisticUtils {
	/** The device id, or the Android id where the phone's id may not be read. */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager tm =
					(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (SecurityException e) {
			// read below
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The SIM's country, else the locale's, upper case. */
	public static String getCountry(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = tm.getSimCountryIso();
		if (country == null || country.length() == 0) {
			country = Locale.getDefault().getCountry();
		}
		return country.toUpperCase(Locale.US);
	}

	public static String getPackName(Context context) {
		return context.getPackageName();
	}

	/** Hands the statistic to the statistics client, then clears the flag named by key. */
	public static void sendData(Context context, String key, StatisticBean bean) {
		ThemeOperationStaticstc.uploadActivateStatistic(context, bean.mImei, bean.mCountry,
				bean.mPackageName, bean.mInstall, bean.mActivate, bean.mDriveInstall,
				bean.mInstallTimestamp, bean.mPaySuccessTimestamp, bean.mChannelNumber);
		ThemeUtils.prefs(context).edit().putBoolean(key, false).apply();
	}
}
