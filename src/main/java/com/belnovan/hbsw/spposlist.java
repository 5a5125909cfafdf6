/*
 * Shows a menu of seven special-offer tiles and opens the matching detail activity when one is
 * tapped. onCreate binds every tile to this activity's onClick, so adding an item needs both a
 * listener call there and a case in the switch. The back key also sends a broadcast before the
 * normal back handling. Destroying the screen, or the handler getting message 999999, blanks the
 * two login-related preference values.
 */
package com.belnovan.hbsw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;

import org.linphone.LinphoneActivity;

public class spposlist extends BaseTitleActivity implements View.OnClickListener{
	private ProgressDialog progressDlg;
	// 收到退出消息时关闭页面并清除登录状态
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only this message code acts. The teardown runs on a new thread in the order shown,
			// and the two preference values are cleared last.
			if (msg.what == 999999) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						progressDlg.dismiss();
						LinphoneActivity.instance().exit();
						finish();
						YETApplication.getInstance().exit();
						SettingInfo.setParams(PreferenceBean.USERLINPHONEREGISTOK,"");
						SettingInfo.setParams(PreferenceBean.CHECKLOGIN,"");
					};
				}).start();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spposlist);
		setTitle("特价商品");
		// This is an ARGB colour, and the leading ff makes it fully opaque.
		setTitleBackground(0xff33cc99);

		setCustomLeftBtn(R.drawable.fanhui, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// All seven tiles share one listener, so onClick tells them apart by view id alone.
		findViewById(R.id.onesp).setOnClickListener(this);
		findViewById(R.id.twosp).setOnClickListener(this);
		findViewById(R.id.threesp).setOnClickListener(this);
		findViewById(R.id.foursp).setOnClickListener(this);
		findViewById(R.id.fivesp).setOnClickListener(this);
		findViewById(R.id.sixsp).setOnClickListener(this);
		findViewById(R.id.sevensp).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each id starts exactly one activity, with no extras. An id that is not listed reaches
		// default and does nothing.
		switch (v.getId()) {
		case R.id.onesp:
			Intent intent = new Intent(spposlist.this, possplist.class);
			startActivity(intent);
			break;
		case R.id.twosp:
			Intent intent2 = new Intent(spposlist.this, possplisttwo.class);
			startActivity(intent2);
			break;
		case R.id.threesp:
			Intent intent3 = new Intent(spposlist.this, possplistthree.class);
			startActivity(intent3);
			break;
		case R.id.foursp:
			Intent intentfour = new Intent(spposlist.this, posspfour.class);
			startActivity(intentfour);
			break;
		case R.id.fivesp:
			Intent intentfive = new Intent(spposlist.this, posspfive.class);
			startActivity(intentfive);
			break;
		case R.id.sevensp:
			Intent intentseven = new Intent(spposlist.this, posspseven.class);
			startActivity(intentseven);
			break;
		case R.id.sixsp:
			Intent intentsix = new Intent(spposlist.this, possplistsix.class);
			startActivity(intentsix);
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

			if (keyCode == (KeyEvent.KEYCODE_BACK)){
				// The broadcast is sent before super.onKeyDown, so it goes out even though the
				// default back handling then finishes the activity.
				sendBroadcast(new Intent("demo.broadcast.action").putExtra("backMune", "backMune"));
			}
			return super.onKeyDown(keyCode, event);
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This runs on every destroy, including a plain back press, so leaving this screen always
		// blanks both values.
		SettingInfo.setParams(PreferenceBean.USERLINPHONEREGISTOK,"");
		SettingInfo.setParams(PreferenceBean.CHECKLOGIN,"");

	}
}
