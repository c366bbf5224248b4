package com.welrivia.utilitys;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Patterns;

import java.util.List;

/**
 * Details of the device and of the app, as sent with feedback.
 */
public class PhoneUtility {
	/**
	 * @return maker and model, e.g. "LGE Nexus 5"
	 */
	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * @return the Android release, e.g. "6.0"
	 */
	public static String getVersionOS() {
		return Build.VERSION.RELEASE;
	}

	public static String getPackageNameApp(Context context) {
		return context.getPackageName();
	}

	/**
	 * @return the packages installed on the device
	 */
	public static List<PackageInfo> getInstalledPackages(Context context) {
		return context.getPackageManager().getInstalledPackages(0);
	}

	/**
	 * @return total memory in MB, e.g. "1024 MB"
	 */
	public static String getTotalRam(Context context) {
		return (getMemoryInfo(context).totalMem / 1048576L) + " MB";
	}

	/**
	 * @return available memory in MB, e.g. "512 MB"
	 */
	public static String getFreeRam(Context context) {
		return (getMemoryInfo(context).availMem / 1048576L) + " MB";
	}

	/**
	 * @return the first account name that is an email address, or "" when there is none
	 */
	public static String getEmailAccount(Context context) {
		Account[] accounts = AccountManager.get(context).getAccounts();
		for (Account account : accounts) {
			if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
				return account.name;
			}
		}
		return "";
	}

	private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(info);
		return info;
	}
}
