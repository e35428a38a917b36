/*
 * Builds, in code, a scrolling vertical column with one padded image for each drawable in
 * R.array.wallpapers. Tapping an image sets that drawable as the system wallpaper through
 * WallpaperManager and shows a toast saying whether it worked.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.gtp.nextlauncher.theme.halloween.R;

import java.io.IOException;

/** Lists the theme's wallpapers (R.array.wallpapers); the one tapped becomes the wallpaper. */
public class FreeWallpapersActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		// 8 dip of padding, e.g. 16 px at density 2.
		int padding = FileUtil.dip2px(8, this);
		TypedArray wallpapers = getResources().obtainTypedArray(R.array.wallpapers);
		for (int i = 0; i < wallpapers.length(); i++) {
			// A final copy, so that each click listener captures its own image's resource id
			// rather than the loop index.
			final int resId = wallpapers.getResourceId(i, 0);
			ImageView image = new ImageView(this);
			image.setImageResource(resId);
			image.setAdjustViewBounds(true);
			image.setPadding(padding, padding, padding, padding);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyWallpaper(resId);
				}
			});
			list.addView(image);
		}
		// Recycled only after every id has been read, because the TypedArray must not be read
		// after recycle.
		wallpapers.recycle();

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(list);
		setContentView(scrollView);
	}

	private void applyWallpaper(int resId) {
		// The message starts as success and switches to failure only when setResource throws.
		int message = R.string.wallpaper_set_toast;
		try {
			WallpaperManager.getInstance(this).setResource(resId);
		} catch (IOException e) {
			message = R.string.wallpaper_failed_toast;
		}
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
