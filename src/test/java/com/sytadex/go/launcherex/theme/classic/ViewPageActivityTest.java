/*
 * Drives the theme preview activity through Robolectric and checks its loading dialog, paging,
 * download and install paths, theme applying, free wallpapers, exit overlay and check alarm. Which
 * path runs depends on the launcher packages installed, so cases install one and then open a fresh
 * activity. RunAssets is set as the AssetManager shadow, and the folder rule lets a case put an
 * attach info file ahead of the app's own assets.
 */
package com.sytadex.go.launcherex.theme.classic;

import static com.sytadex.go.launcherex.theme.classic.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gtp.nextlauncher.theme.halloween.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunAssets.class)
public class ViewPageActivityTest {
	private static final String STORE_PAGE = NotificationActivity.sGOLAUNCHER_MARKET_HTTP_URL;

	/**
	 * The rule points RunAssets at this case's temporary folder before the case and clears it
	 * after, so written assets are served only during that case.
	 */
	@Rule
	public RunAssets.Folder folder = new RunAssets.Folder();

	private static ViewPageActivity open(Intent intent) {
		return Robolectric.buildActivity(ViewPageActivity.class, intent).setup().get();
	}

	/** The preview as it stands once the loading screen has gone. */
	private static ViewPageActivity openLoaded() {
		ViewPageActivity activity = open(new Intent());
		// Ten simulated seconds are past the loading steps: by 3, 6 and 9 s the texts have moved
		// on, and at 9 s the dialog is closed.
		idle(10);
		return activity;
	}

	private static boolean adProgressShown(ViewPageActivity activity) {
		return activity.findViewById(R.id.ad_loading_progress).getVisibility() == View.VISIBLE;
	}

	private static void assertStarted(String uri) {
		// Consumes the next started activity, so each expected start is checked once.
		assertEquals(uri, nextStarted().getDataString());
	}

	private void attach(String info) {
		// The first line switches attach info on; info adds further key=value lines, and a second
		// call overwrites the file.
		write(new File(folder.getRoot(), MergeUtil.ATTACH_INFO_ASSET), "attach_apk=true\n" + info);
	}

	@Test
	public void opensBehindLoadingDialogThatCountsThroughItsTexts() {
		ShadowChoreographer.setPaused(true); // the gift's swing would move the clock on
		ViewPageActivity activity = open(new Intent());
		Dialog loading = ShadowDialog.getLatestDialog();
		View loadingView = loading.getWindow().getDecorView();
		assertTrue(loading.isShowing());
		assertEquals(Collections.singletonList("Initializing..."), AppStart.shownTexts(loadingView));
		// Each idle(3) moves to the next loading text; after 9 s the done text stays and the
		// dialog is closed.
		idle(3);
		assertEquals(Collections.singletonList(activity.getString(
				R.string.ad_loading_decompressing_text)), AppStart.shownTexts(loadingView));
		idle(3);
		assertEquals(Collections.singletonList(activity.getString(
				R.string.ad_loading_optimizing_text)), AppStart.shownTexts(loadingView));
		idle(3);
		assertEquals(Collections.singletonList(activity.getString(R.string.ad_loading_done_text)),
				AppStart.shownTexts(loadingView));
		assertFalse(loading.isShowing());

		// The pages sit one level down, in the preview container's first child.
		ViewGroup pages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.preview_container))
				.getChildAt(0);
		assertEquals(4, pages.getChildCount());
		ViewGroup dots = activity.findViewById(R.id.llayout);
		assertEquals(4, dots.getChildCount());
		// The disabled dot marks the page shown, here the first.
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(3).isEnabled());
	}

	@Test
	public void horizontalDragPagesOnAndMovesTheDot() {
		ViewPageActivity activity = openLoaded();
		ViewGroup pages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.preview_container))
				.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		float y = pages.getHeight() / 2f;
		// The finger moves left from 200 to 60, 140 px, which is expected to settle on the second
		// page, whose scroll offset is one page width.
		float[] xs = { 200, 150, 60 };
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
		for (float x : xs) {
			pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 60, y, 0));
		// One simulated second lets the settling scroll finish before its position is read.
		idle(1);

		assertEquals(pages.getWidth(), pages.getScrollX());
		ViewGroup dots = activity.findViewById(R.id.llayout);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
	}

	@Test
	public void lastPageAndGiftPlayTheAdThenOpenMoreThemes() {
		ViewPageActivity activity = openLoaded();
		View gift = activity.findViewById(R.id.ad_viewpage_lucky_gift);
		assertEquals(View.VISIBLE, gift.getVisibility());
		// This view's click starts an ad load, shown by the progress view.
		activity.findViewById(0x100001).performClick();
		assertTrue(adProgressShown(activity));
		activity.findViewById(R.id.viewpage_free_wallpapers).performClick();
		// idle(0) runs what is already due without moving the clock; by then the ad step has
		// ended, and only the store page was started for both clicks.
		idle(0);
		assertFalse(adProgressShown(activity));
		assertStarted(STORE_PAGE);
		assertNull(nextStarted());

		// With GO Launcher installed, tapping the gift starts the MyThemes action.
		AppStart.install(GO);
		click(openLoaded().findViewById(R.id.ad_viewpage_lucky_gift));
		assertEquals("com.sytadex.go.launcherex.MyThemes", nextStarted().getAction());
	}

	@Test
	public void downloadOpensStorePageOrTellsThatTheDownloadRuns() {
		click(openLoaded().findViewById(R.id.download));
		assertStarted(STORE_PAGE);
		// The statistics call is read back from its log line; the trailing space comes from an
		// empty last field, since every field is preceded by one space.
		assertTrue(logs("ThemeOperationStaticstc").contains("button_download halloween " + GO + " "));

		// A running GoDownloadService is reported to the activity manager; the same click then
		// only toasts and starts nothing.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app(), GoDownloadService.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		click(openLoaded().findViewById(R.id.download));
		assertEquals("Being downloaded, please view the notification bar",
				ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void downloadWithAttachInfoInstallsDownloadsOrOpensTheKoreanStore() throws Exception {
		// The URL is never fetched here: a started service is only recorded, not run.
		attach("apk_url=http://127.0.0.1/go.apk\n");
		ViewPageActivity downloading = openLoaded();
		assertEquals("Get GO Launcher EX", ((Button) downloading.findViewById(R.id.download)).getText());
		click(downloading.findViewById(R.id.download));
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(GoDownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals("http://127.0.0.1/go.apk", service.getStringExtra(GoDownloadService.EXTRA_URL));
		assertTrue(downloading.isFinishing());

		// Opening with gotodownload set to 2 starts the download service straight away and
		// finishes the activity.
		assertTrue(open(new Intent().putExtra("gotodownload", 2)).isFinishing());
		assertNotNull(shadowOf(app()).getNextStartedService());

		// Once a file exists at the merge path, download opens the package installer on it instead
		// of the service.
		File merged = new File(MergeUtil.getMergeFileName());
		write(merged, "apk");
		ViewPageActivity installing = openLoaded();
		click(installing.findViewById(R.id.download));
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(merged), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(installing.isFinishing());
		merged.delete();

		// The attach info now holds only the KT market flag, so download targets that store's
		// package.
		attach("goto_kt_olleh_market=true\n");
		click(openLoaded().findViewById(R.id.download));
		assertEquals("com.kt.olleh.storefront", nextStarted().getPackage());
	}

	@Test
	public void downloadServiceFetchesTheApkThenOpensTheInstaller() throws Exception {
		byte[] apk = "apk bytes".getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/go.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.start();
		try {
			Intent intent = new Intent(app(), GoDownloadService.class).putExtra(
					GoDownloadService.EXTRA_URL,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/go.apk");
			// The test does not assume the fetch ends within startCommand: waitFor keeps running
			// the main looper, for up to about 10 s, until an activity start appears.
			Robolectric.buildService(GoDownloadService.class, intent).create().startCommand(0, 1);
			Intent[] install = new Intent[1];
			// The one-element array carries the intent out of the lambda, which can only capture
			// effectively final locals.
			waitFor(() -> (install[0] = nextStarted()) != null);
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The installer's data is a file path whose bytes must equal what the server sent.
			assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void setActivePostsRateNotificationThenAppliesAfterTheAd() {
		AppStart.install(GO);
		ViewPageActivity activity = openLoaded();
		// With GO Launcher installed, one click both posts the rate notification and sends the
		// apply broadcast to that package.
		click(activity.findViewById(R.id.viewpage_set_active));

		NotificationManager notifications =
				(NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's content intent is read back from its PendingIntent's shadow.
		Intent rate = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
				.getSavedIntent();
		assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals(GO, broadcasts(ThemeUtils.ACTION_APPLY_THEME).get(0).getPackage());

		Dialog success = ShadowDialog.getLatestDialog();
		TextView text = success.findViewById(R.id.set_activie_theme_success_text);
		// The success text is expected to use a custom typeface.
		assertNotEquals(Typeface.DEFAULT, text.getTypeface());
		// The dialog's button closes it and moves on to the recommendations activity.
		click(success.findViewById(R.id.set_activie_theme_success_button));
		assertFalse(success.isShowing());
		assertEquals(RecommendedForYouActivity.class.getName(),
				nextStarted().getComponent().getClassName());
	}

	@Test
	public void setActiveWithoutGoLauncherAppliesOnlyToALauncherThatIsThere() {
		ViewPageActivity activity = openLoaded();
		Button setActive = activity.findViewById(R.id.viewpage_set_active);
		assertEquals("Get GO Launcher EX", setActive.getText());
		click(setActive);
		// broadcasts collects every matching intent of the case, so this being empty shows the
		// click applied nothing.
		assertTrue(broadcasts(ThemeUtils.ACTION_APPLY_THEME).isEmpty());

		AppStart.install(NEXT_LITE);
		click(openLoaded().findViewById(R.id.viewpage_set_active));
		// The earlier click sent none, so the first apply broadcast is the one to NEXT_LITE.
		assertEquals(NEXT_LITE, broadcasts(ThemeUtils.ACTION_APPLY_THEME).get(0).getPackage());
	}

	@Test
	public void primeSetActiveOpensStoreWithoutGoElseAppliesAndToasts() {
		AppStart.install(NEXT);
		click(openLoaded().findViewById(R.id.viewpage_set_active));
		// NEXT alone is not enough: the click opens the store page.
		assertStarted(STORE_PAGE);

		AppStart.install(GO);
		click(openLoaded().findViewById(R.id.viewpage_set_active));
		// Two apply broadcasts in all across both clicks, followed by the back-to-launcher toast.
		assertEquals(2, broadcasts(ThemeUtils.ACTION_APPLY_THEME).size());
		assertEquals(app().getString(R.string.back_to_launcher_toast),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeWallpapersOpenAfterTheAdAndSetTheOneTapped() {
		ViewPageActivity activity = openLoaded();
		activity.findViewById(R.id.viewpage_free_wallpapers).performClick();
		assertTrue(adProgressShown(activity));
		// The wallpapers list opens only once the ad step has run.
		idle(0);
		Intent wallpapers = nextStarted();
		assertEquals(FreeWallpapersActivity.class.getName(), wallpapers.getComponent().getClassName());

		AppStart.install(NEXT);
		openLoaded().findViewById(R.id.viewpage_free_wallpapers).performClick();
		// No idling here: with NEXT installed, the same list is started within the click.
		assertEquals(wallpapers.getComponent(), nextStarted().getComponent());

		FreeWallpapersActivity list = Robolectric.setupActivity(FreeWallpapersActivity.class);
		// The list's root view is the first child of the content frame; its first row's first
		// child is the first wallpaper.
		ViewGroup images = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content))
				.getChildAt(0);
		click(((ViewGroup) images.getChildAt(0)).getChildAt(0));
		// A positive system wallpaper id shows a wallpaper was set.
		assertTrue(WallpaperManager.getInstance(app()).getWallpaperId(WallpaperManager.FLAG_SYSTEM) > 0);
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backShowsExitOverlayWithGoElseFinishesAtOnce() {
		assertTrue(backPressed(openLoaded()).isFinishing());
		AppStart.install(GO);
		ViewPageActivity activity = backPressed(openLoaded());
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.exit_dialog_container).getVisibility());
		Button noThanks = activity.findViewById(R.id.exit_no_thanks_btn);
		click(noThanks);
		assertEquals("Waiting... (10)", noThanks.getText());
		assertTrue(activity.isFinishing());

		// GO Launcher stays installed; with NEXT added, back finishes at once again.
		AppStart.install(NEXT);
		assertTrue(backPressed(openLoaded()).isFinishing());
	}

	private static ViewPageActivity backPressed(ViewPageActivity activity) {
		activity.onBackPressed();
		return activity;
	}

	@Test
	public void leavingSetsTheCheckAlarmFromTheSecondShowingOrWithGoLocker() {
		ShadowChoreographer.setPaused(true); // no clock moves on to the destroyed pages' timers
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowAlarmManager alarms =
				shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		// The first showing sets no alarm on leaving, but records that the first showing is over.
		Robolectric.buildActivity(ViewPageActivity.class).setup().destroy();
		assertNull(alarms.getNextScheduledAlarm());
		assertFalse(new PurchaseStateManager(app(), app().getPackageName()).isFirstShowViewPage());

		// Taken before the second showing; the alarm must fall 30 minutes on, 1,800,000 ms, within
		// 5 s.
		long now = System.currentTimeMillis();
		Robolectric.buildActivity(ViewPageActivity.class).setup().destroy();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(Math.abs(alarm.triggerAtTime - now - 30 * 60 * 1000) < 5000);
		Intent check = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("com.sytadex.go.launhcerex.action.check_golauncherex_exist", check.getAction());
		assertEquals(app().getPackageName(), check.getStringExtra("packageName"));

		// The first-showing flag is set back to true and GO Locker is installed; leaving must
		// still set an alarm.
		new PurchaseStateManager(app(), app().getPackageName()).saveFirstShowViewPage(true);
		AppStart.install(GoLockerUtils.GO_LOCKER_PACKAGE);
		Robolectric.buildActivity(ViewPageActivity.class).setup().destroy();
		assertTrue(alarms.getNextScheduledAlarm() != null);
	}
}
