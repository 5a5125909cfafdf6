/*
 * Dialog button handler that stops the activity's timer, hands a failed OneKeyPay result to
 * MBPPayService and closes the activity.
 */
package com.taldatec.plus.activity;

import android.content.DialogInterface;

import com.taldatec.plus.MBPPayService;
import com.taldatec.plus.params.MBPPayResultParams;
import com.taldatec.plus.pay.PayMethod;

/**
 * 确定退出: 结束支付, 调用方收到支付失败的结果
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {

	private final MBPOneKeyPayActivity activity;

	ExitConfirmListener(MBPOneKeyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// timer is checked first because it may not have been created.
		if (activity.timer != null) {
			activity.timer.cancel();
		}
		MBPPayResultParams result = new MBPPayResultParams();
		result.success = false;
		result.payMethod = PayMethod.OneKeyPay;
		result.error = "用户取消支付";
		// The result is stored before finish, so it is already in place once the activity is gone.
		MBPPayService.getService().setResult(result);
		activity.finish();
	}
}
