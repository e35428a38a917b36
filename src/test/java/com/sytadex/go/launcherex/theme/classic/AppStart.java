package com.sytadex.go.launcherex.theme.classic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the phone launcher's part under Robolectric. It registers the packages named by
 * -Dinstalled (comma separated) as installed, starts the manifest's MAIN/LAUNCHER activity,
 * follows each activity started until one stays, lets the 9 s loading screen pass, prints that
 * activity and its texts, and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity activity = launch(System.getProperty("installed", "").split(","));
		System.out.println("Activity: " + activity.getClass().getName());
		for (String text : shownTexts(activity.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = TestSupport.drawn(activity.getWindow().getDecorView());
		try (OutputStream out = new FileOutputStream(new File("target/screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}

	/** Starts the launcher entry and follows it to the activity that stays, past the loading. */
	static Activity launch(String... installedPackages) {
		Application app = RuntimeEnvironment.getApplication();
		for (String pkg : installedPackages) {
			if (!pkg.trim().isEmpty()) {
				install(pkg.trim());
			}
		}
		Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(
				app.getPackageName()));
		while (activity.isFinishing()) {
			activity = start(shadowOf(activity).getNextStartedActivity());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		return activity;
	}

	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("not an activity of this app: " + intent, e);
		}
	}

	/** Registers a package as installed, labelled with its own name. */
	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
