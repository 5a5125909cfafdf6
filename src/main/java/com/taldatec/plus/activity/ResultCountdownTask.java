/*
 * Drives the result page's auto-exit countdown. Each Timer run posts a tick to the UI thread,
 * because the timing view may only be touched there.
 */
package com.taldatec.plus.activity;

import java.util.TimerTask;

/**
 * 结果页倒计时: 每秒更新"N秒后自动退出", 到0时退出
 */
final class ResultCountdownTask extends TimerTask {

	private final MBPPayResultActivity activity;

	ResultCountdownTask(MBPPayResultActivity activity) {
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

	/**
	 * Counts down by one per run and calls exitPay when the count reaches 0: from 3, the ticks
	 * show 2, 1, 0 and exit on the third. A finishing page or a count already at 0 returns at
	 * once, so later runs trigger no further exit.
	 */
	private void tick() {
		if (activity.isFinishing() || activity.countdownSeconds <= 0) {
			return;
		}
		activity.countdownSeconds--;
		activity.timingView.setText(activity.countdownSeconds + "秒后自动退出");
		if (activity.countdownSeconds == 0) {
			activity.exitPay();
		}
	}
}
