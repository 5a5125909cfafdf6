/*
 * Two static wrappers that build a Toast and show it at once, the second always with
 * Toast.LENGTH_LONG.
 */
package com.belnovan.hbsw.until;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class T {

	public static void show(Context context, CharSequence message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
