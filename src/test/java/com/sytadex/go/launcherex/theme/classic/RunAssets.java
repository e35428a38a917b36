package com.sytadex.go.launcherex.theme.classic;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.AssetManager;

import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Adds assets for a run, as a theme build would add them: a file in the Folder of the running
 * test is served before the app's own assets.
 */
@Implements(AssetManager.class)
public class RunAssets extends ShadowArscAssetManager14 {
	private static File dir;

	/** A test's folder of added assets. */
	static class Folder extends TemporaryFolder {
		@Override
		protected void before() throws Throwable {
			super.before();
			dir = getRoot();
		}

		@Override
		protected void after() {
			dir = null;
			super.after();
		}
	}

	@RealObject
	private AssetManager mAssets;

	@Implementation
	protected InputStream open(String fileName, int accessMode) throws IOException {
		File file = dir == null ? null : new File(dir, fileName);
		if (file != null && file.isFile()) {
			return new FileInputStream(file);
		}
		return reflector(AssetsReflector.class, mAssets).open(fileName, accessMode);
	}

	@ForType(AssetManager.class)
	interface AssetsReflector {
		@Direct
		InputStream open(String fileName, int accessMode) throws IOException;
	}
}
