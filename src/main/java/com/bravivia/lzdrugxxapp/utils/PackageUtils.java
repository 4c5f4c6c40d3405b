/*
 * Reads the running app's own version name from the Android PackageManager, returning null when
 * the package lookup fails.
 */
package com.bravivia.lzdrugxxapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

	/**
	 * 返回当前程序版本名
	 */
	public static String getVersion(Context context) {
		String versionName;
		try {
			PackageManager pm = context.getPackageManager();
			// Looks up this app by its own package name with no extra flags, which is enough to
			// fill versionName.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Callers must handle a null result, which comes back after the stack trace is
			// printed.
			versionName = null;
		}
		return versionName;
	}
}
