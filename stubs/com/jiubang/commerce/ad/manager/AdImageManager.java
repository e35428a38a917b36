/*
 * Stand-in for the commerce ad SDK, whose server can't be reached here.
 */
package com.jiubang.commerce.ad.manager;

import android.graphics.Bitmap;

public class AdImageManager {
	public interface ILoadSingleAdImageListener {
		void onLoadFinish(String url, Bitmap bitmap);

		void onLoadFail(String url);
	}
}
