package com.welrivia.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.welrivia.utilitys.MediaUtility;
import com.welrivia.utilitys.StorageUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows images from URLs in ImageViews. Each image is fetched once, on a background thread, and
 * kept in the app's storage under its file name (see StorageUtility.getStreamImage).
 */
public class ImageLoaders {
	private static final String TAG = "ImageLoaders";

	// Download threads shared by all loaders.
	private static ExecutorService executor;

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	// The URL each view was last asked to show, so a recycled row never gets an older image.
	private Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * @param stubImage not used: every caller passes null, so a view keeps what it shows while loading
	 */
	public ImageLoaders(Context context, Drawable stubImage) {
		this.context = context;
	}

	/**
	 * Starts the download threads; displayImage starts them itself when this was not called.
	 */
	public void init() {
		synchronized (ImageLoaders.class) {
			if (executor == null) {
				executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, TAG);
						thread.setDaemon(true);
						return thread;
					}
				});
			}
		}
	}

	/**
	 * Shows the image of url in imageView: the kept copy when there is one, else fetched and kept
	 * first. Returns at once; the image is set later on the UI thread. A null url does nothing.
	 */
	public void displayImage(final String url, final ImageView imageView) {
		if (url == null) {
			return;
		}
		init();
		views.put(imageView, url);
		final String fileName = MediaUtility.getFileNameFromUrl(url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				File file = StorageUtility.getImageFile(context, fileName);
				if (!file.exists()) {
					download(url, file);
				}
				final Bitmap bitmap = MediaUtility.convertStreamToBitmap(StorageUtility.getStreamImage(context, fileName));
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(views.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Copies the resource at url into file, through a temporary file so a failed fetch keeps
	 * nothing.
	 */
	private void download(String url, File file) {
		File temp = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(temp);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
			temp.renameTo(file);
		} catch (IOException e) {
			Log.e(TAG, "cannot fetch " + url + ": " + e);
			temp.delete();
		}
	}
}
