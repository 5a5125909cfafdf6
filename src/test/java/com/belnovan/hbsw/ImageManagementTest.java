/*
 * Robolectric tests of the merchant picture-management page against a local test server. They
 * cover the entry list with downloaded and local pictures, a camera picture uploaded as an advert,
 * and the LED row uploaded as a notice. The static helpers open a page and wait for its adapter,
 * scroll to a row, read texts and the shown bitmap, wait for toasts and files, and play through
 * the camera flow. BusinessManagementTest reuses these helpers, so changing them affects both
 * classes.
 */
package com.belnovan.hbsw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.action.param.NetParam;
import com.belnovan.hbsw.bean.AgentpicturemanageBean;
import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;
import com.belnovan.server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 图片管理: the merchant's picture list, pictures from the camera, uploads and the LED notice. */
@RunWith(RobolectricTestRunner.class)
public class ImageManagementTest {

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		// Opening either page uses these stored merchant credentials.
		server = TestServer.start();
		SettingInfo.setParams(PreferenceBean.MERCHANLACCOUNT, "merchant01");
		SettingInfo.setParams(PreferenceBean.MERCHANLPWD, "hb123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static ListView open(Class<? extends Activity> type, int listId) throws Exception {
		final ListView lv = (ListView) Robolectric.buildActivity(type).setup().get().findViewById(listId);
		// The adapter may be set after setup returns, so this polls until it exists.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		});
		return lv;
	}

	/** Scrolls the list to row n and returns its view. */
	static View row(ListView lv, int n) {
		// setSelection scrolls and idling runs the layout. The child index is taken relative to
		// the first visible row, because a ListView only holds children for rows on screen.
		lv.setSelection(n);
		shadowOf(Looper.getMainLooper()).idle();
		return lv.getChildAt(n - lv.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static Bitmap shown(View row) {
		// Assumes the image holds a BitmapDrawable; any other drawable type throws
		// ClassCastException.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable()).getBitmap();
	}

	static void waitForToast(final String text) throws Exception {
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Compares only the latest toast's text.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void waitForFile(final String name) throws Exception {
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Downloaded pictures land as named files in the app's sdcard directory, so the
				// test waits for the file to appear.
				return new File(YETApplication.getRenhuaSdcardDir(), name).exists();
			}
		});
	}

	/** Taps the row's picture, chooses 拍照 and returns a camera picture of the given size. */
	static void takePhoto(ListView lv, View row, int width, int height) {
		// The picture opens a chooser whose items must be camera, then gallery. Item 0 starts
		// ACTION_IMAGE_CAPTURE with request code 1.
		row.findViewById(R.id.image).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] {"拍照", "从图库中选择"}, dialog.getItems());
		dialog.clickOnItem(0);
		ShadowActivity activity = shadowOf((Activity) lv.getContext());
		ShadowActivity.IntentForResult camera = activity.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(1, camera.requestCode);
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		// The photo comes back as a Bitmap in the data extra, the way a camera returns its
		// thumbnail.
		activity.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Idling lets the page handle the result before the caller reads the row.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsEveryEntryDownloadsMissingPicturesAndKeepsLocalOnes() throws Exception {
		// A 7×7 local home-2.png is written first, to show that an existing file is kept instead
		// of being downloaded again.
		Bitmap local = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(new File(YETApplication.getRenhuaSdcardDir(), "home-2.png"));
		local.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		ListView lv = open(ImageManagementActivity.class, R.id.lv);
		// Thirteen entries; the five named files are the pictures the page must download.
		assertEquals(13, lv.getAdapter().getCount());
		for (String name : new String[] {"home-1.png", "home-3.png", "biz-1.png", "shop-1.png", "shop-2.png"}) {
			waitForFile(name);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(lv.getChildAt(0)) != null);
		View first = row(lv, 0);
		assertEquals("首页广告", text(first, R.id.tv1));
		assertEquals("第1张图片", text(first, R.id.text1));
		assertEquals("http://localhost/shop/tea", text(first, R.id.http));
		assertEquals("新茶上市", text(first, R.id.title));
		// Row 1 shows the 7-pixel local picture, and the file on disk is still 7 wide, so it was
		// not replaced.
		assertEquals(7, shown(row(lv, 1)).getWidth());
		assertEquals(7, BitmapFactory.decodeFile(YETApplication.getRenhuaSdcardDir() + "/home-2.png").getWidth());
		View shop = row(lv, 9);
		assertEquals("店铺图片", text(shop, R.id.tv1));
		assertEquals("第1张图片", text(shop, R.id.text1));
		assertEquals("店面", text(shop, R.id.title));
		assertTrue(shown(shop) != null);
		View led = row(lv, 12);
		assertEquals("LED通知", text(led, R.id.tv1));
		assertEquals("欢迎光临本店", text(led, R.id.title));
		// The LED row carries text only, so its image is hidden.
		assertEquals(View.GONE, led.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void cameraPictureWithTitleUploadsAndServerServesIt() throws Exception {
		ListView lv = open(ImageManagementActivity.class, R.id.lv);
		View empty = row(lv, 3);
		// Row 3 starts without a picture, so submitting asks for one. After the 40×30 photo, a
		// missing title is the next prompt.
		empty.findViewById(R.id.textView1).performClick();
		assertEquals("请放入图片", ShadowToast.getTextOfLatestToast());
		takePhoto(lv, empty, 40, 30);
		empty = row(lv, 3);
		assertEquals(40, shown(empty).getWidth());
		empty.findViewById(R.id.textView1).performClick();
		assertEquals("请输入广告标题", ShadowToast.getTextOfLatestToast());
		((EditText) empty.findViewById(R.id.http)).setText("http://localhost/shop/new");
		((EditText) empty.findViewById(R.id.title)).setText("周末特价");
		empty.findViewById(R.id.textView1).performClick();
		waitForToast("上传成功");

		JSONObject sent = server.received("/merchant/advertise/upload").get(0);
		assertEquals("周末特价", sent.getString("advertisementName"));
		assertEquals("http://localhost/shop/new", sent.getString("hyperlink"));
		// Camera uploads send advert type 1 and position 4 with a jpg format, along with the link
		// and title.
		assertEquals("1", sent.getString("advertType"));
		assertEquals("4", sent.getString("position"));
		assertEquals("jpg", sent.getString("fileFormat"));

		// The list now names the new picture; the app keeps a copy of it and the server serves it.
		lv = open(ImageManagementActivity.class, R.id.lv);
		assertEquals("周末特价", text(row(lv, 3), R.id.title));
		// The adapter item's image URL is a local file path. Its file name is the one the server
		// serves under /pictures/, which decodes at the photo's 40-pixel width.
		File copy = new File(((AgentpicturemanageBean) lv.getAdapter().getItem(3)).getImageUrl());
		assertTrue(copy.exists());
		URL served = new URL(NetParam.IMAGE_HOST + "/pictures/" + copy.getName());
		assertEquals(40, BitmapFactory.decodeStream(served.openStream()).getWidth());
	}

	@Test
	public void ledRowUploadsItsContentAsNotice() throws Exception {
		ListView lv = open(ImageManagementActivity.class, R.id.lv);
		View led = row(lv, 12);
		((EditText) led.findViewById(R.id.title)).setText("今日八折");
		// This row needs no picture. It uploads to the notice endpoint instead of the advert one,
		// with notice type 2 and an empty title.
		led.findViewById(R.id.textView1).performClick();
		waitForToast("上传成功");
		JSONObject sent = server.received("/merchant/notice/upload").get(0);
		assertEquals("今日八折", sent.getString("content"));
		assertEquals("2", sent.getString("noticeType"));
		assertEquals("", sent.getString("title"));
	}
}
