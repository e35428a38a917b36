package com.sytadex.go.launcherex.theme.classic;

import android.os.Environment;

public class Constants {
	/** The file in external storage in which the launcher names the current theme's package. */
	public static final String PATH_THEME_CURRENT_SD =
			Environment.getExternalStorageDirectory().getPath() + "/GOLauncherEX/currenttheme";
}
