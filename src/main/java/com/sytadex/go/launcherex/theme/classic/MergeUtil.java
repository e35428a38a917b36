package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Joins the GO Launcher EX apk that a theme may ship in its assets as numbered parts
 * (attachapk/part0, attachapk/part1, ...) next to its attach info.
 */
public class MergeUtil {
	public static final String ATTACH_INFO_ASSET = "attachinfo.properties";
	public static final String ATTACH_PART_ASSET = "attachapk/part";
	/** Sent when the merge ends: none of NotificationActivity's ad codes 0..4 nor its 8000. */
	public static final int MSG_MERGE_DONE = 100;
	private static final String TAG = "MergeUtil";

	/** The theme's attach info, or null when it ships none. */
	public static AttachInfo getAttachInfo(Context context) {
		try {
			InputStream in = context.getAssets().open(ATTACH_INFO_ASSET);
			try {
				Properties properties = new Properties();
				properties.load(in);
				return new AttachInfo(properties);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static String getMergeFileName() {
		return new File(Environment.getExternalStorageDirectory(), "GoLauncherEX.apk").getPath();
	}

	/** Joins the parts into getMergeFileName() on a worker thread, then messages the handler. */
	public static void doMergeFileTask(final Handler handler, Context context) {
		final AssetManager assets = context.getAssets();
		new Thread() {
			@Override
			public void run() {
				try {
					mergeParts(assets, new File(getMergeFileName()));
				} catch (IOException e) {
					Log.w(TAG, "merge failed", e);
				}
				handler.sendEmptyMessage(MSG_MERGE_DONE);
			}
		}.start();
	}

	private static void mergeParts(AssetManager assets, File target) throws IOException {
		target.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			for (int i = 0;; i++) {
				InputStream in;
				try {
					in = assets.open(ATTACH_PART_ASSET + i);
				} catch (IOException e) {
					break;
				}
				try {
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
	}
}
