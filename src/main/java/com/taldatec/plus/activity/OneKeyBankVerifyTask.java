/*
 * Handles the result of the bank-card check on the one-key pay page. A String result becomes the
 * activity's session and enables the pay button. Anything else clears the session, disables the
 * button and shows the gateway exception's message, or a generic network-error text.
 */
package com.taldatec.plus.activity;

import com.taldatec.core.PayFacade;
import com.taldatec.plus.error.PayException;
import com.taldatec.plus.task.BankCardSelectTask;

/**
 * 验证银行卡: 成功时保存会话并允许确认支付, 失败时提示网关的错误信息
 */
final class OneKeyBankVerifyTask extends BankCardSelectTask {

	private final MBPOneKeyPayActivity activity;

	OneKeyBankVerifyTask(MBPOneKeyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof String) {
			activity.session = (String) result;
			activity.payButton.setEnabled(true);
		} else {
			activity.session = null;
			activity.payButton.setEnabled(false);
			PayFacade.showToast(activity, result instanceof PayException ? ((PayException) result).getMessage() : "网络异常，请稍后重试");
		}
	}
}
