/*
 * Counts app launches under the key "launchTimes" in a private SharedPreferences file named after
 * the package. saveLaunchTimes increments the count and writes 1 when the key is absent.
 * getLaunchTimes reads it with 0 as the default. resetLaunchTimes removes the key, so the next
 * save starts over at 1.
 */
package com.prirofen.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppUtil {
	
	public static int getLaunchTimes(Context context) {
		SharedPreferences sp = getDefaultSharedPreferencesByPackageName(context);
		return sp.getInt("launchTimes", 0);
	}
	public static void saveLaunchTimes(Context context) {
		SharedPreferences sp = getDefaultSharedPreferencesByPackageName(context);
		SharedPreferences.Editor editor = sp.edit();  
		if(sp.contains("launchTimes")) {
			editor.putInt("launchTimes", sp.getInt("launchTimes", 0)+1);
		}else {
			editor.putInt("launchTimes", 1);
		}
		// commit writes synchronously, so a getLaunchTimes call right after this sees the new
		// count.
		editor.commit();
	}
	
	public static SharedPreferences getDefaultSharedPreferencesByPackageName(Context context) {
		return context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
	}
	
	public static void resetLaunchTimes(Context context) {
		SharedPreferences sp = getDefaultSharedPreferencesByPackageName(context);
		if(sp.contains("launchTimes")) {			
			SharedPreferences.Editor editor = getDefaultSharedPreferencesByPackageName(context).edit();
			editor.remove("launchTimes");
			editor.commit();
		}
	}
}
