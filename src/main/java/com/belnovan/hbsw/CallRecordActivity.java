/*
 * Lists call records held by the application and places a call when one is tapped. The tap stores
 * the entry's name and number in fields, and chooseCall first rewrites the number through
 * setCallCode, which may add a configured prefix. It then takes one of three ways depending on the
 * network state: the system dialer, a SIP call through LinphoneManager, or a server callback
 * request. Call details are written to shared settings for the screens that follow. The list is
 * reloaded in onStart, so it stays current when the screen returns.
 */
package com.belnovan.hbsw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.action.NetAction;
import com.android.action.NetBase;
import com.android.action.param.CommReply;
import com.belnovan.dialog.DialogNativeCade;
import com.belnovan.hbsw.adapter.DialingAdapter;
import com.belnovan.hbsw.bean.ContactBean;
import com.belnovan.hbsw.until.BaseUntil;
import com.belnovan.hbsw.until.CharacterParser;
import com.belnovan.hbsw.until.NetUtil;
import com.belnovan.hbsw.until.PinyinComparatorCommunity;
import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;
import com.belnovan.hbsw.until.SideBar;
import com.belnovan.hbsw.until.T;
import com.belnovan.ui.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.LinphoneManager;
import org.linphone.ui.AddressText;

/**
 * 通话记录
 * 
 * 
 */
public class CallRecordActivity extends BaseTitleActivity {

	public static final String action = "jason.broadcast.action";

	private ListView listView;
	private RefreshableView refreshableView;

	private SideBar sideBar;
	private TextView dialog;
	private DialingAdapter adapter;

	private EditText mClearEditText;// 搜索框
	private CharacterParser characterParser;
	private PinyinComparatorCommunity pinyinComparator;
	private TextView textView_title;// 导航条标题

	/**
	 * After phoneCallList runs, this holds the application's record list, and the click listener
	 * reads the tapped entry from it by position.
	 */
	private List<ContactBean> cList;

	private String name;
	/**
	 * Set by the tapped row and then rewritten in place by setCallCode, so calling and callBack
	 * see the prefixed number.
	 */
	private String number;

	private List<ContactBean> allContacts = new ArrayList<ContactBean>();
	private List<ContactBean> searchContacts = new ArrayList<ContactBean>();
	private List<ContactBean> cList2 = new ArrayList<ContactBean>();
	private String wifi;
	private String g3g4;
	private TextView fgtv3;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callrecord);
		setTitle("通话记录");
		setTitleBackground(0xff33cc99);
		setTitleVisible(View.GONE);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText("通话记录");

		initCallRecord();
	}

	private void initCallRecord() {

		listView = (ListView) findViewById(R.id.cpklv1);

		characterParser = CharacterParser.getInstance();
		cList = new ArrayList<ContactBean>();
		// The adapter starts on an empty list; phoneCallList swaps in the real records right
		// after.
		adapter = new DialingAdapter(CallRecordActivity.this, cList);

		listView.setAdapter(adapter);
		phoneCallList();

	}

	/**
	 * 通话记录列表
	 */
	private void phoneCallList() {
		cList = YETApplication.getInstance().getThjl();
		adapter.updateListView(cList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				name = cList.get(position).getContactName();
				number = cList.get(position).getNumber();
				chooseCall(name);
			}
		});
	}

	// 监听 电话
	public void chooseCall(String contactName) {
		// An empty result means no prefix is configured and a dialog has been shown, so nothing is
		// dialed.
		String phoneNum = setCallCode();
		if (!"".equals(phoneNum)) {
			SettingInfo.setParams(PreferenceBean.CALLPHONE, phoneNum);
			number = phoneNum;

			int currentNetwork = NetUtil.getNetworkState(CallRecordActivity.this);
			// State 0 uses the system dialer, 1 a Linphone call and 2 a server callback; for any
			// other state only the name is cleared.
			if (currentNetwork == 0) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + number));
				startActivity(intent);
			} else {
				if (currentNetwork == 1) {
					calling(contactName);

				} else if (currentNetwork == 2) {
					callBack(contactName);

				}
				name = "";
			}
		}

	}

	public void calling(String contactName) {

		SettingInfo.setParams(PreferenceBean.CALLSTATUS, "拨号");
		SettingInfo.setParams(PreferenceBean.CALLNAME, contactName);
		SettingInfo.setParams(PreferenceBean.CALLPHONE, number);

		// An 11-character number is labelled "私人号码" and a 12-character one "企业号".
		if (number.length() <= 11) {
			SettingInfo.setParams(PreferenceBean.CALLPOSITION, "私人号码");
		} else {
			SettingInfo.setParams(PreferenceBean.CALLPOSITION, "企业号");
		}
		AddressText address = new AddressText(CallRecordActivity.this, null);
		address.setDisplayedName(contactName);
		address.setText(number);
		LinphoneManager.getInstance().newOutgoingCall(address);

	}

	public void callBack(final String cName) {
		// Sends the account and the number with spaces removed; an empty response shows the
		// service error, and any status other than success just shows the server's reason.
		new NetAction().callBack(SettingInfo.getAccount(),
				number.replaceAll(" ", ""),
				new NetBase.OnMyResponseListener() {
					@Override
					public void onResponse(String response) {

						if (!"".equals(BaseUntil.stringNoNull(response))) {
							JSONObject callBackJson = JSONObject
									.parseObject(response);
							String statuscode = callBackJson.getString("statuscode");
							if (CommReply.SUCCESS.equals(statuscode)) {
								T.show(getApplicationContext(), ""
										+ callBackJson.getString("reason"), Toast.LENGTH_LONG);
								SettingInfo.setParams(
										PreferenceBean.CALLBACKSTART,
										"callBackStart");
								SettingInfo.setParams(
										PreferenceBean.CALLBACKSELF,
										"callBackSelf");
								SettingInfo.setParams(
										PreferenceBean.CALLBACKNAME, cName);
								Intent intent = new Intent(
										CallRecordActivity.this,
										BackCallActivity.class);
								// On success the server's reason string is what BackCallActivity
								// receives as the "phone" extra.
								intent.putExtra("phone", ""
										+ callBackJson.getString("reason"));
								startActivity(intent);
							} else {
								T.show(getApplicationContext(), ""
										+ callBackJson.getString("reason"), Toast.LENGTH_SHORT);
							}
						} else {
							T.show(getApplicationContext(),
									getString(R.string.service_error), Toast.LENGTH_SHORT);
						}
					}
				})
				.execm();
	}

	@Override
	protected void onStart() {
		super.onStart();
		wifi = SettingInfo.getParams(PreferenceBean.WIFICHECK, "");
		g3g4 = SettingInfo.getParams(PreferenceBean.G3G4CHECK, "");
		// onCreate also loads the list, so on the first start it is loaded twice.
		phoneCallList();
	}

	/**
	 * @return 外呼号码处理 
	 */
	public String setCallCode() {
		String callPrefix = SettingInfo.getParams(PreferenceBean.CALLPROYX, "");
		// Only numbers shorter than 10 characters get a prefix, and only when they don't already
		// start with it; with prefix "99", "123456" becomes "99123456", while "991234" stays as it
		// is.
		if (number.length() < 10) {
			if ("".equals(callPrefix)) {
				DialogNativeCade cade = new DialogNativeCade(
						CallRecordActivity.this, "确认", "取消");
				cade.show();
				return "";
			} else if (number.length() > callPrefix.length()) {
				String call = number.substring(0, callPrefix.length());
				if (callPrefix.compareTo(call) != 0) {
					number = callPrefix + number;
				}
			} else {
				// A number no longer than the prefix always gets the prefix, since it cannot
				// already contain it.
				number = callPrefix + number;
			}
		}

		return number;
	}

}
