package com.welrivia.utilitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welrivia.enums.TypeImage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers keyed by an image's URL.
 */
public class MediaUtility {
	/**
	 * @return the type told by the URL's extension, OTHER when it is none of GIF, PNG, JPEG
	 */
	public static TypeImage getTypeImageFromUrl(String url) {
		String name = getFileNameFromUrl(url).toLowerCase();
		if (name.endsWith(".gif")) {
			return TypeImage.GIF;
		} else if (name.endsWith(".png")) {
			return TypeImage.PNG;
		} else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return TypeImage.JPEG;
		}
		return TypeImage.OTHER;
	}

	/**
	 * @return the last part of the URL's path, e.g. "icon.png" for "http://host/img/icon.png?s=1"
	 */
	public static String getFileNameFromUrl(String url) {
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Decodes the stream and closes it.
	 *
	 * @return the bitmap, or null when the stream is null or not an image
	 */
	public static Bitmap convertStreamToBitmap(InputStream stream) {
		if (stream == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
