/*
 * Builds an alert dialog whose only content is a phone-type text field. Pressing ok writes the
 * trimmed text to the settings under PreferenceBean.CALLPROYX, and either button closes the
 * dialog.
 */
package com.belnovan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;

/**
 * Asks for the call prefix (外呼前缀) put in front of short numbers; the ok button stores it under
 * PreferenceBean.CALLPROYX, the cancel button closes the dialog.
 */
public class DialogNativeCade extends AlertDialog {

	public DialogNativeCade(Context context, String ok, String cancel) {
		super(context);
		final EditText prefix = new EditText(context);
		prefix.setInputType(InputType.TYPE_CLASS_PHONE);
		prefix.setHint("外呼前缀");
		setTitle("请设置外呼前缀");
		setView(prefix);
		setButton(BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SettingInfo.setParams(PreferenceBean.CALLPROYX, prefix.getText().toString().trim());
			}
		});
		// A null listener still closes the dialog, because AlertDialog dismisses itself on any
		// button press.
		setButton(BUTTON_NEGATIVE, cancel, (DialogInterface.OnClickListener) null);
	}
}
