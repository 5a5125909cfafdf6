/*
 * Maps the active network to a small code; other connected types, such as Ethernet or Bluetooth,
 * fall through to 0, the same as no connection.
 */
package com.belnovan.hbsw.until;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the active network.
 */
public class NetUtil {

	/**
	 * @return 0 when no Wi-Fi or mobile network is connected, 1 for Wi-Fi, 2 for mobile data
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so this check must come
		// first.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 2;
		}
		return 0;
	}
}
