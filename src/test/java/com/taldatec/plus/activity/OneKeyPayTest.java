/*
 * Robolectric tests that walk the one-key card payment from the caller's startOneKeyPay through
 * MBPSplash to either the pay screen or the result screen. start and follow open each screen from
 * the intent the previous screen queued, keeping every screen so tearDown can cancel its timer.
 * results gathers each MBPPayResultParams the caller is told. MOpensslmodule.setAnswerPaid
 * switches whether a confirmation comes back paid. Tests set package-visible fields (countdown,
 * countdownSeconds) to shorten waits, read others (session, timer, the tasks), and poll background
 * work with TestServer.waitUntil.
 */
package com.taldatec.plus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovan.hbsw.TestServer;
import com.taldatec.core.PayFacade;
import com.taldatec.plus.MBPPayService;
import com.taldatec.plus.error.PayException;
import com.taldatec.plus.params.MBPPayRequstParams;
import com.taldatec.plus.params.MBPPayResultParams;
import com.taldatec.plus.pay.PayMethod;
import com.taldatec.plus.progress.LoadingDialog;
import com.taldatec.plus.task.BankCardSelectTask;
import com.taldatec.plus.task.BaseRequestTask;
import com.taldatec.plus.task.MoboPlusTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import mobo.ndk.MOpensslmodule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OneKeyPayTest {

	/**
	 * Filled by the callback passed to startOneKeyPay; the tests assert that nothing is added
	 * while a result screen is still counting down.
	 */
	private final List<MBPPayResultParams> results = new ArrayList<MBPPayResultParams>();
	private final List<Activity> screens = new ArrayList<Activity>();

	@After
	public void tearDown() {
		// The paid answer is set through a static call, so it is reset after every test to keep a
		// paid run from reaching the next test.
		MOpensslmodule.setAnswerPaid(false);
		for (Activity screen : screens) {
			// Every kept screen is either a result screen or a pay screen. Cancelling their timers
			// stops countdowns from ticking after the test.
			Timer timer = screen instanceof MBPPayResultActivity ? ((MBPPayResultActivity) screen).timer
					: ((MBPOneKeyPayActivity) screen).timer;
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	/** The caller's request, as README.md shows it. */
	private static MBPPayRequstParams request() {
		// The card and mobile number here pass the pay screen's checks, so each test case changes
		// a single field.
		MBPPayRequstParams params = new MBPPayRequstParams();
		params.apiName = "MOBO_PLUS_PAY";
		params.apiVersion = "1.0.0.0";
		params.platformID = "P0001";
		params.merchNo = "M0001";
		params.merchParam = "";
		params.tradeNo = "T20261215001";
		params.tradeDate = "20261215";
		params.merchUrl = "";
		params.tradeSummary = "话费充值";
		params.amt = "10.00";
		params.sigMessage = "";
		params.payMethod = PayMethod.OneKeyPay;
		params.userBankNo = "6222021234567890";
		params.userMobileNo = "13800000000";
		return params;
	}

	/** Starts the payment from a caller activity and opens the screen that MBPSplash goes on to. */
	private Activity start(MBPPayRequstParams params) throws Exception {
		// A plain activity acts as the caller. The service is initialised with it before the
		// payment starts, and the splash is built from the intent the service queued on it.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		MBPPayService.getService().init(caller);
		MBPPayService.getService().startOneKeyPay(caller, params, results::add);
		final MBPSplash splash = Robolectric.buildActivity(MBPSplash.class,
				shadowOf(caller).getNextStartedActivity()).setup().get();
		// Waiting for the splash to finish makes sure it has queued the intent that follow opens
		// next.
		TestServer.waitUntil(() -> splash.isFinishing());
		return follow(splash);
	}

	private Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		// The class comes from the intent's component, so the screen type is whatever the previous
		// screen chose: the pay screen or the result screen.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		screens.add(screen);
		return screen;
	}

	private static TextView view(Activity screen, String name) {
		// Views are found by resource name through PayFacade, not through R ids.
		return (TextView) screen.findViewById(PayFacade.getViewId(screen, name));
	}

	private static String text(Activity screen, String name) {
		return view(screen, name).getText().toString();
	}

	/** Types card number, expiry, security code and mobile number. */
	private static void fill(Activity pay, String... values) {
		// The values are entered in this order, each into the EditText named
		// mbp_one_key_pay_<field>_edit; the expiry is month then year.
		String[] fields = { "credit_card_no", "expire_date", "credit_secury_code", "mobile_no" };
		for (int i = 0; i < fields.length; i++) {
			view(pay, "mbp_one_key_pay_" + fields[i] + "_edit").setText(values[i]);
		}
	}

	/** The pay screen with the card's expiry and security code typed in, and a session asked for. */
	private MBPOneKeyPayActivity withSession() throws Exception {
		// All fields are valid, so the get-code click passes validation, and the wait ends when
		// the reply sets the session.
		final MBPOneKeyPayActivity pay = (MBPOneKeyPayActivity) start(request());
		fill(pay, "6222021234567890", "1228", "123", "13800000000");
		pay.getCodeButton.performClick();
		TestServer.waitUntil(() -> pay.session != null);
		return pay;
	}

	@Test
	public void orderOpensThePayScreenAndARefusedOrderTheResult() throws Exception {
		Activity pay = start(request());
		assertEquals("话费充值", text(pay, "mbp_one_key_pay_product_name_text"));
		assertEquals("M0001", text(pay, "mbp_one_key_pay_merchent_name_text"));
		assertEquals("T20261215001", text(pay, "mbp_one_key_pay_order_no_text"));
		assertEquals("10.00元", text(pay, "mbp_one_key_pay_amt_text"));
		assertEquals("6222021234567890", text(pay, "mbp_one_key_pay_credit_card_no_edit"));
		assertEquals("13800000000", text(pay, "mbp_one_key_pay_mobile_no_edit"));

		MBPPayRequstParams refused = request();
		refused.amt = "0";
		assertEquals("错误信息\n订单金额有误", text(start(refused), "mbp_pay_result_error_text"));
	}

	@Test
	public void badFieldsShowTheirMessageAndSendNothing() throws Exception {
		MBPOneKeyPayActivity pay = (MBPOneKeyPayActivity) start(request());
		String full = "请将信息填写完整";
		// Each case gives a field index, a typed value and the expected toast. For example {1,
		// "1328"} puts month 13 into the expiry, which is refused, while card numbers of 13 and 20
		// digits are refused as wrong.
		String[][] cases = { { "0", "", full }, { "0", "6222021234567", "银行卡号有误" },
				{ "0", "62220212345678901234", "银行卡号有误" }, { "1", "", full }, { "1", "122", "有效期输入有误" },
				{ "1", "1328", "有效期输入有误" }, { "1", "0032", "有效期输入有误" }, { "1", "12a8", "有效期输入有误" },
				{ "2", "", full }, { "2", "12", "安全码输入有误" }, { "3", "", full },
				{ "3", "1380000000", "手机号输入有误" }, { "3", "1380000000a", "手机号输入有误" } };
		for (String[] c : cases) {
			String[] fields = { "6222021234567890", "1228", "123", "13800000000" };
			// Each case starts from a valid form and breaks one field, so the toast can only come
			// from that field's check. c[1] serves as the assertion message.
			fields[Integer.parseInt(c[0])] = c[1];
			fill(pay, fields);
			pay.getCodeButton.performClick();
			assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
		// No bad form ever created a verify task or a countdown timer, and the button stayed
		// enabled.
		assertNull(pay.bankVerifyTask);
		assertNull(pay.timer);
		assertTrue(pay.getCodeButton.isEnabled());

		// Boundaries checked without clicking: cards of 14 and 19 digits, and months 01 and 12,
		// all pass validateInput.
		fill(pay, "62220212345678", "0132", "123", "13800000000");
		assertTrue(pay.validateInput());
		fill(pay, "6222021234567890123", "1231", "123", "13800000000");
		assertTrue(pay.validateInput());
	}

	@Test
	public void getCodeAsksForASessionCountsDownAndThenResends() throws Exception {
		final MBPOneKeyPayActivity pay = (MBPOneKeyPayActivity) start(request());
		// A card typed with dashes passes the local checks (the button is disabled at once), but
		// the reply refuses it with a toast.
		fill(pay, "6222-0212-3456-7890", "1228", "123", "13800000000");
		pay.getCodeButton.performClick();
		assertFalse(pay.getCodeButton.isEnabled());
		TestServer.waitUntil(() -> "银行卡号无效".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(pay.session);
		assertFalse(pay.payButton.isEnabled());
		// The countdown starts even after a refused card, while the pay button stays off.
		TestServer.waitUntil(() -> "60秒后重发".equals(pay.getCodeButton.getText().toString()));
		// Setting the field shortens the wait, since the timer works from this field.
		pay.countdown = 1;
		TestServer.waitUntil(() -> pay.getCodeButton.isEnabled());
		assertEquals("获取验证码", pay.getCodeButton.getText().toString());

		fill(pay, "6222021234567890", "1228", "123", "13800000000");
		pay.getCodeButton.performClick();
		TestServer.waitUntil(() -> pay.session != null);
		// In this run the session is the trade number joined by a dash to the card's last four
		// digits.
		assertEquals("T20261215001-7890", pay.session);
		assertTrue(pay.payButton.isEnabled());
		pay.countdown = 0;
		TestServer.waitUntil(() -> pay.getCodeButton.isEnabled());

		// Pressing get-code again once a session exists starts a resend task instead of a new
		// verification, and a successful resend shows no toast.
		BankCardSelectTask verify = pay.bankVerifyTask;
		int toasts = ShadowToast.shownToastCount();
		pay.getCodeButton.performClick();
		assertSame(verify, pay.bankVerifyTask);
		assertNotNull(pay.resendCodeTask);
		TestServer.waitUntil(() -> pay.resendCodeTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The finished task's result carries TRUE in data when the code was sent.
		assertEquals(Boolean.TRUE, pay.resendCodeTask.get().data);
	}

	@Test
	public void confirmNeedsSessionAndCodeThenShowsTheResult() throws Exception {
		MBPOneKeyPayActivity pay = (MBPOneKeyPayActivity) start(request());
		// Pay is refused before a session has been asked for, and again later while the SMS code
		// is empty.
		pay.payButton.performClick();
		assertEquals("请先获取短信验证码", ShadowToast.getTextOfLatestToast());

		pay = withSession();
		pay.payButton.performClick();
		assertEquals("请填写短信验证码", ShadowToast.getTextOfLatestToast());
		// Without setAnswerPaid the confirmation comes back unpaid and shows as a failure carrying
		// the reply's reason.
		Activity unpaid = confirm(pay);
		assertEquals("支付失败", text(unpaid, "mbp_pay_result_tips_text"));
		assertEquals("错误信息\n未支付：本网关不扣款", text(unpaid, "mbp_pay_result_error_text"));
		assertEquals("mbp_pay_failure", shownImage(unpaid));

		MOpensslmodule.setAnswerPaid(true);
		// A fresh pay screen is needed because the first one finished when its result opened.
		Activity paid = confirm(withSession());
		assertEquals("支付成功", text(paid, "mbp_pay_result_tips_text"));
		assertEquals(View.INVISIBLE, view(paid, "mbp_pay_result_error_text").getVisibility());
		assertEquals("mbp_pay_success", shownImage(paid));
	}

	private Activity confirm(final MBPOneKeyPayActivity pay) throws Exception {
		// Any non-empty code is accepted. The loading dialog must show during the request and be
		// dismissed before the pay screen finishes into the result.
		view(pay, "mbp_one_key_pay_dynamic_code_edit").setText("123456");
		pay.payButton.performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && loading.isShowing());
		TestServer.waitUntil(() -> pay.isFinishing());
		assertFalse(loading.isShowing());
		return follow(pay);
	}

	private static String shownImage(Activity result) {
		ImageView image = (ImageView) result.findViewById(PayFacade.getViewId(result, "mbp_pay_result_show_img"));
		// The shadow of the drawable records the resource id it was created from, and that id
		// gives the entry name.
		return result.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void resultCountsDownOrExitsThenTellsTheCaller() throws Exception {
		MBPPayRequstParams refused = request();
		// An empty trade number is refused before the pay screen, so start lands straight on the
		// result screen, which reports error code 1001.
		refused.tradeNo = "";
		final MBPPayResultActivity result = (MBPPayResultActivity) start(refused);
		assertEquals("10秒后自动退出", text(result, "mbp_pay_result_timing_text"));
		// Back is ignored on the result screen; only the countdown or the exit button closes it.
		result.onBackPressed();
		assertFalse(result.isFinishing());
		// With two seconds left, the text reaches one second while the caller still has no result,
		// and the result is sent only as the screen finishes.
		result.countdownSeconds = 2;
		TestServer.waitUntil(() -> "1秒后自动退出".equals(text(result, "mbp_pay_result_timing_text")));
		assertTrue(results.isEmpty());
		TestServer.waitUntil(() -> result.isFinishing());
		assertEquals(1, results.size());
		assertFalse(results.get(0).success);
		assertEquals("订单信息不完整", results.get(0).error);
		assertEquals(1001, results.get(0).errorCode);

		Activity again = start(refused);
		// The exit button finishes the screen at once and reports a second result.
		view(again, "mbp_pay_result_exit_pay_btn").performClick();
		assertTrue(again.isFinishing());
		assertEquals(2, results.size());

		// A result of another pay method has no message of its own, but shows the rest.
		MBPPayResultParams mpos = new MBPPayResultParams();
		mpos.payMethod = PayMethod.Mpos;
		mpos.error = "刷卡失败";
		// The result arrives as an extra under mbp_pay_result_result. success is left at its
		// default, so the failure image is shown.
		MBPPayResultActivity other = Robolectric.buildActivity(MBPPayResultActivity.class,
				new Intent().putExtra("mbp_pay_result_result", mpos)).setup().get();
		screens.add(other);
		assertEquals("错误信息\n刷卡失败", text(other, "mbp_pay_result_error_text"));
		assertEquals("mbp_pay_failure", shownImage(other));
	}

	@Test
	public void leavingThePayScreenAsksAndTellsTheCallerItFailed() throws Exception {
		MBPOneKeyPayActivity pay = (MBPOneKeyPayActivity) start(request());
		pay.onBackPressed();
		// The back key and the toolbar return view open the same confirmation dialog, and
		// cancelling it keeps the pay screen open.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出Mo宝支付吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pay.isFinishing());

		view(pay, "mbp_tool_bar_return_view").performClick();
		// The return view shows the same dialog object again, so the screen reuses one dialog.
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pay.isFinishing());
		// Confirming the exit finishes the screen and tells the caller once, as a failure.
		assertEquals(1, results.size());
		assertFalse(results.get(0).success);
	}

	@Test
	public void payFacadeFindsResourcesByNameAndShowsToasts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// PayFacade resolves layout, view, drawable and string ids by name within the app's
		// package, com.belnovan.hbsw.
		activity.setContentView(PayFacade.getLayoutId(activity, "mbp_activity_pay_result"));
		assertNotNull(activity.findViewById(PayFacade.getViewId(activity, "mbp_pay_result_exit_pay_btn")));
		assertEquals("com.belnovan.hbsw:drawable/mbp_pay_failure",
				activity.getResources().getResourceName(PayFacade.getDrawableId(activity, "mbp_pay_failure")));
		assertEquals("支付成功", activity.getString(PayFacade.getStringId(activity, "mbp_one_key_pay_success")));
		PayFacade.showToast(activity, "提示");
		assertEquals("提示", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gatewayRepliesPassOnlyWithResultZero() throws Exception {
		BaseRequestTask.checkResult(new JSONObject("{\"result\":\"0\"}"));
		MoboPlusTask.checkError(new JSONObject("{\"result\":\"0\"}"));
		// For i = 0 and 1 the reply is 4002 with a desc; for i = 2 and 3 it is -3 without one.
		// Even i goes to BaseRequestTask and odd i to MoboPlusTask, so both checks see both
		// replies.
		for (int i = 0; i < 4; i++) {
			JSONObject reply = new JSONObject(i < 2 ? "{\"result\":\"4002\",\"desc\":\"未支付\"}" : "{\"result\":\"-3\"}");
			try {
				if (i % 2 == 0) {
					BaseRequestTask.checkResult(reply);
				} else {
					MoboPlusTask.checkError(reply);
				}
				fail(reply.toString());
			} catch (PayException e) {
				// The error code comes from result and the message from desc. Without a desc the
				// message is the code itself, giving "-3 -3".
				assertEquals(i < 2 ? "4002 未支付" : "-3 -3", e.getErrorCode() + " " + e.getMessage());
			}
		}
	}
}
