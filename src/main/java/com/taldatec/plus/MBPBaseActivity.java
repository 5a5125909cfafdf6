/*
 * Base activity that gives subclasses one LoadingDialog, created on first use and reused
 * afterwards, and a dismiss that does nothing unless the dialog is showing.
 */
package com.taldatec.plus;

import android.app.Activity;

import com.taldatec.plus.progress.LoadingDialog;

public class MBPBaseActivity extends Activity{
	private LoadingDialog loadingDialog;

	public final void showLoading(final boolean cancel) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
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
