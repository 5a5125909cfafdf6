/*
 * Forwards a click on the view it is attached to into the one-key pay activity's submitPay, and
 * keeps no state of its own.
 */
package com.taldatec.plus.activity;

import android.view.View;

/**
 * 确认支付
 */
final class PayClickListener implements View.OnClickListener {

	private final MBPOneKeyPayActivity activity;

	PayClickListener(MBPOneKeyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitPay();
	}
}
