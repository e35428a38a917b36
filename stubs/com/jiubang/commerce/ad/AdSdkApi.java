/*
 * Stand-in for the commerce ad SDK, whose server can't be reached here. The recommend list comes
 * from a JSON file named by the system property commerce.recommend.list (none when it is unset):
 * an array of objects with "name", "icon" (an image file path or file: url), "score" and "adUrl".
 * Impressions are logged; a click opens the item's ad url.
 */
package com.jiubang.commerce.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.jiubang.commerce.ad.bean.AdInfoBean;
import com.jiubang.commerce.ad.manager.AdImageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AdSdkApi {
	public static final String RECOMMEND_LIST_PROPERTY = "commerce.recommend.list";
	private static final String TAG = "AdSdkApi";

	public interface ILoadAdvertDataListener {
		void onAdInfoFinish(List<AdInfoBean> adInfoBeans);
	}

	/** Reads the recommend list on a worker thread and hands it to the listener there. */
	public static void loadAdvertData(Context context, final ILoadAdvertDataListener listener) {
		final String path = System.getProperty(RECOMMEND_LIST_PROPERTY);
		if (path == null || path.length() == 0) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				List<AdInfoBean> beans = new ArrayList<AdInfoBean>();
				try {
					JSONArray items = new JSONArray(readText(path));
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);
						beans.add(new AdInfoBean(item.optString("name"), item.optString("icon"),
								item.optString("score"), item.optString("adUrl")));
					}
				} catch (IOException e) {
					Log.w(TAG, "cannot read " + path, e);
				} catch (JSONException e) {
					Log.w(TAG, "bad recommend list " + path, e);
				}
				listener.onAdInfoFinish(beans);
			}
		}.start();
	}

	public static void showAdvert(Context context, AdInfoBean adInfoBean, String tabId,
			String packageName) {
		Log.i(TAG, "impression: " + adInfoBean.getName() + " tab " + tabId + " from " + packageName);
	}

	public static void clickAdvertWithDialog(Context context, AdInfoBean adInfoBean, String tabId,
			String packageName, boolean showDialog) {
		Log.i(TAG, "click: " + adInfoBean.getName() + " tab " + tabId + " from " + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfoBean.getAdUrl()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "nothing opens " + adInfoBean.getAdUrl());
		}
	}

	/** Decodes the image at a file path or file: url on a worker thread. */
	public static void loadAdImage(Context context, final String url,
			final AdImageManager.ILoadSingleAdImageListener listener) {
		new Thread() {
			@Override
			public void run() {
				String path = url != null && url.startsWith("file:") ? Uri.parse(url).getPath() : url;
				Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
				if (bitmap != null) {
					listener.onLoadFinish(url, bitmap);
				} else {
					listener.onLoadFail(url);
				}
			}
		}.start();
	}

	public static void destory(Context context) {
	}

	private static String readText(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
