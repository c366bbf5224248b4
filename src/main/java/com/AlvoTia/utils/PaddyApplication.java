/*
 * Holds process-wide state in static fields. These include the ';'-joined blacklist and whitelist
 * strings and the time-window list that MySQLiteManager caches and reads, four typefaces loaded
 * once when the app starts, and a few flags. getFragment builds one of three list screens from a
 * position index. The fields are plain statics with no synchronization, shared by every caller in
 * the process.
 */
package com.AlvoTia.utils;

import android.app.Application;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;

import com.AlvoTia.callblocker.entity.MyContacts;
import com.AlvoTia.callblocker.entity.TimeList;
import com.AlvoTia.callblocker.screen.fragment.BlackListFragment;
import com.AlvoTia.callblocker.screen.fragment.CallLogFragment;
import com.AlvoTia.callblocker.screen.fragment.MessageLogFragment;

import java.util.ArrayList;
import java.util.List;

public class PaddyApplication extends Application {
	public static String CONTACTS = null;
	/**
	 * Null means the string has not been built yet; MySQLiteManager's match checks rebuild it from
	 * the database while it is null.
	 */
	public static String BLACLIST = null;
	public static String WHITELIST = null;
	public static Typeface MY_TYPEFACE_LIGHT;
	public static Typeface MY_TYPEFACE_BOLD;
	public static Typeface MY_TYPEFACE_REGULAR;
	public static Typeface MY_TYPEFACE_THIN;
	public static boolean isCall = false;
	public static int blockCallorSms = -1;
	public static long lastOutCall = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// Load the Roboto fonts used across the app
		MY_TYPEFACE_LIGHT = CustomFonts
				.getTypefaceRobotoLight(getApplicationContext());
		MY_TYPEFACE_REGULAR = CustomFonts
				.getTypefaceRobotoRegular(getApplicationContext());
		MY_TYPEFACE_THIN = CustomFonts
				.getTypefaceRobotoThin(getApplicationContext());
		MY_TYPEFACE_BOLD = CustomFonts
				.getTypefaceRobotoBold(getApplicationContext());
	}

	public static ArrayList<MyContacts> myContactses = null;
	public static List<TimeList> TIMELIST = null;
	public static int FRAGMENT_INDEX = -1;

	/**
	 * All three fragments are created on every call and one is returned. Any position other than 1
	 * or 2 gives the blacklist fragment.
	 */
	public static Fragment getFragment(int position) {
		Fragment blackListFragment = new BlackListFragment();
		Fragment callLogFragment = new CallLogFragment();
		Fragment messageLogFragment = new MessageLogFragment();
		switch (position) {
		case 0:
			return blackListFragment;
		case 1:
			return callLogFragment;
		case 2:
			return messageLogFragment;
		}
		return blackListFragment;
	}
}
