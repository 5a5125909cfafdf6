/*
 * Forwards a click to the result page's exitPay, the same exit the countdown takes when it reaches
 * zero.
 */
package com.taldatec.plus.activity;

import android.view.View;

/**
 * 退出: 把结果交给调用方并关闭
 */
final class ResultExitListener implements View.OnClickListener {

	private final MBPPayResultActivity activity;

	ResultExitListener(MBPPayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitPay();
	}
}
