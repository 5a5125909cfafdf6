/*
 * Shows the stored account in an edit field. When the layout calls save, it writes the trimmed
 * text back through SettingInfo and closes the screen.
 */
package com.belnovan.hbsw;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;

/** 账户设置: shows the user's account and stores the typed one, which the forms and the call-back send. */
public class AccountSettingActivity extends BaseTitleActivity {

	private EditText et_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_setting);
		et_account = (EditText) findViewById(R.id.account);
		et_account.setText(SettingInfo.getAccount());
	}

	/**
	 * Its public (View) signature lets a layout's android:onClick attribute call it.
	 */
	public void save(View view) {
		SettingInfo.setParams(PreferenceBean.ACCOUNT, et_account.getText().toString().trim());
		finish();
	}
}
