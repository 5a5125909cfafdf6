package com.taldatec.plus;

import android.app.Activity;

import com.taldatec.plus.progress.ProgressDialog2;

public class MBPBaseActivity extends Activity{
	private ProgressDialog2 loadingDialog;

	public final void showLoading(final boolean cancel) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog2(this);
		}
		loadingDialog.setCancelable(cancel);
		loadingDialog.show();
	}

	public final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

}
