/*
 * Tests the POS order forms: ttpos passes its goods to the refund and delivery forms, and
 * postixian, tixianpos and zhuangzhangpos post to TestServer under the account saved in
 * SettingInfo. Each form sends off the main thread, so submit() checks that the button is disabled
 * with nothing shown or started, then waits for it to be enabled again. posDao holds a per-account
 * amount that some forms store on opening and clear after success, and a second submit is refused
 * without a request. Empty-field checks and posDao's own lookup rules are covered last.
 */
package com.belnovan.hbsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnovan.hbsw.db.gao.posDao;
import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;
import com.belnovan.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PosFormsTest {
	/**
	 * Saved as the account in setUp; the forms send it as username unless a test changes it.
	 */
	private static final String USER = "13800000000";
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		SettingInfo.setParams(PreferenceBean.ACCOUNT, USER);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens ttpos for the goods, clicks the button and returns the intent it starts. */
	private static Intent fromTtpos(int button) {
		// Each call builds a new ttpos with these name and num extras, checks that it shows them,
		// then clicks.
		Intent goods = new Intent().putExtra("name", "POS机").putExtra("num", "300");
		ttpos activity = Robolectric.buildActivity(ttpos.class, goods).setup().get();
		assertEquals("POS机", ((TextView) activity.findViewById(R.id.spname)).getText().toString());
		assertEquals("300", ((TextView) activity.findViewById(R.id.spmoney)).getText().toString());
		activity.findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void fill(Activity activity, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(texts[i]);
		}
	}

	/** Clicks the form's button, found by its text. */
	private static void click(Activity activity, String text) {
		find(activity.getWindow().getDecorView(), text).performClick();
	}

	/**
	 * Clicks the form's button and waits for the answer: the request goes out off the main thread, so
	 * the button is off and nothing is shown or opened until the answer comes.
	 */
	private static void submit(Activity activity, String text) throws Exception {
		final View button = find(activity.getWindow().getDecorView(), text);
		// The toast count is taken before the click, so an equal count afterwards proves that no
		// toast was shown synchronously.
		int toasts = ShadowToast.shownToastCount();
		button.performClick();
		assertFalse(button.isEnabled());
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(shadowOf(activity).peekNextStartedActivity());
		// The button coming back on marks the answer as handled; the toast and next activity are
		// read only after that.
		TestServer.waitUntil(() -> button.isEnabled());
	}

	/**
	 * Depth-first search matching only Buttons with exactly this text; null if none matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String opened(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Null when nothing was started; otherwise the intent is also removed from the queue.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void ttposOpensRefundAndDeliveryWithTheGoods() {
		Intent refund = fromTtpos(R.id.sqtk);
		assertEquals(tixianpos.class.getName(), refund.getComponent().getClassName());
		Intent delivery = fromTtpos(R.id.sqfh);
		assertEquals(fhpos.class.getName(), delivery.getComponent().getClassName());
		for (Intent intent : new Intent[] {refund, delivery}) {
			assertEquals("POS机", intent.getStringExtra("name"));
			assertEquals("300", intent.getStringExtra("num"));
		}
	}

	@Test
	public void fhposPostsTheDeliveryAndOpensHome() throws Exception {
		fhpos activity = Robolectric.buildActivity(fhpos.class, fromTtpos(R.id.sqfh)).setup().get();
		fill(activity, new int[] {R.id.fhname, R.id.fhtelephone, R.id.fhremarke}, "张三", "13900000000", "尽快");
		submit(activity, "申请发货");
		JSONObject sent = server.received("/MOBO/RefundTest").get(0);
		assertEquals(USER, sent.getString("username"));
		assertEquals("张三", sent.getString("name"));
		assertEquals("POS机", sent.getString("account"));
		assertEquals("300", sent.getString("cash"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已收到发货申请：username=" + USER));
		assertEquals(poszhuye.class.getName(), opened(activity));

		// With the account emptied, the server refuses with 400, the toast shows that code and no
		// screen opens.
		SettingInfo.setParams(PreferenceBean.ACCOUNT, "");
		submit(activity, "申请发货");
		assertEquals("请求失败，失败的原因：400", ShadowToast.getTextOfLatestToast());
		assertNull(opened(activity));
	}

	@Test
	public void postixianWithdrawsOnceWithTheFeeApplied() throws Exception {
		// On opening, the yue extra is shown in the balance dialog and stored in posDao under
		// USER.
		postixian activity = Robolectric.buildActivity(postixian.class, new Intent().putExtra("yue", "2000.06"))
				.setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("  您的平台余额：2000.06元", shadowOf(dialog).getMessage().toString());
		assertEquals("2000.06", new posDao(activity).find(USER));

		int[] ids = {R.id.txposit_name, R.id.txposit_accoun, R.id.txtelephon, R.id.txposit_remark, R.id.txdeposit};
		// 2001 exceeds the balance of 2000.06, and 0 is refused too; both give the same toast and
		// neither sends a request.
		for (String amount : new String[] {"2001", "0"}) {
			fill(activity, ids, "王五", "6222000011112222", "13900000000", "工资", amount);
			click(activity, "提现");
			assertEquals("你的余额不足", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, server.received("/MOBO/DepositServlet").size());

		fill(activity, new int[] {R.id.txdeposit}, "1234.5");
		submit(activity, "提现");
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		JSONObject sent = server.received("/MOBO/DepositServlet").get(0);
		assertEquals(USER, sent.getString("username"));
		assertEquals("1234.5", sent.getString("deposit"));
		// 1234.5 × 0.994 − 1 = 1226.093, rounded down to one decimal
		assertEquals("1226.0", sent.getString("posit_money"));
		// After a successful withdrawal, the stored balance for USER is gone.
		assertEquals("", new posDao(activity).find(USER));

		// A second click is refused locally; the request count stays at 1.
		click(activity, "提现");
		assertEquals("你已成功提现哦！请不要连续提交", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.received("/MOBO/DepositServlet").size());
	}

	@Test
	public void tixianposRefundsOnceAndOpensHome() throws Exception {
		tixianpos activity = Robolectric.buildActivity(tixianpos.class, fromTtpos(R.id.sqtk)).setup().get();
		// Opening the refund form stores the goods amount 300 under USER.
		assertEquals("300", new posDao(activity).find(USER));
		fill(activity, new int[] {R.id.txname, R.id.txzhanghu, R.id.txkhyh}, "赵六", "6222000033334444", "工商银行");
		submit(activity, "申请退款");
		JSONObject sent = server.received("/MOBO/Refund").get(0);
		assertEquals(USER, sent.getString("username"));
		assertEquals("6222000033334444", sent.getString("account"));
		assertEquals("300", sent.getString("cash"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已收到退款申请：username=" + USER));
		assertEquals(poszhuye.class.getName(), opened(activity));

		// A repeated refund is refused without a second request.
		click(activity, "申请退款");
		assertEquals("你已成功提现哦！请不要连续提交", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.received("/MOBO/Refund").size());
	}

	@Test
	public void zhuangzhangposPostsCashLessTheFeeAndOpensHome() throws Exception {
		zhuangzhangpos activity = Robolectric.buildActivity(zhuangzhangpos.class,
				LifeTest.launcher(zhuangzhangpos.class)).setup().get();
		fill(activity, new int[] {R.id.zzname, R.id.zzzhanghao, R.id.zzkhyh, R.id.zzje, R.id.zzdianhua}, "孙七",
				"6222000055556666", "建设银行", "100", "13900000000");
		submit(activity, "转账");
		JSONObject sent = server.received("/MOBO/Refund").get(0);
		assertEquals(USER, sent.getString("username"));
		// 100 × 0.994 − 1
		assertEquals(98.4, Double.parseDouble(sent.getString("cash")), 1e-9);
		assertEquals("13900000000", sent.getString("telephone"));
		assertEquals(poszhuye.class.getName(), opened(activity));
	}

	@Test
	public void theAccountSavedInAccountSettingIsTheUserTheFormsSend() throws Exception {
		// Opened through life's lifesi item; the setting screen shows the account stored in setUp.
		life home = Robolectric.buildActivity(life.class, LifeTest.launcher(life.class)).setup().get();
		home.findViewById(R.id.lifesi).performClick();
		AccountSettingActivity setting = Robolectric.buildActivity(AccountSettingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(USER, ((EditText) setting.findViewById(R.id.account)).getText().toString());
		fill(setting, new int[] {R.id.account}, "13911112222");
		click(setting, "保 存");
		assertTrue(setting.isFinishing());

		zhuangzhangpos form = Robolectric.buildActivity(zhuangzhangpos.class,
				LifeTest.launcher(zhuangzhangpos.class)).setup().get();
		// zzdianhua is left empty here and is not among the fields check() requires, so the form
		// is still sent.
		fill(form, new int[] {R.id.zzname, R.id.zzzhanghao, R.id.zzkhyh, R.id.zzje}, "孙七", "6222000055556666",
				"建设银行", "100");
		submit(form, "转账");
		assertEquals("13911112222", server.received("/MOBO/Refund").get(0).getString("username"));
	}

	@Test
	public void eachFormRefusesAnEmptyFieldAndSendsNothing() {
		check(Robolectric.buildActivity(fhpos.class, fromTtpos(R.id.sqfh)).setup().get(), "申请发货", "资料请填写完整",
				new int[] {R.id.fhname, R.id.fhtelephone, R.id.fhremarke});
		check(Robolectric.buildActivity(postixian.class, new Intent().putExtra("yue", "500")).setup().get(), "提现",
				"请仔细检查您的资料完整", new int[] {R.id.txposit_name, R.id.txposit_accoun, R.id.txtelephon,
						R.id.txposit_remark, R.id.txdeposit});
		check(Robolectric.buildActivity(tixianpos.class, fromTtpos(R.id.sqtk)).setup().get(), "申请退款", "资料请填写完整",
				new int[] {R.id.txname, R.id.txzhanghu, R.id.txkhyh});
		check(Robolectric.buildActivity(zhuangzhangpos.class, LifeTest.launcher(zhuangzhangpos.class)).setup().get(),
				"转账", "资料请填写完整", new int[] {R.id.zzname, R.id.zzzhanghao, R.id.zzkhyh, R.id.zzje});
		// None of the four forms reached the server in any of the checks above.
		for (String path : new String[] {"/MOBO/RefundTest", "/MOBO/DepositServlet", "/MOBO/Refund"}) {
			assertEquals(path, 0, server.received(path).size());
		}
	}

	/** Fills every field with a number but one, in turn, and clicks. */
	private static void check(Activity activity, String button, String message, int[] ids) {
		for (int empty : ids) {
			for (int id : ids) {
				((EditText) activity.findViewById(id)).setText(id == empty ? "" : "100");
			}
			ShadowToast.reset();
			click(activity, button);
			assertEquals(message, ShadowToast.getTextOfLatestToast());
			assertNull(opened(activity));
		}
	}

	@Test
	public void posDaoFindsNothingForAnAccountWithoutRecords() {
		posDao dao = new posDao(RuntimeEnvironment.getApplication());
		// find returns the last amount added for an account ("7" after "5") and "" for an account
		// with no rows. delete clears only the named account.
		dao.add("a", "5");
		dao.add("a", "7");
		assertEquals("", dao.find("b"));
		assertEquals("7", dao.find("a"));
		dao.add("b", "9");
		dao.delete("a");
		assertEquals("", dao.find("a"));
		assertEquals("9", dao.find("b"));
	}
}
