package com.sytadex.go.launcherex.theme.classic;

import static com.sytadex.go.launcherex.theme.classic.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gtp.nextlauncher.theme.halloween.R;
import com.jiubang.commerce.ad.AdSdkApi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RecommendScreensTest {
	/**
	 * The https form of a store details link, expected when no store app is installed.
	 */
	private static final String STORE_HTTP = "https://play.google.com/store/apps/details?id=";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		// System properties are shared across the whole JVM, so leaving this set would feed the
		// previous test's list to the next screen.
		System.clearProperty(AdSdkApi.RECOMMEND_LIST_PROPERTY);
	}

	private static RecommendedForYouActivity openRecommended() {
		return Robolectric.setupActivity(RecommendedForYouActivity.class);
	}

	private static boolean adProgressShown(RecommendedForYouActivity activity) {
		// The loading progress is visible while the screen awaits the ad that comes before a link
		// opens.
		return activity.findViewById(R.id.ad_loading_progress).getVisibility() == View.VISIBLE;
	}

	private static int drawableId(View image) {
		// Compares images by the resource id their drawable was created from rather than by
		// pixels; this works only for drawables inflated from a resource.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rateShowsCountAndPreviewAndLovedLeadsToTheStorePage() {
		RateActivity rate = Robolectric.setupActivity(RateActivity.class);
		// The text must be "+N " followed by the localized label, matched as a whole; quoting
		// makes the label's characters literal.
		Matcher count = Pattern.compile("\\+(\\d+) "
				+ Pattern.quote(app().getString(R.string.rate_google_plus_text)))
				.matcher(((TextView) rate.findViewById(R.id.rate_google_plus_text)).getText());
		assertTrue(count.matches());
		int people = Integer.parseInt(count.group(1));
		// The count may differ from run to run but must lie in 3000..4999; for example, "+3712 "
		// followed by the label parses to 3712.
		assertTrue(people >= 3000 && people <= 4999);
		assertEquals(R.drawable.themepreview, drawableId(rate.findViewById(R.id.rate_bg)));

		click(rate.findViewById(R.id.rate_i_love_it_btn));
		// Loving it swaps the first button group for the second group, which holds rate and no
		// thanks.
		assertEquals(View.INVISIBLE, rate.findViewById(R.id.rate_button_group1).getVisibility());
		assertEquals(View.VISIBLE, rate.findViewById(R.id.rate_button_group2).getVisibility());
		click(rate.findViewById(R.id.rate_rate_on_gp_btn));
		assertEquals(STORE_HTTP + app().getPackageName(), nextStarted().getDataString());
		AppStart.install(MARKET);
		click(rate.findViewById(R.id.rate_rate_on_gp_btn));
		assertEquals("market://details?id=" + app().getPackageName(), nextStarted().getDataString());
	}

	@Test
	public void rateNotReallyAndNoThanksClose() {
		RateActivity rate = Robolectric.setupActivity(RateActivity.class);
		// The first group's not-really button closes the screen, and so does no thanks in the
		// second group.
		click(rate.findViewById(R.id.rate_not_really_btn));
		assertTrue(rate.isFinishing());
		rate = Robolectric.setupActivity(RateActivity.class);
		click(rate.findViewById(R.id.rate_i_love_it_btn));
		click(rate.findViewById(R.id.rate_no_thanks_btn));
		assertTrue(rate.isFinishing());
	}

	@Test
	public void similarThemesOpenTheirStorePageAfterTheAdOrAtOnceForPrime() {
		RecommendedForYouActivity activity = openRecommended();
		int[] items = { R.id.similar_theme_item1, R.id.similar_theme_item2, R.id.similar_theme_item3 };
		int[] names = { R.string.recommend_name1, R.string.recommend_name2, R.string.recommend_name3 };
		int[] images = { R.drawable.recommend_theme1, R.drawable.recommend_theme2,
				R.drawable.recommend_theme3 };
		for (int i = 0; i < 3; i++) {
			View item = activity.findViewById(items[i]);
			assertEquals(app().getString(names[i]),
					((TextView) item.findViewById(R.id.similar_theme_item_text)).getText());
			assertEquals(images[i], drawableId(item.findViewById(R.id.similar_theme_item_image)));
		}
		activity.findViewById(R.id.similar_theme_item1).performClick();
		// Without NEXT, the click shows the ad progress. idle(0) runs the queued work, which hides
		// the progress and then opens the first theme's store page.
		assertTrue(adProgressShown(activity));
		idle(0);
		assertFalse(adProgressShown(activity));
		assertEquals(STORE_HTTP + app().getString(R.string.recommend_package1),
				nextStarted().getDataString());

		// With NEXT installed, a fresh screen opens the second theme's page at once, with no idle
		// step.
		AppStart.install(NEXT);
		openRecommended().findViewById(R.id.similar_theme_item2).performClick();
		assertEquals(STORE_HTTP + app().getString(R.string.recommend_package2),
				nextStarted().getDataString());
	}

	/** Writes a small icon of one colour, as a real PNG under native graphics. */
	private File icon(String name, int color) throws Exception {
		// A 20x20 ARGB_8888 bitmap filled with one colour; the PNG is lossless, so a decoded pixel
		// equals the colour exactly.
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = folder.newFile(name);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The colour at the centre of what the view draws. */
	private static int shownColor(View view) {
		// drawn renders the view to a bitmap; the centre pixel is read so that the image's edges
		// don't affect the result.
		return drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	private static int[] stars(ViewGroup tile) {
		// One child per star, in order; each child's drawable id tells whether it is filled, half
		// or empty.
		ViewGroup stars = tile.findViewById(R.id.hot_apps_games_item_star_group);
		int[] shown = new int[stars.getChildCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = drawableId(stars.getChildAt(i));
		}
		return shown;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void hotAppsShowTheListALoadBroughtWithIconsAndStars() throws Exception {
		File red = icon("red.png", Color.RED);
		File blue = icon("blue.png", Color.BLUE);
		// One decode on this thread first: native decoding set up by several threads at once
		// once aborted the JVM.
		assertEquals(Color.RED, BitmapFactory.decodeFile(red.getPath()).getPixel(0, 0));
		File list = folder.newFile("list.json");
		write(list, "[{\"name\": \"Alpha\", \"icon\": \"" + red + "\", \"score\": \"3.5\","
				+ " \"adUrl\": \"https://example.com/alpha\"},"
				+ " {\"name\": \"Beta\", \"icon\": \"file://" + blue + "\", \"score\": 0.5,"
				+ " \"adUrl\": \"https://example.com/beta\"}, {\"name\": \"Gamma\"}]");
		System.setProperty(AdSdkApi.RECOMMEND_LIST_PROPERTY, list.getPath());

		// The first screen opens before the list has loaded and shows the loading text; the list
		// arrives in the background and AdDataManager keeps it.
		RecommendedForYouActivity first = openRecommended();
		View tile = first.findViewById(R.id.hot_apps_games_item1);
		assertEquals(app().getString(R.string.hot_item_loading),
				((TextView) tile.findViewById(R.id.hot_apps_games_item_text)).getText());
		waitFor(() -> AdDataManager.getInstance(app()).getRecommendAdBean() != null);

		// A screen opened after the load takes the list from AdDataManager; icons appear
		// asynchronously, so their colour is polled.
		RecommendedForYouActivity later = openRecommended();
		ViewGroup alpha = later.findViewById(R.id.hot_apps_games_item1);
		ImageView alphaIcon = alpha.findViewById(R.id.hot_apps_games_item_image);
		waitFor(() -> shownColor(alphaIcon) == Color.RED);
		assertEquals("Alpha", ((TextView) alpha.findViewById(R.id.hot_apps_games_item_text)).getText());
		int full = R.drawable.star_filled;
		int half = R.drawable.star_half;
		int none = R.drawable.star_empty;
		// Score 3.5 gives three filled stars, one half and one empty; 0.5 gives one half and four
		// empty. Whole points fill stars, and a remaining half shows a half star.
		assertTrue(Arrays.equals(new int[] { full, full, full, half, none }, stars(alpha)));
		ViewGroup beta = later.findViewById(R.id.hot_apps_games_item2);
		assertEquals("Beta", ((TextView) beta.findViewById(R.id.hot_apps_games_item_text)).getText());
		assertTrue(Arrays.equals(new int[] { half, none, none, none, none }, stars(beta)));
		// An unrated app, with no score, shows with no star.
		ViewGroup gamma = later.findViewById(R.id.hot_apps_games_item3);
		assertEquals("Gamma", ((TextView) gamma.findViewById(R.id.hot_apps_games_item_text)).getText());
		assertTrue(Arrays.equals(new int[] { none, none, none, none, none }, stars(gamma)));
		View betaIcon = beta.findViewById(R.id.hot_apps_games_item_image);
		waitFor(() -> shownColor(betaIcon) == Color.BLUE);
		String pkg = app().getPackageName();
		// Each tile shown logs one impression naming tab 2 and this package.
		assertTrue(logs("AdSdkApi").containsAll(Arrays.asList("impression: Alpha tab 2 from " + pkg,
				"impression: Beta tab 2 from " + pkg)));

		// A tap on a tile opens its adUrl directly.
		click(beta);
		assertEquals("https://example.com/beta", nextStarted().getDataString());
	}

	@Test
	public void nativeAdFailingToLoadShowsThePresetThatOpensItsStorePage() {
		Robolectric.setupActivity(ViewPageActivity.class);
		// ViewPageActivity is set up and drained first; after idle(1) the recommended screen's
		// native ad has failed and the preset is shown.
		idle(0);
		RecommendedForYouActivity activity = openRecommended();
		idle(1);
		View container = activity.findViewById(R.id.facebook_native_ad_container);
		assertEquals(View.VISIBLE, container.getVisibility());
		assertTrue(AppStart.shownTexts(container).containsAll(Arrays.asList(
				app().getString(R.string.preset_facebook_ad_title),
				app().getString(R.string.preset_facebook_ad_body),
				app().getString(R.string.preset_facebook_ad_action))));
		assertEquals(R.drawable.preset_facebook_ad_icon,
				drawableId(container.findViewById(R.id.nativeAdIcon)));
		View cover = container.findViewById(R.id.presetCover);
		View screen = (View) container.getParent().getParent();
		assertEquals(View.VISIBLE, cover.getVisibility());
		// Laid out in its scroll view, which offers its own height: the cover keeps its ratio.
		assertEquals(100 * screen.getWidth() / 190, cover.getLayoutParams().height);

		String link = "market://details?id=" + app().getString(R.string.preset_facebook_ad_link);
		click(container);
		assertEquals(link, nextStarted().getDataString());
		click(container.findViewById(R.id.nativeAdCallToAction));
		Intent market = nextStarted();
		assertEquals(link, market.getDataString());
		assertEquals(MARKET, market.getPackage());
	}

	@Test
	public void visitStoreSearchesAfterTheAdOrOpensNextThemeManagerForPrime() {
		RecommendedForYouActivity activity = openRecommended();
		activity.findViewById(R.id.visit_go_theme_store_btn).performClick();
		assertTrue(adProgressShown(activity));
		// A second click during the ad wait must not start anything extra: after idle(0) exactly
		// one search page is started, and nothing follows it.
		activity.findViewById(R.id.similar_theme_item1).performClick();
		idle(0);
		assertEquals("https://play.google.com/store/search?q=ZT.art%20next Theme",
				nextStarted().getDataString());
		assertTrue(nextStarted() == null);

		AppStart.install(NEXT);
		// With NEXT installed, the button opens the theme manager activity directly.
		click(openRecommended().findViewById(R.id.visit_go_theme_store_btn));
		assertEquals("com.gtp.nextlauncher.themeManager.ThemeManageActivity",
				nextStarted().getComponent().getClassName());
	}

	@Test
	public void recommendDialogFromTheAppCancelsOnCloseAndStoreImageAndHidesOnHome() {
		// The dialog is built on the application context, not on an activity.
		RecommendDialog dialog = new RecommendDialog(app());
		int[] cancels = new int[1];
		dialog.setOnCancelListener(d -> cancels[0]++);
		int[] closers = { R.id.ad_popdialog_close, R.id.dialog_recomend_google_play };
		// The close button and the store image each dismiss the dialog through cancel, which the
		// listener counts; the title is checked on each show.
		for (int closer : closers) {
			dialog.show();
			assertTrue(AppStart.shownTexts(dialog.getWindow().getDecorView())
					.contains(app().getString(R.string.dialog_title)));
			click(dialog.findViewById(closer));
			assertFalse(dialog.isShowing());
		}
		assertEquals(2, cancels[0]);

		dialog.show();
		// Home hides the dialog once the queue drains, but without cancelling it, so the count
		// stays at 2.
		dialog.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_HOME));
		idle(0);
		assertFalse(dialog.isShowing());
		assertEquals(2, cancels[0]);
	}
}
