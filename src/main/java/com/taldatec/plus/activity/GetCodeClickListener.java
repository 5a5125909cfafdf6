/*
 * Passes a click straight to the activity's requestDynamicCode, so the request logic stays in
 * MBPOneKeyPayActivity.
 */
package com.taldatec.plus.activity;

import android.view.View;

/**
 * 获取验证码
 */
final class GetCodeClickListener implements View.OnClickListener {

	private final MBPOneKeyPayActivity activity;

	GetCodeClickListener(MBPOneKeyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestDynamicCode();
	}
}
