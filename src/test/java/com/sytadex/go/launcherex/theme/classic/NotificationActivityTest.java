/*
 * Drives NotificationActivity under Robolectric, with the RunAssets shadow reading asset files
 * from the rule's folder, and checks where the activity routes. The routes covered are by
 * installed packages, through merging an attached apk from numbered parts, through the launcher
 * chooser and the progress dialog, through the update dialog, and the records it writes on
 * destroy. Each test installs packages and opens the activity from the app's launch intent with
 * its extras. It then waits on or drains the main looper and reads started intents, broadcasts,
 * dialogs, toasts and logs through TestSupport.
 */
package com.sytadex.go.launcherex.theme.classic;

import static com.sytadex.go.launcherex.theme.classic.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.gtp.nextlauncher.theme.halloween.MainActivity;
import com.gtp.nextlauncher.theme.halloween.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunAssets.class)
public class NotificationActivityTest {
	@Rule
	public RunAssets.Folder folder = new RunAssets.Folder();

	/**
	 * Starting from the app's own launch intent gives the activity the MAIN/LAUNCHER action and
	 * category of a real launch, with the test's extras merged on top.
	 */
	private static ActivityController<NotificationActivity> open(Intent extras) {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		intent.putExtras(extras);
		return Robolectric.buildActivity(NotificationActivity.class, intent).setup();
	}

	/** The theme ships GO Launcher EX's apk in two parts. */
	private void attachApk() {
		// An info file flags the attached apk, and two numbered parts follow; their contents are
		// chosen so that the merged file shows the order it was joined in.
		write(new File(folder.getRoot(), MergeUtil.ATTACH_INFO_ASSET), "attach_apk=true\n");
		write(new File(folder.getRoot(), MergeUtil.ATTACH_PART_ASSET + "0"), "first-");
		write(new File(folder.getRoot(), MergeUtil.ATTACH_PART_ASSET + "1"), "second");
	}

	private static NotificationActivity openMerged(Intent extras) {
		NotificationActivity activity = open(extras).get();
		// The merge path ends either by finishing or by showing a dialog, so this polls for either
		// one instead of asserting right after setup.
		waitFor(() -> activity.isFinishing() || ShadowDialog.getLatestDialog() != null);
		return activity;
	}

	@Test
	public void routesByInstalledLauncher() {
		// With no package installed, the entry finishes at once and hands over to MainActivity.
		NotificationActivity activity = open(new Intent()).get();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		AppStart.install(GO);
		open(new Intent());
		Intent viewPage = nextStarted();
		assertEquals(ViewPageActivity.class.getName(), viewPage.getComponent().getClassName());
		// ViewPageActivity gets adintent_id 4; the destroy test finds the same 4 stored as the
		// current entrance.
		assertEquals(4, viewPage.getIntExtra("adintent_id", 0));

		// With NEXT installed alongside GO, routing goes back to MainActivity, so NEXT outranks
		// GO.
		AppStart.install(NEXT);
		open(new Intent());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void firstViewPageOpenAddsShortcutAndSendsActivationOnce() {
		AppStart.install(GO);
		open(new Intent());
		// The activation is sent after the first open returns, so the test waits for the flag to
		// clear before opening again. The second open must add no second shortcut and send no
		// second activation, which the counts of 1 below check.
		waitFor(() -> !ThemeUtils.getIsStatisticsActivateUnsend(app()));
		open(new Intent());

		// The INSTALL_SHORTCUT broadcast must carry the app name, the ic_launcher icon resource
		// and a MAIN/DEFAULT intent scoped to this package that resolves back to
		// NotificationActivity.
		assertEquals(1, broadcasts("com.android.launcher.action.INSTALL_SHORTCUT").size());
		Intent shortcut = broadcasts("com.android.launcher.action.INSTALL_SHORTCUT").get(0);
		assertEquals(app().getString(R.string.app_name),
				shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon =
				shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertTrue(icon.resourceName.endsWith("drawable/ic_launcher"));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, target.getAction());
		assertTrue(target.hasCategory(Intent.CATEGORY_DEFAULT));
		assertEquals(app().getPackageName(), target.getPackage());
		assertEquals(NotificationActivity.class.getName(),
				app().getPackageManager().resolveActivity(target, 0).activityInfo.name);

		assertEquals(1, logs("ThemeOperationStaticstc").stream()
				.filter(l -> l.startsWith("activate ")).count());
		String activation = logs("ThemeOperationStaticstc").stream()
				.filter(l -> l.startsWith("activate ")).findFirst().get();
		// The one activation record logged by ThemeOperationStaticstc must report install=0 and
		// uid=-1.
		assertTrue(activation, activation.contains("install=0") && activation.contains("uid=-1"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void attachedApkIsMergedInOrderThenViewPageOpensWithoutLauncher() throws Exception {
		attachApk();
		NotificationActivity activity = openMerged(new Intent());
		// The entry's own window shows nothing: every pixel it draws is transparent.
		Bitmap shown = drawn(activity.getWindow().getDecorView());
		int[] pixels = new int[shown.getWidth() * shown.getHeight()];
		shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		// pixels.length > 0 keeps an empty bitmap from passing, since allMatch on no elements is
		// true.
		assertTrue(pixels.length > 0 && Arrays.stream(pixels).allMatch(p -> Color.alpha(p) == 0));
		// Part 0 then part 1, joined in index order, must make up the file MergeUtil names.
		assertEquals("first-second", new String(Files.readAllBytes(
				new File(MergeUtil.getMergeFileName()).toPath()), StandardCharsets.UTF_8));
		// With nothing installed, a successful merge still leads to ViewPageActivity rather than
		// MainActivity.
		assertEquals(ViewPageActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void attachedApkStartsTheOneLauncherAndAppliesTheTheme() {
		attachApk();
		// Here the launcher is started through its .Home component; with only AppStart.install, as
		// in launcherThatCannotStartGivesFailedToast, the start fails.
		installLauncher(GO);
		NotificationActivity activity = open(new Intent()).get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals("Starting GO Launcher，please wait",
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		waitFor(activity::isFinishing);

		Intent home = nextStarted();
		assertEquals(GO + ".Home", home.getComponent().getClassName());
		// The launcher was not running: its apply broadcast waits 3 s on a free main looper.
		assertTrue(broadcasts(ThemeUtils.ACTION_APPLY_THEME).isEmpty());
		idle(3);
		// After idle(3) the delayed broadcast has gone out, addressed to GO and carrying this
		// theme's package name.
		Intent apply = broadcasts(ThemeUtils.ACTION_APPLY_THEME).get(0);
		assertEquals(GO, apply.getPackage());
		assertEquals(app().getPackageName(), apply.getStringExtra(ThemeUtils.EXTRA_THEME_PACKAGE));
	}

	@Test
	public void attachedApkWithTwoLaunchersStartsTheOnePicked() {
		attachApk();
		installLauncher(GO);
		installLauncher(NEXT_LITE);
		NotificationActivity activity = open(new Intent()).get();
		// The chooser waits 2 s on a free main looper.
		waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
		assertNull(ShadowDialog.getLatestDialog());
		idle(2);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser lists GO first and NEXT_LITE second, each shown by its package name, so
		// clicking item 1 picks NEXT_LITE.
		assertEquals(GO, shadowOf(chooser).getItems()[0].toString());
		assertEquals(NEXT_LITE, shadowOf(chooser).getItems()[1].toString());

		shadowOf(chooser).clickOnItem(1);
		waitFor(activity::isFinishing);
		idle(3);
		assertEquals(NEXT_LITE + ".Home", nextStarted().getComponent().getClassName());
		// The apply broadcast goes only to the launcher that was picked.
		assertEquals(NEXT_LITE, broadcasts(ThemeUtils.ACTION_APPLY_THEME).get(0).getPackage());
	}

	@Test
	public void launcherThatCannotStartGivesFailedToast() {
		attachApk();
		// Only package info is registered, so starting the launcher fails: the activity finishes
		// with a toast and sends no apply broadcast.
		AppStart.install(GO);
		NotificationActivity activity = open(new Intent()).get();
		waitFor(activity::isFinishing);
		assertEquals("Start GO Launcher failed, please reinstall GO Launcher",
				ShadowToast.getTextOfLatestToast());
		assertTrue(broadcasts(ThemeUtils.ACTION_APPLY_THEME).isEmpty());
	}

	/** Opens the update dialog; the activity waits on it. */
	private NotificationActivity openUpdateDialog() {
		// The upgrade extra turns the merge path into the update dialog; the activity stays open
		// until a button or back is used.
		NotificationActivity activity = openMerged(new Intent().putExtra("upgrade", true));
		assertEquals("GO LauncherEX is not the newest. Please update it.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(activity.isFinishing());
		return activity;
	}

	private static void clickUpdateDialog(int button) {
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
	}

	@Test
	public void updateDialogOkOpensPreviewForCnElseStorePage() {
		attachApk();
		AppStart.install(GO);

		openUpdateDialog();
		clickUpdateDialog(DialogInterface.BUTTON_POSITIVE);
		// With no store app installed and no cn SIM, OK opens NotificationActivity's http market
		// address.
		assertEquals(NotificationActivity.sGOLAUNCHER_MARKET_HTTP_URL,
				nextStarted().getDataString());

		AppStart.install(MARKET);
		openUpdateDialog();
		clickUpdateDialog(DialogInterface.BUTTON_POSITIVE);
		Intent market = nextStarted();
		assertEquals("market://details?id=" + GO, market.getDataString());
		assertEquals(MARKET, market.getPackage());

		// A cn SIM country wins even with MARKET installed: OK opens ViewPageActivity instead.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimCountryIso("cn");
		openUpdateDialog();
		clickUpdateDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(ViewPageActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void updateDialogCancelAndBackFinish() {
		attachApk();
		AppStart.install(GO);
		NotificationActivity cancelled = openUpdateDialog();
		clickUpdateDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(cancelled.isFinishing());

		NotificationActivity backed = openUpdateDialog();
		// Back closes the dialog and finishes the activity just as cancel does, and neither path
		// starts an activity.
		ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(backed.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void destroyRecordsRevealTimeAndEntrance() throws InterruptedException {
		ActivityController<NotificationActivity> controller = open(new Intent());
		Thread.sleep(1100); // the activity reads the wall clock
		// onDestroy logs a reveal_exit line holding the entrance 4, the package name, an empty
		// field and 1 after the 1.1 s sleep, and it stores the entrance as the string 4.
		controller.pause().stop().destroy();
		assertTrue(logs("ThemeOperationStaticstc").contains(
				"reveal_exit halloween 4 " + app().getPackageName() + "  1"));
		assertEquals("4", ThemeUtils.prefs(app()).getString("current_entrance", null));
	}
}
