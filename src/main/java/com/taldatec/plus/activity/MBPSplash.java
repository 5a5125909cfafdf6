/*
 * Shows a loading state, runs CreateOrderTask with the request from the intent, then routes by the
 * type of the result. An MBPPayOrder opens MBPOneKeyPayActivity; anything else builds a failed
 * result for MBPPayResultActivity. Either way this screen finishes, so Back does not return to it.
 */
package com.taldatec.plus.activity;

import android.content.Intent;
import android.os.Bundle;

import com.taldatec.plus.MBPBaseActivity;
import com.taldatec.plus.error.PayException;
import com.taldatec.plus.params.MBPPayOrder;
import com.taldatec.plus.params.MBPPayRequstParams;
import com.taldatec.plus.params.MBPPayResultParams;
import com.taldatec.plus.pay.PayMethod;
import com.taldatec.plus.task.CreateOrderTask;

/**
 * 创建订单, 成功后进入一键支付, 失败时显示支付结果
 */
public class MBPSplash extends MBPBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra key must match the one the launching code uses; a missing extra gives null,
		// which is passed on to createOrder unchanged.
		MBPPayRequstParams params = (MBPPayRequstParams) getIntent().getSerializableExtra("mbp_pay_request_params");
		showLoading(false);
		new CreateOrderTask() {
			@Override
			protected void onPostExecute(Object result) {
				onOrderCreated(result);
			}
		}.createOrder(params);
	}

	final void onOrderCreated(Object result) {
		dismissLoading();
		Intent intent;
		if (result instanceof MBPPayOrder) {
			intent = new Intent(this, MBPOneKeyPayActivity.class);
			intent.putExtra("mbp_pay_order_params", (MBPPayOrder) result);
		} else {
			MBPPayResultParams payResult = new MBPPayResultParams();
			payResult.success = false;
			payResult.payMethod = PayMethod.OneKeyPay;
			// A PayException keeps its message and code; any other result, null included, becomes
			// a generic network error with code -1.
			if (result instanceof PayException) {
				payResult.error = ((PayException) result).getMessage();
				payResult.errorCode = ((PayException) result).getErrorCode();
			} else {
				payResult.error = "网络异常，请稍后重试";
				payResult.errorCode = -1;
			}
			intent = new Intent(this, MBPPayResultActivity.class);
			intent.putExtra("mbp_pay_result_result", payResult);
		}
		startActivity(intent);
		finish();
	}
}
