/*
 * Fetches a picture over HTTP on a worker thread, writes it to a file named after the URL's last
 * path segment, decodes it back at a reduced sample size and hands the result to a CallBack on the
 * main thread. downloadBitmap drives the flow, download does the network and file work, and decode
 * does the scaling.
 */
package com.belnovan.hbsw.until;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.belnovan.hbsw.YETApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads pictures into YETApplication.getRenhuaSdcardDir().
 */
public class LoadImageUtil {

	public interface CallBack {
		void returnBitmap(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * The local path of a picture: its file name (the text after the last '/') in
	 * YETApplication.getRenhuaSdcardDir().
	 */
	public static String getRealPath(String url) {
		// For example "x/y/a.jpg" maps to "<dir>/a.jpg"; a URL without '/' keeps its whole text,
		// and two URLs ending in the same name share one file.
		return YETApplication.getRenhuaSdcardDir() + "/" + url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * Downloads url on a new thread and saves it to getRealPath(url), then calls back on the main
	 * thread with the picture scaled down to fit width × height (null when the download failed).
	 */
	public void downloadBitmap(final String url, final ImageView imageView, final CallBack callBack,
			final int width, final int height) {
		// Bound to the main looper rather than the calling thread, so the callback runs on the UI
		// thread even when downloadBitmap is called from a worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url, width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.returnBitmap(imageView, bitmap);
						}
					}
				});
			}
		}).start();
	}

	private Bitmap download(String url, int width, int height) {
		String path = getRealPath(url);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 returns null without touching the file, and the callback
			// then receives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(new File(path));
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			is.close();
			return decode(path, width, height);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until both sides fit: a 1600×1200 picture with a 400×400 target goes
		// 1 to 2 to 4, where 1600/4=400 and 1200/4=300, so the sample is 4. A width or height of 0
		// or less skips scaling.
		while (width > 0 && height > 0
				&& (options.outWidth / sample > width || options.outHeight / sample > height)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
