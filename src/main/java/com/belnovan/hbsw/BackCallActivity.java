/*
 * Builds its content in code: one 18sp text view holding the intent's "phone" extra, placed below
 * the inherited title bar.
 */
package com.belnovan.hbsw;

import android.os.Bundle;
import android.widget.TextView;

/** Call-back screen: shows the "phone" extra, the server's word that the call-back is coming. */
public class BackCallActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView phone = new TextView(this);
		phone.setTextSize(18);
		phone.setText(getIntent().getStringExtra("phone"));
		setContentView(phone);
	}
}
