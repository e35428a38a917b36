/*
 * Launches the app as a phone with no launcher installed would, and expects the theme preview with
 * four page dots, the first one marking the current page, and the download, launcher and wallpaper
 * labels.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.gtp.nextlauncher.theme.halloween.MainActivity;
import com.gtp.nextlauncher.theme.halloween.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherWithNothingInstalledEndsOnThePreview() {
		Activity activity = AppStart.launch();

		assertEquals(MainActivity.class, activity.getClass());
		// A dialog must have been shown by now, since getLatestDialog gives null when none was,
		// and it must already be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ViewGroup dots = activity.findViewById(R.id.llayout);
		assertEquals(4, dots.getChildCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(AppStart.shownTexts(activity.getWindow().getDecorView())
				.containsAll(Arrays.asList("Download", "Get GO Launcher EX", "Free wallpapers")));
	}
}
