/*
 * Finishes one-key payment once the confirm request returns. It hides the loading view, stops the
 * activity's timer, packs success or failure into an MBPPayResultParams and hands it to
 * MBPPayResultActivity. Then it closes the pay page.
 */
package com.taldatec.plus.activity;

import android.content.Intent;

import com.taldatec.plus.error.PayException;
import com.taldatec.plus.params.MBPPayResultParams;
import com.taldatec.plus.pay.PayMethod;
import com.taldatec.plus.task.BankCardConfirmTask;
import com.taldatec.plus.task.TaskResult;

/**
 * 确认支付: 结果交给 MBPPayResultActivity 显示
 */
final class OneKeyPayConfirmTask extends BankCardConfirmTask {

	private final MBPOneKeyPayActivity activity;

	OneKeyPayConfirmTask(MBPOneKeyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(TaskResult data) {
		activity.dismissLoading();
		// The timer can be null here; cancelling it stops further ticks against a page that is
		// about to finish.
		if (activity.timer != null) {
			activity.timer.cancel();
		}
		MBPPayResultParams result = new MBPPayResultParams();
		result.payMethod = PayMethod.OneKeyPay;
		result.success = data.success;
		if (!data.success) {
			if (data.data instanceof PayException) {
				result.error = ((PayException) data.data).getMessage();
				result.errorCode = ((PayException) data.data).getErrorCode();
			} else {
				result.error = "网络异常，请稍后重试";
				result.errorCode = -1;
			}
		}
		Intent intent = new Intent(activity, MBPPayResultActivity.class);
		intent.putExtra("mbp_pay_result_result", result);
		activity.startActivity(intent);
		// Finishing after the start takes the pay page off the back stack, so Back cannot return
		// to a payment already submitted.
		activity.finish();
	}
}
