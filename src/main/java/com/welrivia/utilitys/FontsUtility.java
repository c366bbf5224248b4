package com.welrivia.utilitys;

import android.app.Activity;
import android.graphics.Typeface;

import com.AlvoTia.libs.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class support make typeface from ROBOTO font
 */
public class FontsUtility {
	/**
	 * Getter method for give typeface roboto italic
	 * @param mContext Activity need get typeface
	 * @return this type face from raw resource
	 */
	public static Typeface getTypefaceRobotoItalic(Activity mContext) {
		// createFromFile needs a file path, so the raw font resource is first copied into font
		// storage under this name.
		File file  = convertInputStreamToFile(mContext.getResources().openRawResource(R.raw.roboto_italic), "ROBOTO_ITALIC.TTF");
		Typeface type = Typeface.createFromFile(file);
		// If no typeface can be built, this falls back to Typeface.DEFAULT, so callers get a
		// non-null typeface.
		if(type == null) {
			type = Typeface.DEFAULT;
		}
		return type;
	}

	/**
	 * Getter method for give typeface roboto light italic
	 * @param mContext Activity need get typeface
	 * @return this type face from raw resource
	 */
	public static Typeface getTypefaceRobotoLightItalic(Activity mContext) {
		File file  = convertInputStreamToFile(mContext.getResources().openRawResource(R.raw.roboto_lightitalic), "ROBOTO_LIGHTITALIC.TTF");
		Typeface type = Typeface.createFromFile(file);
		if(type == null) {
			type = Typeface.DEFAULT;
		}
		return type;
	}

	/**
	 * Getter method for give typeface roboto medium
	 * @param mContext Activity need get typeface
	 * @return this type face from raw resource
	 */
	public static Typeface getTypefaceRobotoMedium(Activity mContext) {
		File file  = convertInputStreamToFile(mContext.getResources().openRawResource(R.raw.roboto_medium), "ROBOTO_MEDIUM.TTF");
		Typeface type = Typeface.createFromFile(file);
		if(type == null) {
			type = Typeface.DEFAULT;
		}
		return type;
	}

	/**
	 * Getter method for give typeface roboto light
	 * @param mContext Activity need get typeface
	 * @return this type face from raw resource
	 */
	public static Typeface getTypefaceRobotoLight(Activity mContext) {
		// Unlike most getters here, this one returns createFromFile's result directly, with no
		// DEFAULT fallback.
		File file  = convertInputStreamToFile(mContext.getResources().openRawResource(R.raw.roboto_light), "ROBOTO_LIGHT.TTF");
		return Typeface.createFromFile(file);
	}

	/**
	 * Getter method for give typeface roboto regular
	 * @param mContext Activity need get typeface
	 * @return this type face from raw resource
	 */
	public static Typeface getTypefaceRobotoRegular(Activity mContext) {
		File file  = convertInputStreamToFile(mContext.getResources().openRawResource(R.raw.roboto_regular), "ROBOTO_REGULAR.TTF");
		Typeface type = Typeface.createFromFile(file);
		if(type == null) {
			type = Typeface.DEFAULT;
		}
		return type;
	}

	/**
	 * Getter method for give typeface roboto thin
	 * @param mContext Activity need get typeface
	 * @return this type face from raw resource
	 */
	public static Typeface getTypefaceRobotoThin(Activity mContext) {
		// This one also returns createFromFile's result without the DEFAULT fallback.
		File file  = convertInputStreamToFile(mContext.getResources().openRawResource(R.raw.roboto_thin), "ROBOTO_THIN.TTF");
		return Typeface.createFromFile(file);
	}

	/**
	 * Getter method for give typeface roboto thin italic
	 * @param mContext Activity need get typeface
	 * @return this type face from raw resource
	 */
	public static Typeface getTypefaceRobotoThinItalic(Activity mContext) {
		File file  = convertInputStreamToFile(mContext.getResources().openRawResource(R.raw.roboto_thinitalic), "ROBOTO_THINITALIC.TTF");
		Typeface type = Typeface.createFromFile(file);
		if(type == null) {
			type = Typeface.DEFAULT;
		}
		return type;
	}

	/**
	 * Getter method for convert input file stream to file
	 * @param inputstream path stream font
	 * @param nameFont name of the file to write in font storage
	 * @return file is get from input stream
	 */
	public static File convertInputStreamToFile(InputStream inputstream, String nameFont) {
		// The file sits in the directory from StorageUtility.getpathStorageFont. It is rewritten
		// on every call, replacing any earlier copy with the same name.
		File file = new File(StorageUtility.getpathStorageFont()+"/"+nameFont);
		try {
			if(!file.exists()) {
				file.createNewFile();
			}
			OutputStream output = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int leng = 0;
			// The stream is copied in 1024-byte chunks. The loop stops once read returns 0 or -1.
			while ((leng = inputstream.read(buf)) > 0) {
				output.write(buf, 0, leng);
			}
			output.close();
			// Closes the caller's stream as well. Callers must not reuse it.
			inputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
