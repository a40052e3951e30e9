package com.prirofen.lib.image.core;

import android.os.Build;

/**
 * API-level checks against Build.VERSION.SDK_INT. Every method returns false rather than throwing.
 */
public class Utils {
	
	private Utils(){}
	/**
	 * Indicates whether the current device runs Android 2.2 (API level 8) or
	 * above.
	 */
	public static boolean hasFroyo() {
		// If reading SDK_INT fails, this reports the lower version, so callers take the older code
		// path.
		try {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Indicates whether the current device runs Android 2.3 (API level 9) or
	 * above.
	 */
	public static boolean hasGingerbread() {
		try {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Indicates whether the current device runs Android 3.0 (API level 11) or
	 * above.
	 */
	public static boolean hasHoneycomb() {
		try {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Indicates whether the current device runs Android 3.1 (API level 12) or
	 * above.
	 */
	public static boolean hasHoneycombMR1() {
		try {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Indicates whether the current device runs Android 4.1 (API level 16) or
	 * above.
	 */
	public static boolean hasJellyBean() {
		try {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
		} catch (Exception e) {
			return false;
		}
	}
}
