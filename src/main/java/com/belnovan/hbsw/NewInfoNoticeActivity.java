/*
 * Two toggle switches store notification settings through SettingInfo: playVoice writes the
 * PLAYVOICE key and vibrate writes the PLAYVIBRATE key. Each switch stores "play" when its state
 * is 1 and an empty string when it is 0.
 */
package com.belnovan.hbsw;

import android.os.Bundle;
import android.view.View;

import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;
import com.belnovan.ui.TglButton;

public class NewInfoNoticeActivity extends BaseTitleActivity implements View.OnClickListener {

	private TglButton playVoice ;
	private TglButton vibrate ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_info_notice);
		setTitle("新消息提醒");
		playVoice = (TglButton) findViewById(R.id.playVoice);
		playVoice.setOnChangedListener(new TglButton.OnChangedListener() {
			
			@Override
			public void onChange(TglButton button, long check) {
				// Any check value other than 1 or 0 leaves the stored setting unchanged.
				if (check==1) {
					SettingInfo.setParams(PreferenceBean.PLAYVOICE, "play");
				}else if (check==0) {
					SettingInfo.setParams(PreferenceBean.PLAYVOICE, "");
				}
			}
		});
		
		vibrate = (TglButton) findViewById(R.id.vibrate);
		vibrate.setOnChangedListener(new TglButton.OnChangedListener() {
			
			@Override
			public void onChange(TglButton button, long check) {
				if (check==1) {
					SettingInfo.setParams(PreferenceBean.PLAYVIBRATE, "play");
				}else if (check==0) {
					SettingInfo.setParams(PreferenceBean.PLAYVIBRATE, "");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
	}
}
