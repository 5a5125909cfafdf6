/*
 * Collects a name, phone number and age for a loan application and sends them through
 * NetAction.feedBack as a feedback record titled with the activity title. The send button is
 * locked and relabelled while the request is in flight. The response listener shows the server's
 * reason and then restores the button.
 */
package com.belnovan.hbsw;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.action.NetAction;
import com.android.action.NetBase;
import com.android.action.param.CommReply;
import com.android.action.param.FeedBackRequest;
import com.belnovan.hbsw.until.BaseUntil;
import com.belnovan.hbsw.until.T;

/**
 *贷款申请
 */
public class daikuan extends BaseTitleActivity {
	Button button;
	//姓名，电话号码，年龄
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText ageEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daikuan);
		setTitle("贷款申请");
		setTitleBackground(0xFF33CC99);
		
		nameEdit = (EditText) findViewById(R.id.daikuan1);
		phoneEdit = (EditText) findViewById(R.id.daikuan2);
		ageEdit = (EditText) findViewById(R.id.daikuan3);
		
		setCustomLeftBtn(R.drawable.fanhui, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
		});
		button = (Button) findViewById(R.id.buttonSend1);
		// If any of the three fields is empty, the send stops with a toast. Nothing is trimmed, so
		// a field holding only spaces passes the check.
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					//空判断
				if(nameEdit.getText().toString().length()==0||phoneEdit.getText().toString().length()==0||
						ageEdit.getText().toString().length()==0)
					T.show(daikuan.this, "亲，请填写完整资料哦", Toast.LENGTH_SHORT);
					else{
				  // Clicks are blocked until onResponse runs, so a second tap cannot queue a
				  // duplicate application.
				  button.setClickable(false);
				  button.setText("正在提交");
				  FeedBackRequest feed = new FeedBackRequest();
				  feed.setFeedbackTitle(getTitle().toString());
				  // All three values go into one content string, each with a label and no
				  // separator between entries.
				  feed.setFeedbackContent("电话号码："+phoneEdit.getText().toString()+"姓名："+nameEdit.getText().toString()+"年龄："+ageEdit.getText().toString());
				  new NetAction().feedBack(feed, new NetBase.OnMyResponseListener() {
									@Override
									public void onResponse(String content) {
										// If stringNoNull turns the reply into an empty string,
										// the generic service error is shown and no JSON parsing
										// is tried.
										if(!"".equals(BaseUntil.stringNoNull(content))){
									    JSONObject jsStr=JSONObject.parseObject(content);
											// Both branches show the reply's reason field, so
											// success and failure differ only in the server's
											// text.
											if(CommReply.SUCCESS.equals(jsStr.get("statuscode"))){
												T.show(daikuan.this, jsStr.get("reason")+"", Toast.LENGTH_SHORT);
											} else {
												T.show(daikuan.this, jsStr.get("reason")+"", Toast.LENGTH_SHORT);
											}									
										} else {
											T.show(daikuan.this, getString(R.string.service_error)+"", Toast.LENGTH_SHORT);
										}
										// Runs on every reply path, restoring the clickability and
										// label that were changed before sending.
										button.setClickable(true);
										button.setText("提 交");
									}
									
								}).execm();
					}
			}
		});

	}

	/**
	 * Returns true without adding any items to the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

}
