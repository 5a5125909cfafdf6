/*
 * Sends one object as a JSON POST and hands the answer back asynchronously. execm() starts a
 * worker thread that runs post(), then posts the resulting string to the main looper, where the
 * listener gets it if there is one. post() serialises the request with fastjson, writes it as
 * UTF-8 and reads the whole reply body. Every failure becomes an empty string, so a listener
 * cannot tell a network error from an empty reply.
 */
package com.android.action;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to the app's server: POSTs the request object as JSON and hands the answer text to
 * the listener on the main thread. The answer is "" when the request fails (no connection, a
 * status other than 2xx, or a read error).
 */
public class NetBase {

	public interface OnMyResponseListener {
		void onResponse(String response);
	}

	/**
	 * Milliseconds, used for both the connect and the read timeout, so a dead server fails each
	 * phase after about ten seconds.
	 */
	private static final int TIMEOUT = 10000;

	private final String url;
	private final Object request;
	private final OnMyResponseListener listener;

	public NetBase(String url, Object request, OnMyResponseListener listener) {
		this.url = url;
		this.request = request;
		this.listener = listener;
	}

	/**
	 * Sends the request on a new thread; the answer is posted to the main looper.
	 */
	public void execm() {
		// The handler is bound to the main looper before the thread starts, so the listener runs
		// on the UI thread whichever thread called execm().
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = post();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onResponse(response);
						}
					}
				});
			}
		}).start();
	}

	private String post() {
		HttpURLConnection conn = null;
		try {
			byte[] body = JSON.toJSONString(request).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			int code = conn.getResponseCode();
			// Example: 204 passes and its body is read below; 301 or 500 returns "" without
			// reading anything.
			if (code < 200 || code >= 300) {
				return "";
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			// The finally block runs on every return path, including the early status return and
			// the catch, so the connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
