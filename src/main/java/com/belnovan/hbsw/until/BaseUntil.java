/*
 * Static helpers that turn a Bitmap into a JPEG file, a smaller decoded Bitmap or Base64 text,
 * plus a null-to-empty string guard. The file helpers write into
 * YETApplication.getRenhuaSdcardDir() and report failure as "" instead of throwing.
 */
package com.belnovan.hbsw.until;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.belnovan.hbsw.YETApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small helpers for texts and pictures.
 */
public class BaseUntil {

	/**
	 * @return the text, or "" for null
	 */
	public static String stringNoNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Saves the bitmap as a JPEG of quality 100 in YETApplication.getRenhuaSdcardDir().
	 */
	public static String saveBitmap(Bitmap bitmap, String name) {
		return saveBitmap(bitmap, name, 100);
	}

	/**
	 * Saves the bitmap as a JPEG of the given quality under name in
	 * YETApplication.getRenhuaSdcardDir().
	 *
	 * @return the file's path, or "" when it could not be written
	 */
	public static String saveBitmap(Bitmap bitmap, String name, int quality) {
		// An existing file with the same name is overwritten, since FileOutputStream truncates it.
		File file = new File(YETApplication.getRenhuaSdcardDir(), name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			// Callers must test for "", and the stream is still closed by the finally block.
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Lowers the JPEG quality step by step until the picture takes at most 100 KB (or the quality
	 * reaches 10), and returns the picture decoded from that JPEG.
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Integer division lets sizes just over 100 KB pass: 103,423 bytes / 1024 gives 100, which
		// is not above 100, so the loop stops. Each step lowers the quality by 10, so at most nine
		// retries run, ending at quality 10 even if the picture is still larger.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			// The buffer must be cleared first; otherwise each new JPEG would be added after the
			// earlier ones and the size test would keep growing.
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * @return the Base64 text (no line breaks) of the bitmap as a JPEG of the given quality
	 */
	public static String bitmaptoString(Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
}
