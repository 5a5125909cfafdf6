/*
 * Exposes one eagerly created shared instance. initContext only stores the context passed in and
 * replaces any earlier one.
 */
package com.belnovan.hbsw;

import android.content.Context;

/**
 * The app's messaging connection; holds the application context it works with.
 */
public class Smack {
	private static Smack instance = new Smack();
	private Context context;

	public static Smack getInstance() {
		return instance;
	}

	public void initContext(Context context) {
		this.context = context;
	}
}
