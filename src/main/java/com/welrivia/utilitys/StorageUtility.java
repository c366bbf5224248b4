package com.welrivia.utilitys;

import android.content.Context;
import android.util.Log;

import com.welrivia.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Files the library keeps: the promoted apps, downloaded images and font copies.
 */
public class StorageUtility {
	private static final String TAG = "StorageUtility";

	/**
	 * File in the app's files dir holding the promoted apps: a JSON array of objects with the keys
	 * "name", "package_name", "description" and "url_icon".
	 */
	public static final String ADS_FILE = "ads_apps.json";

	/**
	 * Folder in the app's files dir holding downloaded images, each under its file name.
	 */
	private static final String IMAGE_FOLDER = "images";

	/**
	 * @return the first count promoted apps kept in ADS_FILE, an empty list when none are kept
	 */
	public static List<AppInfo> getListAdsApp(Context context, int count) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		File file = new File(context.getFilesDir(), ADS_FILE);
		if (!file.exists()) {
			return list;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				text.write(buf, 0, len);
			}
			in.close();
			JSONArray array = new JSONArray(text.toString("UTF-8"));
			for (int i = 0; i < array.length() && list.size() < count; i++) {
				JSONObject item = array.getJSONObject(i);
				AppInfo app = new AppInfo();
				app.setNameApp(item.optString("name"));
				app.setPakageName(item.optString("package_name"));
				app.setDescriptionApp(item.optString("description"));
				app.setUrlIcon(item.optString("url_icon"));
				list.add(app);
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot read " + file + ": " + e);
		} catch (JSONException e) {
			Log.e(TAG, "bad " + file + ": " + e);
		}
		return list;
	}

	/**
	 * @return where the image of that file name is kept, downloaded or not
	 */
	public static File getImageFile(Context context, String fileName) {
		return new File(new File(context.getFilesDir(), IMAGE_FOLDER), fileName);
	}

	/**
	 * @return a stream of the kept image of that file name, or null when it is not kept
	 */
	public static InputStream getStreamImage(Context context, String fileName) {
		try {
			return new FileInputStream(getImageFile(context, fileName));
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * @return an existing folder for font copies, under the process's temporary folder (the app's
	 *         cache dir on a device)
	 */
	public static String getpathStorageFont() {
		File folder = new File(System.getProperty("java.io.tmpdir"), "fonts");
		folder.mkdirs();
		return folder.getAbsolutePath();
	}
}
