/*
 * Timer callback that moves to the UI thread on each run and reads and writes the activity's
 * countdown, getCodeButton and timer fields directly.
 */
package com.taldatec.plus.activity;

import java.util.TimerTask;

/**
 * 验证码倒计时: 按钮上每秒显示剩余秒数, 到0后恢复按钮
 */
final class CodeCountdownTask extends TimerTask {

	private final MBPOneKeyPayActivity activity;
	private boolean done;

	CodeCountdownTask(MBPOneKeyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tick();
			}
		});
	}

	private void tick() {
		// Guards against a tick already queued on the UI thread after cancellation, which would
		// otherwise reset the button a second time.
		if (done) {
			return;
		}
		if (activity.countdown > 0) {
			activity.getCodeButton.setText(activity.countdown + "秒后重发");
			activity.countdown--;
		} else {
			done = true;
			cancel();
			activity.timer.cancel();
			activity.countdown = 60;
			activity.getCodeButton.setText("获取验证码");
			activity.setGetCodeEnabled(true);
		}
	}
}
