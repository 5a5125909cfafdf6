/*
 * Helpers for Robolectric tests that talk to a local AppServer. start takes the port from the URL
 * in hbsw.server. waitUntil repeatedly idles the main looper and polls a condition, so callbacks
 * posted back to the main thread get to run while the test waits.
 */
package com.belnovan.hbsw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnovan.server.AppServer;

import java.net.URI;
import java.util.concurrent.Callable;

/** Starts the stand-in server where NetParam points the app, and waits for answers on the main thread. */
public final class TestServer {

	private TestServer() {
	}

	/** The stand-in server on the port of the system property hbsw.server (set by the build). */
	public static AppServer start() throws Exception {
		return AppServer.start(URI.create(System.getProperty("hbsw.server")).getPort());
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Work posted to the main looper runs only when it is idled, so without this step the
			// condition could never turn true.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
