/*
 * Small helpers: an external-storage mounted check, decoding a resource bitmap, and converting dip
 * to pixels.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

public class FileUtil {
	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static Bitmap decodeBitmap(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	public static int dip2px(float dip, Context context) {
		// Adds 0.5 before truncating, which rounds to the nearest pixel: 3 dip at density 1.5 is
		// 4.5, then 5.0 after the addition, so 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
