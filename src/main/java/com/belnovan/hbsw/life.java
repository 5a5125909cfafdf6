/*
 * Menu screen of service shortcuts. In onClick, each tile id either starts an activity or, for
 * fujinyi, shows a prepared hotline dialog whose confirm button places a call. The back key
 * broadcasts a demo.broadcast.action intent before the default handling, and onDestroy clears two
 * login preferences. A handler reacting to message 999999 runs an exit sequence on a new thread.
 */
package com.belnovan.hbsw;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.belnovan.activity.RecommendActivity;
import com.belnovan.hbsw.db.gao.posDao;
import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;

import org.linphone.LinphoneActivity;

/**
 * 
 *        生活服务
 */

public class life extends BaseTitleActivity implements View.OnClickListener {
	/**
	 * Built once in onCreate, so every tap on fujinyi shows the same dialog.
	 */
	private AlertDialog.Builder builder;
	private posDao dao;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life);
		
  		setTitle("生活服务");
 		setTitleBackground(0xFF33CC99);
 		
 		dao = new posDao(this);
 		
 		setCustomLeftBtn(R.drawable.fanhui, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		findViewById(R.id.lifeyi).setOnClickListener(this);
		findViewById(R.id.lifeer).setOnClickListener(this);
		findViewById(R.id.lifesan).setOnClickListener(this);
		findViewById(R.id.lifesi).setOnClickListener(this);
		findViewById(R.id.lifewu).setOnClickListener(this);
		findViewById(R.id.lifeliu).setOnClickListener(this);
		findViewById(R.id.lifeqi).setOnClickListener(this);
		findViewById(R.id.lifeba).setOnClickListener(this);
		findViewById(R.id.lifejiu).setOnClickListener(this);
		findViewById(R.id.lifeshi).setOnClickListener(this);
		
		findViewById(R.id.fujinyi).setOnClickListener(this);
		findViewById(R.id.fujiner).setOnClickListener(this);
		findViewById(R.id.fujinsan).setOnClickListener(this);
		findViewById(R.id.fujinsi).setOnClickListener(this);
		findViewById(R.id.fujinwu).setOnClickListener(this);
		this.builder = new AlertDialog.Builder(this);
	      builder.setTitle("热线电话");
	      builder.setMessage("400-0000-000");
	      // ACTION_CALL dials straight away rather than opening the dialer, and needs the
	      // CALL_PHONE permission.
	      builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	          String num = "4000000000";
	          Intent intent = new Intent(Intent.ACTION_CALL);
	          intent.setData(Uri.parse("tel:" + num));
	          life.this.startActivity(intent);
	        }
	      });
	      // The cancel listener is empty; the dialog still closes by itself after either button is
	      // pressed.
	      builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	       
	        }
	      });
	}
	
/**
 * Only what 999999 acts; other messages are passed to the superclass and otherwise ignored.
 */
private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 999999) {//退出了程序
            	 
              		// The steps run in order on the new thread. The progress dialog is dismissed,
              		// the LinphoneActivity instance exits, this activity finishes and the
              		// application exits. Only then are the registration and login flags emptied.
              		new Thread(new Runnable() {
            		
						@Override
						public void run() {
							progressDlg.dismiss();
							LinphoneActivity.instance().exit();
		            		finish();
		            		YETApplication.getInstance().exit();
							//清除登录状态
		        			SettingInfo.setParams(PreferenceBean.USERLINPHONEREGISTOK,"");
		        			SettingInfo.setParams(PreferenceBean.CHECKLOGIN, "");
						}
    	            }).start();     
			}
        }
    };
    /**
     * Dismissed as the first step of the 999999 exit sequence.
     */
    private ProgressDialog progressDlg;

	@Override
	public void onClick(View v) {
		// Several tiles share targets: lifeyi and lifeliu open BalanceActivity, lifeer and lifeqi
		// ChargeActivity, and lifesan and lifeba AboutActivity. lifesi and lifejiu open
		// AccountSettingActivity, lifewu and lifeshi FeedBackActivity, and fujinsan through
		// fujinwu MerchanLoginActivity.
		switch (v.getId()) {
		case R.id.lifeyi:
			startActivity(new Intent(this,BalanceActivity.class));
			break;
		case R.id.lifeer:
			startActivity(new Intent(this,ChargeActivity.class));
			break;
		case R.id.lifesan:
			startActivity(new Intent(this,AboutActivity.class));
			break;
		case R.id.lifesi:
			startActivity(new Intent(this,AccountSettingActivity.class));
			break;
		case R.id.lifewu:
			startActivity(new Intent(this,FeedBackActivity.class));
			break;
		case R.id.lifeliu:
			startActivity(new Intent(this,BalanceActivity.class));
			break;
		case R.id.lifeqi:
			startActivity(new Intent(this,ChargeActivity.class));
			break;
		case R.id.lifeba:
			startActivity(new Intent(this,AboutActivity.class));
			break;
		case R.id.lifejiu:
			startActivity(new Intent(this,AccountSettingActivity.class));
			break;
		case R.id.lifeshi:
			startActivity(new Intent(this,FeedBackActivity.class));
			break;
		case R.id.fujinyi:
		    builder.show();
			break;
		case R.id.fujiner:
			startActivity(new Intent(this,RecommendActivity.class));
			break;
		case R.id.fujinsan:
			startActivity(new Intent(this,MerchanLoginActivity.class));
			break;
		case R.id.fujinsi:
			startActivity(new Intent(this,MerchanLoginActivity.class));
			break;
		case R.id.fujinwu:
			startActivity(new Intent(this,MerchanLoginActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The broadcast carries the backMune extra. The key event still falls through to the
		// default handling, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadcast(new Intent("demo.broadcast.action").putExtra(
					"backMune", "backMune"));

		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Empties both flags whenever this activity is destroyed, including on a configuration
		// change.
		super.onDestroy();
		//清除登录状态
		SettingInfo.setParams(PreferenceBean.USERLINPHONEREGISTOK,"");
		SettingInfo.setParams(PreferenceBean.CHECKLOGIN, "");
	}
}
