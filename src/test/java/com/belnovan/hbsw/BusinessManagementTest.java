/*
 * Robolectric tests of the merchant-information page against a local test server. They cover the
 * advert entry list and its downloaded pictures, and a gallery pick that fills an empty entry and
 * uploads it. They also cover the messages for a wrong password, a blank title and a missing
 * network. Each test starts the server and stores merchant credentials first. The list, row, toast
 * and file helpers come from ImageManagementTest.
 */
package com.belnovan.hbsw;

import static com.belnovan.hbsw.ImageManagementTest.open;
import static com.belnovan.hbsw.ImageManagementTest.row;
import static com.belnovan.hbsw.ImageManagementTest.shown;
import static com.belnovan.hbsw.ImageManagementTest.text;
import static com.belnovan.hbsw.ImageManagementTest.waitForFile;
import static com.belnovan.hbsw.ImageManagementTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;
import com.belnovan.server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 商家信息: the merchant's advert pictures only, a picture from the gallery, and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class BusinessManagementTest {

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		// Credentials are stored before any activity is built, because opening the page uses them;
		// the second test changes the password to make that fail.
		server = TestServer.start();
		SettingInfo.setParams(PreferenceBean.MERCHANLACCOUNT, "merchant01");
		SettingInfo.setParams(PreferenceBean.MERCHANLPWD, "hb123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The gallery's picture store: every picture's DATA column is the path of the picked file. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test after the provider is registered; every query answers with this one
		 * value.
		 */
		String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the URI and selection and returns a single row holding path. The projection must
		 * therefore have exactly one column, or MatrixCursor rejects the row.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Fills the row's title and presses its submit view. Callers then wait for the toast, because
	 * the upload reply arrives later.
	 */
	private static void upload(View row, String title) {
		((EditText) row.findViewById(R.id.title)).setText(title);
		row.findViewById(R.id.textView1).performClick();
	}

	@Test
	public void listShowsAdvertEntriesAndGalleryPictureUploads() throws Exception {
		ListView lv = open(BusinessManagementActivity.class, R.id.busimesslv);
		// Nine entries; the two waits make sure their downloaded pictures are on disk before the
		// main looper is idled to show them.
		assertEquals(9, lv.getAdapter().getCount());
		waitForFile("biz-1.png");
		waitForFile("home-1.png");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(lv.getChildAt(0)) != null);
		// Row 5 is the first sign picture, which already has a picture to show.
		View sign = row(lv, 5);
		assertEquals("第1张图片", text(sign, R.id.text1));
		assertEquals("本店招牌", text(sign, R.id.title));
		assertTrue(shown(sign) != null);

		// Writes a real 24×24 JPEG, so the page can decode it from the path the provider returns.
		final File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/pick.jpg");
		picked.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		View empty = row(lv, 6);
		empty.findViewById(R.id.image).performClick();
		// Item 1 is the gallery choice and starts ACTION_PICK with request code 2; item 0 would
		// start the camera instead.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Activity activity = (Activity) lv.getContext();
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(2, gallery.requestCode);
		// Registered under the media authority, so the Images content URI below resolves here; the
		// provider ignores the URI, so row ID 7 is never checked.
		Robolectric.setupContentProvider(Gallery.class, "media").path = picked.getPath();
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
		shadowOf(Looper.getMainLooper()).idle();
		// The row view is fetched again after the page handles the result; its image now has the
		// picked file's width of 24.
		empty = row(lv, 6);
		assertEquals(24, shown(empty).getWidth());
		upload(empty, "招牌菜");
		waitForToast("上传成功");
		// Gallery uploads send advert type 2 and position 2 with a jpg format. They also leave a
		// file whose name contains up- in the app's sdcard directory.
		JSONObject sent = server.received("/merchant/advertise/upload").get(0);
		assertEquals("招牌菜", sent.getString("advertisementName"));
		assertEquals("2", sent.getString("advertType"));
		assertEquals("2", sent.getString("position"));
		assertEquals("jpg", sent.getString("fileFormat"));
		assertTrue(Arrays.toString(new File(YETApplication.getRenhuaSdcardDir()).list()).contains("up-"));
	}

	@Test
	public void serverErrorsShowTheirReasonAndNoNetworkSendsNothing() throws Exception {
		// A wrong stored password alone makes opening the page fail with the server's
		// account-or-password message.
		SettingInfo.setParams(PreferenceBean.MERCHANLPWD, "wrong");
		Robolectric.buildActivity(BusinessManagementActivity.class).setup();
		waitForToast("帐号或密码错误");

		SettingInfo.setParams(PreferenceBean.MERCHANLPWD, "hb123456");
		ListView lv = open(BusinessManagementActivity.class, R.id.busimesslv);
		// Row 0 gets a camera picture, so the upload is sent. The reply then carries the server's
		// reason for rejecting the blank title.
		ImageManagementTest.takePhoto(lv, row(lv, 0), 20, 20);
		upload(row(lv, 0), "  ");
		waitForToast("上传失败 :缺少广告标题");

		// With no active network the toast appears at once, before any request. So no wait is
		// needed, and the server's count stays at one, from the blank-title upload.
		shadowOf((ConnectivityManager) lv.getContext().getSystemService(Activity.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		upload(row(lv, 0), "春季上新");
		assertEquals("没有网络链接", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.received("/merchant/advertise/upload").size());
	}
}
