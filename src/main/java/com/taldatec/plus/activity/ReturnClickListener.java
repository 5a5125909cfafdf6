/*
 * Forwards a click on the view it is attached to into the pay page's showExitDialog, instead of
 * closing the page directly.
 */
package com.taldatec.plus.activity;

import android.view.View;

/**
 * 返回: 询问是否退出支付
 */
final class ReturnClickListener implements View.OnClickListener {

	private final MBPOneKeyPayActivity activity;

	ReturnClickListener(MBPOneKeyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showExitDialog();
	}
}
