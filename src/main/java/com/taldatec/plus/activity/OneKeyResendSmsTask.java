/*
 * Resends the SMS code within the current session. Only failures are reported, as a toast with the
 * gateway exception's message or a generic network-error text; success shows nothing.
 */
package com.taldatec.plus.activity;

import com.taldatec.core.PayFacade;
import com.taldatec.plus.error.PayException;
import com.taldatec.plus.task.ResendSmsTask;
import com.taldatec.plus.task.TaskResult;

/**
 * 在已有会话上重发短信验证码, 失败时提示网关的错误信息
 */
final class OneKeyResendSmsTask extends ResendSmsTask {

	private final MBPOneKeyPayActivity activity;

	OneKeyResendSmsTask(MBPOneKeyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void deliverResult(TaskResult data) {
		if (!data.success) {
			PayFacade.showToast(activity, data.data instanceof PayException ? ((PayException) data.data).getMessage() : "网络异常，请稍后重试");
		}
	}
}
