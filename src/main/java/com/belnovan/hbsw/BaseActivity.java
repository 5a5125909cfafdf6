/*
 * Base activity that registers each new instance with YETApplication.getInstance().addActivity in
 * onCreate; onDestroy only calls the superclass.
 */
package com.belnovan.hbsw;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YETApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
