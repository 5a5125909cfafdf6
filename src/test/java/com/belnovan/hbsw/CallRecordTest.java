/*
 * Robolectric tests of the call-record page, opened as a launcher activity over a fake call log.
 * They cover how rows render, what a tap does in each network state, how a dial prefix is asked
 * for and applied, the detail button, and callback failures. A ContentProvider under the call-log
 * authority feeds fixed rows. A tap then dials through a tel: intent with no network, through
 * LinphoneManager on Wi-Fi, and through a server callback on mobile data. SettingInfo preferences
 * carry the dial state between taps, and the tests read them back to check it.
 */
package com.belnovan.hbsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnovan.dialog.DialogNativeCade;
import com.belnovan.hbsw.until.NetUtil;
import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;
import com.belnovan.server.AppServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Call records, from the launcher entry CallRecordActivity over a call log given by the host. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordTest {

	/** The host's call log: the rows it is given (name, number, type, duration), whatever the query. */
	public static class CallLogProvider extends ContentProvider {
		/**
		 * Each row is name, number, type and duration, in that order. It must be set before the
		 * activity first queries, which open ensures.
		 */
		Object[][] rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
					CallLog.Calls.TYPE, CallLog.Calls.DURATION});
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private AppServer server;

	@After
	public void tearDown() {
		// Stops the server only if a test started it and still holds it. LinphoneManager is
		// cleared so the last dialed address and name cannot leak into the next test.
		if (server != null) {
			server.stop();
		}
		LinphoneManager.getInstance().clear();
	}

	@Test
	public void listShowsTheCallLog() {
		// A null or empty name falls back to the number on the first line. Types 1 to 3 pick the
		// incoming, outgoing and missed icons, each with a label and the duration. Type 4 hides
		// the icon and shows the number instead.
		ListView list = open(new Object[] {"张三", "13800138000", 1, "65"}, new Object[] {null, "10086", 2, "30"},
				new Object[] {"", "95555", 3, "0"}, new Object[] {"李四", "02012345", 4, "12"});
		assertEquals(4, list.getChildCount());
		assertRow(list.getChildAt(0), R.drawable.ic_calllog_incomming_normal, "张三", "呼入：65");
		assertRow(list.getChildAt(1), R.drawable.ic_calllog_outgoing_nomal, "10086", "呼出：30");
		assertRow(list.getChildAt(2), R.drawable.ic_calllog_missed_normal, "95555", "未接：0");
		assertRow(list.getChildAt(3), 0, "李四", "02012345");
	}

	@Test
	public void shortNumberWithoutPrefixAsksForOneAndDialsNothing() {
		// With no network a tap dials directly. This five-digit number needs a prefix and none is
		// stored yet, so nothing is dialed or saved and the prefix dialog opens.
		network(null);
		ListView list = open(new Object[] {"客服", "12345", 2, "5"});
		tap(list, 0);

		assertNull(shadowOf(activity(list)).getNextStartedActivity());
		assertEquals("", SettingInfo.getParams(PreferenceBean.CALLPHONE, ""));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof DialogNativeCade);
		assertTrue(dialog.isShowing());
		// The dialog's first EditText takes the prefix; confirming stores it under CALLPROYX and
		// closes the dialog.
		find(dialog.getWindow().getDecorView(), EditText.class).setText("9");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!dialog.isShowing());
		assertEquals("9", SettingInfo.getParams(PreferenceBean.CALLPROYX, ""));

		tap(list, 0);
		// The same row now dials with the stored prefix in front.
		assertEquals("tel:912345", shadowOf(activity(list)).getNextStartedActivity().getDataString());
	}

	@Test
	public void dialsByTheNetworkState() throws Exception {
		ListView list = open(new Object[] {"张三", "13800138000", 1, "65"},
				new Object[] {"总机", "075512345678", 2, "10"});
		Activity activity = activity(list);

		// No network: a plain ACTION_CALL with a tel: URI, and this twelve-digit number gets no
		// prefix.
		network(null);
		tap(list, 1);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:075512345678", call.getDataString());

		// Wi-Fi: the call goes through LinphoneManager, and the dial status, name, number and a
		// position label are stored.
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED));
		tap(list, 1);
		assertEquals("075512345678", LinphoneManager.getInstance().getLastAddress());
		assertEquals("总机", LinphoneManager.getInstance().getLastDisplayedName());
		assertEquals("拨号", SettingInfo.getParams(PreferenceBean.CALLSTATUS, ""));
		assertEquals("总机", SettingInfo.getParams(PreferenceBean.CALLNAME, ""));
		assertEquals("075512345678", SettingInfo.getParams(PreferenceBean.CALLPHONE, ""));
		assertEquals("企业号", SettingInfo.getParams(PreferenceBean.CALLPOSITION, ""));
		// The two rows store different position labels.
		tap(list, 0);
		assertEquals("私人号码", SettingInfo.getParams(PreferenceBean.CALLPOSITION, ""));

		// Mobile data: the tap asks the server to call back, sending the stored account and the
		// row's number. It then stores the callback flags and name and opens BackCallActivity,
		// whose text echoes the number.
		server = TestServer.start();
		SettingInfo.setParams(PreferenceBean.ACCOUNT, "13900001111");
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
				0, true, NetworkInfo.State.CONNECTED));
		tap(list, 0);
		Intent back = waitForStart(activity);
		JSONObject sent = server.received("/callback").get(0);
		assertEquals("13900001111", sent.getString("account"));
		assertEquals("13800138000", sent.getString("number"));
		assertEquals("callBackStart", SettingInfo.getParams(PreferenceBean.CALLBACKSTART, ""));
		assertEquals("callBackSelf", SettingInfo.getParams(PreferenceBean.CALLBACKSELF, ""));
		assertEquals("张三", SettingInfo.getParams(PreferenceBean.CALLBACKNAME, ""));
		assertEquals(BackCallActivity.class.getName(), back.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(BackCallActivity.class, back).setup().get();
		assertTrue(texts(shown.getWindow().getDecorView()).contains("回拨已发起，请留意 13800138000 的来电"));
	}

	@Test
	public void detailButtonOpensTheRowsDetails() {
		ListView list = open(new Object[] {"张三", "13800138000", 1, "65"}, new Object[] {"李四", "10086", 3, "0"});
		list.getChildAt(1).findViewById(R.id.cpr_contactDetail).performClick();
		Intent detail = shadowOf(activity(list)).getNextStartedActivity();
		assertEquals(DetailDataActivity.class.getName(), detail.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(DetailDataActivity.class, detail).setup().get();
		List<String> texts = texts(shown.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("李四", "10086")));
		assertTrue(!texts.contains("张三"));
	}

	@Test
	public void prefixGoesBeforeShortNumbersOnly() {
		network(null);
		SettingInfo.setParams(PreferenceBean.CALLPROYX, "95");
		// Each pair is a number and its expected dial string with prefix 95. For example, 95
		// becomes 9595, while 95555, the number starting with 0 and the thirteen-digit one stay
		// unchanged.
		String[][] cases = {{"12345", "9512345"}, {"95555", "95555"}, {"9", "959"}, {"95", "9595"},
				{"123456789", "95123456789"}, {"0123456789", "0123456789"}, {"9012345678901", "9012345678901"}};
		Object[][] rows = new Object[cases.length][];
		for (int i = 0; i < cases.length; i++) {
			rows[i] = new Object[] {"", cases[i][0], 2, "1"};
		}
		ListView list = open(rows);
		for (int i = 0; i < cases.length; i++) {
			tap(list, i);
			// The raw number is the assertion message, so a failure names its case.
			assertEquals(cases[i][0], "tel:" + cases[i][1],
					shadowOf(activity(list)).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void callBackRefusedOrUnanswered() throws Exception {
		// No network is set here, and the default reads as mobile, so the tap takes the callback
		// path. With no stored account the request still goes out with an empty account, and the
		// server's refusal shows as a toast.
		server = TestServer.start();
		ListView list = open(new Object[] {"张三", "13800138000", 1, "65"});
		tap(list, 0);
		waitForToasts(1);
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("", server.received("/callback").get(0).getString("account"));

		// With the server gone the page shows the service_error string, starts no activity and
		// leaves the callback flag unset.
		server.stop();
		server = null;
		SettingInfo.setParams(PreferenceBean.ACCOUNT, "13900001111");
		tap(list, 0);
		waitForToasts(2);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.service_error),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity(list)).getNextStartedActivity());
		assertEquals("", SettingInfo.getParams(PreferenceBean.CALLBACKSTART, ""));
	}

	@Test
	public void networkStates() {
		Context app = RuntimeEnvironment.getApplication();
		// Before any change the default network reads as 2, the same as connected mobile data.
		assertEquals(2, NetUtil.getNetworkState(app));
		network(null);
		assertEquals(0, NetUtil.getNetworkState(app));
		// A disconnected Wi-Fi and a connected Ethernet network both read as 0, like no network at
		// all. Only connected Wi-Fi gives 1, and connected mobile gives 2.
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.DISCONNECTED));
		assertEquals(0, NetUtil.getNetworkState(app));
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED));
		assertEquals(1, NetUtil.getNetworkState(app));
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
				0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, NetUtil.getNetworkState(app));
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(0, NetUtil.getNetworkState(app));
	}

	/** Gives the host these call-log rows and opens the launcher entry. */
	private static ListView open(Object[]... rows) {
		// Registering under CallLog.AUTHORITY routes the page's call-log queries here. The rows
		// are set before the activity is built, so its first query sees them.
		Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY).get().rows = rows;
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), CallRecordActivity.class.getName());
		return (ListView) Robolectric.buildActivity(CallRecordActivity.class, main).setup().get()
				.findViewById(R.id.cpklv1);
	}

	private static Activity activity(View view) {
		return (Activity) view.getContext();
	}

	private static void tap(ListView list, int position) {
		// The position also serves as the row ID; it indexes laid-out children, so only rows
		// currently on screen can be tapped.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static void network(NetworkInfo info) {
		// Changes the active network seen by the whole application; null means no network.
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	/**
	 * The next activity starts only after the server replies. So this polls with peek until one
	 * appears, then consumes it.
	 */
	private static Intent waitForStart(final Activity activity) throws Exception {
		TestServer.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Counts every toast shown so far, so callers pass the running total, 1 and then 2.
	 */
	private static void waitForToasts(final int count) throws Exception {
		TestServer.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.shownToastCount() >= count;
			}
		});
	}

	/** The row's icon (0: hidden), first line and second line. */
	private static void assertRow(View row, int icon, String first, String second) {
		ImageView image = (ImageView) row.findViewById(R.id.cpr_contactImg);
		// An icon of 0 means the image must be GONE; otherwise the background's source resource ID
		// is compared.
		if (icon == 0) {
			assertEquals(View.GONE, image.getVisibility());
		} else {
			assertEquals(icon, shadowOf(image.getBackground()).getCreatedFromResId());
		}
		assertEquals(first, ((TextView) row.findViewById(R.id.cpr_callNumber)).getText().toString());
		assertEquals(second, ((TextView) row.findViewById(R.id.cpr_callContext)).getText().toString());
	}

	/**
	 * Depth-first search that returns the first view of the given type, the root included, or
	 * null.
	 */
	private static <V extends View> V find(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			V found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Collects non-empty texts depth-first. A view that is not VISIBLE is skipped together with
	 * all its children, so hidden labels never count.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
