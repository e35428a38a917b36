/*
 * An IntentService that downloads the apk at the url extra to a fixed file in external storage,
 * then opens the package installer on that file. While it downloads, it updates an ongoing
 * progress notification each time the whole percent changes. Requests run one at a time on the
 * service's worker thread. A failed download is only logged, and the method returns before the
 * installer is started.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.gtp.nextlauncher.theme.halloween.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk at EXTRA_URL into external storage, with its progress in a notification, then
 * opens the package installer on it.
 */
public class GoDownloadService extends IntentService {
	public static final String EXTRA_URL = "url";
	private static final int NOTIFICATION_ID = 2;
	private static final String TAG = "GoDownloadService";

	public GoDownloadService() {
		super(TAG);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra(EXTRA_URL);
		// Every download overwrites the same file name.
		File apk = new File(Environment.getExternalStorageDirectory(), "GoLauncherEX_download.apk");
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder progress = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.download_go_launcher))
				.setOngoing(true);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// This is -1 when the server sends no length. The bar is then indeterminate and the
			// percent stays 0.
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				int done = 0;
				int shownPercent = -1;
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					// Integer percent: 3,000,000 of 12,000,000 bytes gives 25.
					int percent = total > 0 ? done * 100 / total : 0;
					// Notifying only when the percent changes keeps updates to about 101, instead
					// of one per 8 KB buffer.
					if (percent != shownPercent) {
						shownPercent = percent;
						manager.notify(NOTIFICATION_ID,
								progress.setProgress(100, percent, total <= 0).build());
					}
				}
			} finally {
				out.close();
				in.close();
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.w(TAG, "download failed: " + url, e);
			return;
		} finally {
			// The progress notification is removed on success and on failure alike.
			manager.cancel(NOTIFICATION_ID);
		}

		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}
}
