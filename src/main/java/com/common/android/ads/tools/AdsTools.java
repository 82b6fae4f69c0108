/*
 * Static helpers that read device and manifest facts: whether the screen's size class is large or
 * above, and one string from the app's manifest meta-data.
 */
package com.common.android.ads.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class AdsTools {

	/**
	 * True from the large screen size class up.
	 */
	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits, so SMALL and NORMAL fail while LARGE and XLARGE pass.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The application's manifest meta-data string for the key, or null when it is missing.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A value stored under the key that is not a string also gives null from getString.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
