/*
 * Stores a chosen language code in private shared preferences and applies it to the app's
 * resources on request. changeLanguage writes the code, and setCurrentLanguage later reads it back
 * and compares it with the language of the current resource locale. Only when a code is stored and
 * it differs does it switch the locale and return the updated Configuration; otherwise it returns
 * null. getCurrentLanguage and getLanguageFromLocale read the current locale's code and display
 * name, and return an empty string on failure. The label array and the alias array share one
 * order, indexed by the int constants 0 to 7.
 */
package com.AlvoTia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class PaddyItemString
{
	/**
	 * Menu labels for the supported languages. Position n here matches position n in
	 * LANGUAGE_SUPPORTED_ALIAS and the constant with value n, so iFrench (2) picks this array's
	 * third label and "fr".
	 */
	public static String[] LANGUAGE_SUPPORTED = {
			"Ti\u1ebfng Vi\u1ec7t",
			"English",
			"Fran\u00e7ais(French)",
			"\u4e2d\u6587(Chinese)",
			"\u0939\u093F\u0928\u094D\u0926\u0940(Hindi)",
			"Espa\u00f1ol(Spanish)",
			"\u65E5\u672C\u8A9E(Japanese)",
			"\uD55C\uAD6D\uC758(Korean)"
	};
	public final static int iVietnamese = 0;
	public final static int iEnglish = 1;
	public final static int iFrench = 2;
	public final static int iChinese = 3;
	public final static int iHindi = 4;
	public final static int iSpanish = 5;
	public final static int iJapanese = 6;
	public final static int iKorean = 7;
	/**
	 * Codes passed to changeLanguage and compared with Locale.getLanguage() results. For example,
	 * iJapanese (6) maps to "ja".
	 */
	public static String[] LANGUAGE_SUPPORTED_ALIAS = {"vi", "en", "fr", "zh", "hi", "es", "ja", "ko"};
	@SuppressLint("NewApi")
	public static void changeLanguage(Context context, String Language_Code)
	{
		try
		{
			// The same name serves as both the preferences file and the key. setCurrentLanguage
			// reads back from exactly this file and key, so both places must change together.
			SharedPreferences preferences = context.getSharedPreferences("LANGUAGE_CURRENT", context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = preferences.edit();
			mEditor.putString("LANGUAGE_CURRENT", Language_Code);
			// commit writes synchronously, so a setCurrentLanguage call made right after this
			// already sees the new code.
			mEditor.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
	}
	
	@SuppressLint("NewApi")
	public static Configuration setCurrentLanguage(Context context)
	{
		Configuration mConfiguration = null;
		try
		{
			Resources mResources = context.getResources();
			DisplayMetrics displayMetrics = mResources.getDisplayMetrics();
			mConfiguration = mResources.getConfiguration();
			
			// Null when changeLanguage has never stored a code.
			String language_code = context.getSharedPreferences("LANGUAGE_CURRENT", context.MODE_PRIVATE).getString("LANGUAGE_CURRENT", null);
			String current_Language_Code = getCurrentLanguage(context);
			
			// Stored "fr" while the resources are on "fr" returns null and touches nothing; stored
			// "fr" while on "en" switches the locale. getCurrentLanguage returns an empty string
			// rather than null, so this equals call does not fail on its own result.
			if (current_Language_Code.equals(language_code))
			{
				mConfiguration = null;
			}
			else
			{
				if (language_code != null)
				{
					// setLocale exists from API 17 on; older versions assign the public locale
					// field directly.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
					{
						mConfiguration.setLocale(new Locale(language_code));
					}
					else
					{
						mConfiguration.locale = new Locale(language_code);
					}
					// Resource lookups made after this call use the new locale.
					mResources.updateConfiguration(mConfiguration, displayMetrics);
				}
				else
				{
					mConfiguration = null;
				}
			}
		}
		catch (Exception e)
		{
			// A failure also yields null, the same result as the no-change case, so callers cannot
			// tell the two apart.
			mConfiguration = null;
		}
		// Non-null only when a stored code differed from the current language and was applied.
		return mConfiguration;
	}
	public static String getCurrentLanguage(Context context)
	{
		String current_Language_Code = "";
		try
		{
			Resources mResources = context.getResources();
			DisplayMetrics displayMetrics = mResources.getDisplayMetrics();
			Configuration mConfiguration = mResources.getConfiguration();
			
			// Gives the locale's language code, such as "en", which is the form setCurrentLanguage
			// compares against the stored code.
			current_Language_Code = mConfiguration.locale.getLanguage();
		}
		catch (Exception e)
		{
		}
		return current_Language_Code;
	}
	
	public static String getLanguageFromLocale(Context context)
	{
		String languageName = "";
		try
		{
			Resources mResources = context.getResources();
			DisplayMetrics displayMetrics = mResources.getDisplayMetrics();
			Configuration mConfiguration = mResources.getConfiguration();
			
			// Gives a readable language name rather than the code, rendered in the default
			// locale's language.
			languageName = mConfiguration.locale.getDisplayLanguage();
		}
		catch (Exception e)
		{
		}
		return languageName;
	}
	
	/**
	 * Three constant names with no behaviour attached in this class.
	 */
	public static enum Tracker_Name
	{
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
}
