/*
 * Keeps a static SharedPreferences handle that init fills from the application context, so later
 * static reads and writes need no Context. Before init, every call throws a NullPointerException.
 */
package com.belnovan.hbsw.until;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences under the keys of PreferenceBean. init must run
 * first; YETApplication does it when the app starts.
 */
public class SettingInfo {
	private static final String NAME = "hbsw_setting";
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getParams(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public static void setParams(String key, String value) {
		// commit writes synchronously on the calling thread, and its result is ignored.
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * The signed-in user's account, stored under PreferenceBean.ACCOUNT; "" when none.
	 */
	public static String getAccount() {
		return getParams(PreferenceBean.ACCOUNT, "");
	}
}
