/*
 * Tests the merchants list: rows cached in the merchants table are shown at once, and TestServer's
 * /advertise answer replaces them, with pictures downloaded into files. Because loading runs off
 * the main thread, the tests poll through shows() and a redraw counter fed by a DataSetObserver
 * that open() registers right after onCreate. Some tests hold the server's monitor to fix the
 * order of events. Others stop the server, or bind their own HttpServer on its port, to drive
 * empty and failed answers. The popup menu, picture taps and table lookup are covered too.
 */
package com.belnovan.hbsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.action.param.NetParam;
import com.belnovan.hbsw.bean.MerdhantsBean;
import com.belnovan.hbsw.db.DBHelper;
import com.belnovan.hbsw.until.LoadImageUtil;
import com.belnovan.server.AppServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The merchants list (MerchantsActivity, a launcher entry) against the stand-in server. The
 * server's pictures are 160 px wide; a picture file that is not there decodes to Robolectric's
 * 100 px placeholder, so a row showing 160 px shows the downloaded picture.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantsTest {

	/**
	 * The rows TestServer's /advertise answer yields, in order; shows() compares the drawn rows
	 * with them.
	 */
	private static final String[] SERVER_ROWS = { "茶叶店 新茶上市", "水果店 每日鲜果", "面包房 买一送一" };

	private AppServer server;
	/**
	 * A bare HttpServer on the port named by the hbsw.server property, for answers TestServer does
	 * not give; it is stopped after the test.
	 */
	private HttpServer other;
	/**
	 * Counts onChanged calls on the list's adapter; tests wait on it to know that an answer, even
	 * an empty or failed one, has been applied.
	 */
	private final AtomicInteger redraws = new AtomicInteger();

	@After
	public void stopServers() {
		// Either server can be null: some tests start neither, and one sets server to null after
		// stopping it.
		if (server != null) {
			server.stop();
		}
		if (other != null) {
			other.stop(0);
		}
	}

	/** Opens the screen as the launcher does, up to onCreate; redraws counts the list's redraws. */
	private ActivityController<MerchantsActivity> open() {
		// Only create() runs, so the cached rows can be checked before start and resume. The
		// observer is attached before the first answer can notify the adapter.
		ActivityController<MerchantsActivity> c = Robolectric.buildActivity(MerchantsActivity.class).create();
		list(c.get()).getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws.incrementAndGet();
			}
		});
		return c;
	}

	private static ListView list(MerchantsActivity a) {
		return (ListView) a.findViewById(R.id.merchants_listview);
	}

	/** The list holds these rows, and those drawn show their text and the downloaded picture. */
	private static boolean shows(ListView lv, String... texts) {
		// The row count must match, but only drawn children are checked. For example, with 2
		// children and 3 rows, rows 0 and 1 are compared and row 2 only counts.
		if (lv.getAdapter().getCount() != texts.length || lv.getChildCount() == 0) {
			return false;
		}
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			ImageView iv = (ImageView) row.findViewById(R.id.migv_recharge_list_item);
			String text = ((TextView) row.findViewById(R.id.mtv_recharge_list_item)).getText().toString();
			// A width of 160 separates a downloaded picture from the 100 px placeholder.
			if (!texts[i].equals(text) || !(iv.getDrawable() instanceof BitmapDrawable)
					|| ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() != 160) {
				return false;
			}
		}
		return true;
	}

	private static void waitShows(final ListView lv, final String... texts) throws Exception {
		TestServer.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(lv, texts);
			}
		});
	}

	private void waitRedraws(final int count) throws Exception {
		TestServer.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return redraws.get() >= count;
			}
		});
	}

	private static String text(ListView lv, int i) {
		return ((MerdhantsBean) lv.getAdapter().getItem(i)).getText();
	}

	@Test
	public void openingShowsCachedRowsThenTheServerRowsWithTheirPictures() throws Exception {
		// The table is seeded before the screen opens, so onCreate has one cached row (id 7, empty
		// picture and link) to show.
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.open();
		db.execSql("create table merchants(id integer primary key, image_url text not null,"
				+ " merchants_information text not null, merchants_hyperlink text)", null);
		db.execSql("insert into merchants values(?, ?, ?, ?)", new Object[] { 7, "", "旧商家", "" });
		db.close();
		server = TestServer.start();
		ActivityController<MerchantsActivity> c = open();
		ListView lv = list(c.get());
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("旧商家", text(lv, 0));

		// Plain sleeps with a 10 s limit, since the request is sent off the main thread and
		// nothing on the main looper signals it.
		long end = System.currentTimeMillis() + 10000;
		while (server.received("/advertise").isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// The list request must carry type "4".
		assertEquals("4", server.received("/advertise").get(0).getString("type"));
		// The stand-in answers one request at a time: while it is held, the pictures cannot come
		// before the list has been drawn with the server's rows.
		synchronized (server) {
			// Inside the block, the list must reach 3 rows with 2 drawn while the server is held.
			// Leaving the block releases the server to send the pictures.
			c.start().resume().visible();
			final ListView shown = lv;
			TestServer.waitUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return shown.getChildCount() == 2 && shown.getAdapter().getCount() == 3;
				}
			});
		}
		waitShows(lv, SERVER_ROWS);
		for (int i = 0; i < 3; i++) {
			// Each row's image URL is the local path that LoadImageUtil gives for the server
			// picture, and that file must exist.
			String path = LoadImageUtil.getRealPath(NetParam.SERVER + "/pictures/ad-" + (i + 1) + ".png");
			assertEquals(path, ((MerdhantsBean) lv.getAdapter().getItem(i)).getImageurl());
			assertTrue(new java.io.File(path).isFile());
		}
	}

	@Test
	public void refreshAsksAgainAndRedraws() throws Exception {
		// No server is running yet, so the first request fails. One redraw with zero rows shows
		// that a failed answer still updates the list.
		ActivityController<MerchantsActivity> c = open().start().resume().visible();
		waitRedraws(1);
		assertEquals(0, list(c.get()).getAdapter().getCount());
		// Started only now, so the single /advertise request it records must come from the refresh
		// click.
		server = TestServer.start();
		c.get().findViewById(R.id.mbtn_contact_refresh).performClick();
		waitShows(list(c.get()), SERVER_ROWS);
		assertEquals(1, server.received("/advertise").size());
	}

	@Test
	public void titleButtonTogglesThePopupAndItsItemsOpenTheirScreens() throws Exception {
		server = TestServer.start();
		MerchantsActivity a = open().start().resume().visible().get();
		View title = a.findViewById(R.id.mbtn_common_title_back);
		title.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView items = (ListView) popup.getContentView().findViewById(R.id.lv_popup_list);
		String[] texts = { "加入群聊", "扫一扫", "下载二维码" };
		assertEquals(3, items.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View item = items.getAdapter().getView(i, null, items);
			assertEquals(texts[i], ((TextView) item.findViewById(R.id.tv_list_item)).getText().toString());
		}

		// Position 1 of the popup is the scan item; performItemClick ignores the view, so null is
		// enough.
		items.performItemClick(null, 1, 1);
		Intent scan = shadowOf(a).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("扫一扫", Robolectric.buildActivity(CaptureActivity.class, scan).setup().get().getTitle());

		// The QR dialog is dismissed and opened again to show that it can be shown a second time.
		items.performItemClick(null, 2, 2);
		AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(qr.isShowing());
		assertEquals("二维码下载", shadowOf(qr).getTitle().toString().trim());
		ImageView code = (ImageView) shadowOf(qr).getView();
		assertEquals(R.drawable.hbewm, shadowOf(code.getDrawable()).getCreatedFromResId());
		qr.dismiss();
		items.performItemClick(null, 2, 2);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		items.performItemClick(null, 0, 0);
		Intent group = shadowOf(a).getNextStartedActivity();
		assertEquals(chat.class.getName(), group.getComponent().getClassName());
		assertEquals("群聊", Robolectric.buildActivity(chat.class, group).setup().get().getTitle());

		// A second click on the title hides the same popup rather than opening a new one.
		title.performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void tappingAPictureOpensThePictureOrTheAdvertsLink() throws Exception {
		server = TestServer.start();
		MerchantsActivity a = open().start().resume().visible().get();
		ListView lv = list(a);
		waitShows(lv, SERVER_ROWS);

		// Row 1's picture opens the picture screen, and its url extra is the local file path, not
		// the server URL.
		lv.getChildAt(1).findViewById(R.id.migv_recharge_list_item).performClick();
		Intent picture = shadowOf(a).getNextStartedActivity();
		assertEquals(MerchantsImageActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals(LoadImageUtil.getRealPath(NetParam.SERVER + "/pictures/ad-2.png"), picture.getStringExtra("url"));
		MerchantsImageActivity shown = Robolectric.buildActivity(MerchantsImageActivity.class, picture).setup().get();
		ImageView iv = (ImageView) shown.findViewById(R.id.merchantsImage);
		assertEquals(160, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
		// Tapping the picture layout closes the picture screen.
		shown.findViewById(R.id.merchantslayout).performClick();
		assertTrue(shown.isFinishing());

		// Row 0 opens the advert's link page instead of its picture. The page is titled with the
		// row text and loads the row's link.
		lv.getChildAt(0).findViewById(R.id.migv_recharge_list_item).performClick();
		Intent link = shadowOf(a).getNextStartedActivity();
		assertEquals(BusinessAdvertisingLinksActivity.class.getName(), link.getComponent().getClassName());
		BusinessAdvertisingLinksActivity page = Robolectric.buildActivity(BusinessAdvertisingLinksActivity.class, link)
				.setup().get();
		assertEquals("茶叶店 新茶上市", page.getTitle());
		assertEquals("http://localhost/shop/tea", shadowOf(find(page.getWindow().getDecorView())).getLastLoadedUrl());
	}

	/**
	 * Depth-first search for the first WebView under v; null if there is none.
	 */
	private static WebView find(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = find(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	@Test
	public void reopeningWithTheServerStoppedShowsTheLastGoodRows() throws Exception {
		server = TestServer.start();
		// Left before the answer comes: the answer finds the screen gone and is dropped.
		ActivityController<MerchantsActivity> left = open();
		// Holding the server's monitor keeps the answer back until the screen has been destroyed.
		synchronized (server) {
			left.destroy();
		}
		// After the request arrives, the main looper is run twenty times, about 400 ms in all, so
		// a late answer would have run; zero redraws proves it was dropped.
		TestServer.waitUntil(() -> server.received("/advertise").size() == 1);
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, redraws.get());

		// A full successful load, which leaves the server rows stored. The server is then stopped
		// and nulled so stopServers skips it.
		ActivityController<MerchantsActivity> first = open().start().resume().visible();
		waitShows(list(first.get()), SERVER_ROWS);
		first.pause().stop().destroy();
		server.stop();
		server = null;

		// Reset so that waitRedraws(1) counts only the third screen's failed answer; the rows it
		// still shows can only come from storage.
		redraws.set(0);
		ListView lv = list(open().start().resume().visible().get());
		waitRedraws(1);
		waitShows(lv, SERVER_ROWS);
	}

	@Test
	public void tabIsExistFindsOnlyExistingTables() throws Exception {
		// Only onCreate has run, and the merchants table is found without the test creating it.
		MerchantsActivity a = open().get();
		assertTrue(a.tabIsExist("merchants"));
		// Surrounding spaces still match, a shorter name does not, and null gives false.
		assertTrue(a.tabIsExist(" merchants "));
		assertFalse(a.tabIsExist("merchant"));
		assertFalse(a.tabIsExist(null));
	}

	/** The rows in table order, every column in its place; an empty or failed answer keeps them. */
	@Test
	public void cachedRowsAreReadInOrderAndKeptOnEmptyOrFailedAnswers() throws Exception {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.open();
		db.execSql("create table merchants(id integer primary key, image_url text not null,"
				+ " merchants_information text not null, merchants_hyperlink text)", null);
		// Row 2 has an empty picture and link, to check blank columns and the row drawn without a
		// picture.
		for (int i = 1; i <= 3; i++) {
			db.execSql("insert into merchants values(?, ?, ?, ?)",
					new Object[] { i, i == 2 ? "" : "/p/" + i + ".png", "店" + i, i == 2 ? "" : "http://localhost/" + i });
		}
		db.close();
		// Answers are served in request order: an empty body first, then a failure status. asked
		// both counts requests and indexes the array.
		final String[] answers = { "", "{\"statuscode\":\"100002\",\"reason\":\"不行\"}" };
		final AtomicInteger asked = new AtomicInteger();
		other = HttpServer.create(new InetSocketAddress("127.0.0.1",
				URI.create(System.getProperty("hbsw.server")).getPort()), 0);
		other.createContext("/advertise", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				byte[] body = answers[asked.getAndIncrement()].getBytes(StandardCharsets.UTF_8);
				// A length of -1 tells HttpServer that there is no body; 0 would mean chunked.
				ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		other.start();

		ActivityController<MerchantsActivity> c = open().start().resume().visible();
		// The first, empty answer gives one redraw. After the refresh, waiting for three in all
		// and two requests covers the failed answer, and the three cached rows must survive both.
		waitRedraws(1);
		c.get().findViewById(R.id.mbtn_contact_refresh).performClick();
		waitRedraws(3);
		assertEquals(2, asked.get());
		ListView lv = list(c.get());
		assertEquals(3, lv.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			MerdhantsBean m = (MerdhantsBean) lv.getAdapter().getItem(i);
			assertEquals(i == 1 ? "" : "/p/" + (i + 1) + ".png", m.getImageurl());
			assertEquals("店" + (i + 1), m.getText());
			assertEquals(i == 1 ? "" : "http://localhost/" + (i + 1), m.getWeburl());
		}
		// The row without a picture shows none, not the row's before it.
		ImageView none = (ImageView) lv.getChildAt(1).findViewById(R.id.migv_recharge_list_item);
		// A null bitmap shows that the image was cleared for this row, so a reused view does not
		// keep row 1's picture.
		assertNull(((BitmapDrawable) none.getDrawable()).getBitmap());
	}
}
