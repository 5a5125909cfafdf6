/*
 * Splits the "detail" extra at its last comma into a name and a number, and shows each on its own
 * 18sp line below the title bar.
 */
package com.belnovan.hbsw;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Contact details: shows the name and number of the "detail" extra, sent as "name,number". */
public class DetailDataActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String detail = getIntent().getStringExtra("detail");
		// A missing extra is treated as empty text, so both lines stay blank instead of the split
		// failing.
		if (detail == null) {
			detail = "";
		}
		// The number has no comma, so the last comma ends the name.
		int comma = detail.lastIndexOf(',');
		// Example: "a,b,123" gives name "a,b" and number "123"; "abc" has no comma, so the whole
		// text is the name and the number is blank.
		String name = comma < 0 ? detail : detail.substring(0, comma);
		String number = comma < 0 ? "" : detail.substring(comma + 1);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView nameView = new TextView(this);
		nameView.setTextSize(18);
		nameView.setText(name);
		layout.addView(nameView);
		TextView numberView = new TextView(this);
		numberView.setTextSize(18);
		numberView.setText(number);
		layout.addView(numberView);
		setContentView(layout);
	}
}
