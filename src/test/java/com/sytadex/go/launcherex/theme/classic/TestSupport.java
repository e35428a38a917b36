/*
 * Shared helpers for the Robolectric tests: they fake installed launchers in the package manager,
 * run the main looper by simulated or real time, and read back what the app started, broadcast and
 * logged. Broadcasts and logs cover the whole case so far, while nextStarted removes what it
 * returns.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the phone's packages, the main looper, what the app started and sent. */
final class TestSupport {
	static final String GO = GoLauncherUtils.GO_LAUNCHER_PACKAGE;
	static final String NEXT = GoLauncherUtils.NEXT_LAUNCHER_PACKAGE;
	static final String NEXT_LITE = GoLauncherUtils.NEXT_LITE_LAUNCHER_PACKAGE;
	static final String MARKET = NotificationActivity.sMARKET_PACKAGE_NAME;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers a launcher package with its home activity, pkg + ".Home". */
	static void installLauncher(String pkg) {
		AppStart.install(pkg);
		// Besides the package, the home activity gets a MAIN filter with the HOME and DEFAULT
		// categories, so a query for home activities finds it.
		ComponentName home = new ComponentName(pkg, pkg + ".Home");
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		pm.addActivityIfNotPresent(home);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(home, filter);
	}

	static void idle(long seconds) {
		// Moves the looper's clock on by the given seconds, running every task that falls due in
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Runs the main looper until done holds, for at most 10 s of real time. */
	static void waitFor(BooleanSupplier done) {
		// 1000 rounds with a 10 ms sleep each give about 10 s; idle runs only what is already due,
		// so work posted from other threads is picked up as it arrives.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out");
	}

	/** What the view draws, as a bitmap of its size. */
	static Bitmap drawn(View view) {
		// The view must already be laid out: a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static Intent nextStarted() {
		// Removes the intent from the recorded queue, so each call gives the next start, and null
		// once none are left.
		return shadowOf(app()).getNextStartedActivity();
	}

	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<Intent> broadcasts(String action) {
		List<Intent> sent = new ArrayList<Intent>();
		for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				sent.add(intent);
			}
		}
		return sent;
	}

	static List<String> logs(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	static void write(File file, String text) {
		// Missing parent folders are made first; an existing file is overwritten, in the
		// platform's default charset.
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			out.write(text);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
