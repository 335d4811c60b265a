package com.dorlelia.bagon.util;

import android.os.Build;

/**
 * Use this class to acquire information about different versions of Android in
 * the device.
 */
public final class DeviceCapabilities {
	@SuppressWarnings("unused")
	private static String TAG = "VersionHelper";
	
	/**
	 * Returns whether the given major version number is greater than the
	 * major version of the Android release running on the device.
	 */
	public static boolean isReleaseNewerThan(int compare) {
		// Only the part before the first dot is parsed, so "4.4.2" gives 4; a release string
		// without a leading integer throws NumberFormatException.
		int release = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
		// Equal versions return false, e.g. compare 4 on release "4.4" is false.
		return (compare > release) ? true : false;
	}
}
