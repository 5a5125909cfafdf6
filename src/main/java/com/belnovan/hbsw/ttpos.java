/*
 * Post-purchase screen that shows the goods name and amount from the launching intent's "name" and
 * "num" extras and offers two follow-ups. The sqtk tap forwards both extras to tixianpos, and the
 * sqfh tap forwards them to fhpos. The back key broadcasts before the default back handling. On
 * destroy, or on handler message 999999, the two login-related preference values are blanked.
 */
package com.belnovan.hbsw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belnovan.hbsw.db.gao.posDao;
import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;

import org.linphone.LinphoneActivity;

public class ttpos extends BaseTitleActivity implements View.OnClickListener {
	private ProgressDialog progressDlg;
	private String name, num;
	private TextView spname, spmoney;
	private posDao dao;

	// 收到退出消息时关闭页面并清除登录状态
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only this message code acts, and the teardown steps run on a new thread in the order
			// shown.
			if (msg.what == 999999) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						progressDlg.dismiss();
						LinphoneActivity.instance().exit();
						finish();
						YETApplication.getInstance().exit();
						SettingInfo.setParams(PreferenceBean.USERLINPHONEREGISTOK, "");
						SettingInfo.setParams(PreferenceBean.CHECKLOGIN, "");
					};
				}).start();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ttpos);
		setTitle("购买后操作");
		spmoney = (TextView) findViewById(R.id.spmoney);
		spname = (TextView) findViewById(R.id.spname);

		// This expects extras on the launching intent, because getExtras() returns null otherwise
		// and the getString calls throw.
		Bundle bundle = getIntent().getExtras();
		String goodsName = bundle.getString("name");
		String goodsMoney = bundle.getString("num");
		spname.setText(goodsName);
		spmoney.setText(goodsMoney);
		System.out.println(goodsName);
		System.out.println(goodsMoney);
		setCustomLeftBtn(R.drawable.fanhui, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		findViewById(R.id.sqtk).setOnClickListener(this);
		findViewById(R.id.sqfh).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sqtk:
			// Both values are re-read from this screen's own launching intent and copied under the
			// same keys. tixianpos reads "num" as its amount.
			Bundle bundle = getIntent().getExtras();
			Intent intent = new Intent(ttpos.this, tixianpos.class);
			intent.putExtra("name", bundle.getString("name"));
			intent.putExtra("num", bundle.getString("num"));
			startActivity(intent);
			break;
		case R.id.sqfh:
			Bundle bundlee = getIntent().getExtras();
			Intent intenttwo = new Intent(ttpos.this, fhpos.class);
			intenttwo.putExtra("name", bundlee.getString("name"));
			intenttwo.putExtra("num", bundlee.getString("num"));
			startActivity(intenttwo);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == (KeyEvent.KEYCODE_BACK)) {
			// The broadcast is sent before super.onKeyDown runs the default back handling, which
			// finishes the activity.
			sendBroadcast(new Intent("demo.broadcast.action").putExtra("backMune", "backMune"));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This runs on every destroy, including a back press, so leaving this screen always blanks
		// both values.
		SettingInfo.setParams(PreferenceBean.USERLINPHONEREGISTOK, "");
		SettingInfo.setParams(PreferenceBean.CHECKLOGIN, "");

	}
}
