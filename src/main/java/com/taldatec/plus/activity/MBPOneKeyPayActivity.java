/*
 * Screen for paying an order by bank card. It shows the MBPPayOrder from the intent and prefills
 * the card and mobile numbers, then collects card number, expiry, security code, mobile number and
 * the SMS code. Asking for a code either verifies the card with a BankCardSelectTask or, when a
 * session exists and the card and mobile are unchanged, resends through a ResendSmsTask. After
 * that, the code button is disabled and a countdown task runs every second. Paying needs a session
 * and a code, and it runs a BankCardConfirmTask behind a loading dialog. The session field is only
 * read in this class.
 */
package com.taldatec.plus.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.safe.keyboard.KeyboardHelper;
import com.taldatec.core.PayFacade;
import com.taldatec.plus.MBPBaseActivity;
import com.taldatec.plus.params.MBPPayOrder;
import com.taldatec.plus.task.BankCardConfirmTask;
import com.taldatec.plus.task.BankCardSelectTask;
import com.taldatec.plus.task.ResendSmsTask;

import java.util.Timer;

public class MBPOneKeyPayActivity extends MBPBaseActivity {

	private View.OnClickListener returnListener = new ReturnClickListener(this);
	private View.OnClickListener getCodeListener = new GetCodeClickListener(this);
	private View.OnClickListener payListener = new PayClickListener(this);

	private TextView productNameView;
	private TextView merchantNameView;
	private TextView orderNoView;
	private TextView amountView;
	private EditText cardNoEdit;
	private EditText expireDateEdit;
	private EditText securityCodeEdit;
	private EditText mobileNoEdit;

	MBPPayOrder payOrder;

	private View returnView;
	KeyboardHelper keyboardHelper;
	String cardNo;
	String expireDate;
	private String securityCode;
	String mobileNo;
	String lastCardNo;
	String lastMobileNo;
	String session;
	EditText dynamicCodeEdit;
	String dynamicCode;
	Button payButton;
	Button getCodeButton;
	BankCardSelectTask bankVerifyTask;
	ResendSmsTask resendCodeTask;
	BankCardConfirmTask payTask;
	Timer timer;

	AlertDialog exitDialog;
	int countdown=60;
	final void setGetCodeEnabled(final boolean enable){
		getCodeButton.setEnabled(enable);
	}
	/**
	 * Copies all four fields into members, even when validation fails. It then checks them in
	 * order and toasts the message of the first failure. Returns true only when every check
	 * passes.
	 */
	final boolean validateInput() {
		cardNo = cardNoEdit.getText().toString();
		expireDate = expireDateEdit.getText().toString();
		securityCode = securityCodeEdit.getText().toString();
		mobileNo = mobileNoEdit.getText().toString();
		boolean check = false;
		String message = null;
		// The do/while(false) lets each failed check break straight to the shared toast step.
		do{
			if(TextUtils.isEmpty(cardNo)) {
				message="请将信息填写完整";
				break;
			}
			// The card number must be 14 to 19 characters.
			if(cardNo.length()<14||cardNo.length()>19) {
				message="银行卡号有误";
				break;
			}
			if(TextUtils.isEmpty(expireDate)){
				message="请将信息填写完整";
				break;
			}
			if(expireDate.length()!=4) {
				message="有效期输入有误";
				break;
			}
			// The expiry is read as MMYY. For example, "1327" fails on month 13, and "0A27" fails
			// when parsing.
			String month=expireDate.substring(0,2);
			String year=expireDate.substring(2, 4);
			try{
				int m=Integer.parseInt(month);
				int y=Integer.parseInt(year);
				if(m<1||m>12) {
					message="有效期输入有误";
					break;
				}
			}catch (Exception e) {
				message="有效期输入有误";
				break;	
			}

			if(TextUtils.isEmpty(securityCode)) {
				message="请将信息填写完整";
				break;
			}
			// The security code must have at least 3 characters, and the mobile number exactly 11
			// digits.
			if(securityCode.length()<3) {
				message="安全码输入有误";
				break;
			}

			if(TextUtils.isEmpty(mobileNo)) {
				message="请将信息填写完整";
				break;
			}
			if(!mobileNo.matches("[0-9]{11}")){
				message="手机号输入有误";
				break;
			}
			check=true;
		}while(false);

		if(!TextUtils.isEmpty(message)){
			PayFacade.showToast(this, message);
		}
		return check;
	}

	// 已有会话且卡号、手机号未变时重发验证码，否则重新验证银行卡
	final void requestDynamicCode(){
		if(validateInput()){
			// lastCardNo and lastMobileNo are updated only after a request is sent. So editing
			// either field after a code was sent leads to a new bank verification instead of a
			// resend.
			if(session!=null&&session.length()!=0&&TextUtils.equals(mobileNo,lastMobileNo)
					&&TextUtils.equals(lastCardNo,cardNo)){
				System.out.println("MoAccPayResendDynamicCode-with-session");
				resendCodeTask=new OneKeyResendSmsTask(this);
				resendCodeTask.resend(session);
			}else{
				System.out.println("QuickPayBankVerify-re-send");
				bankVerifyTask=new OneKeyBankVerifyTask(this);
				bankVerifyTask.verify(payOrder.orderNo,payOrder.orderDate,"UPMP","2",cardNo,mobileNo);
			}
			// A new Timer starts on every request. It runs CodeCountdownTask at once and then
			// every second, and the code button is disabled here.
			timer=new Timer();
			timer.schedule(new CodeCountdownTask(this),0L,1000L);
			setGetCodeEnabled(false);
			lastCardNo=cardNo;
			lastMobileNo=mobileNo;
		}
	}

	final void showExitDialog(){
		// The dialog is built once and reused. Its confirm button goes to ExitConfirmListener;
		// cancel only closes the dialog.
		if(exitDialog==null){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确定要退出Mo宝支付吗？")
			.setPositiveButton("确定", new ExitConfirmListener(this))
			.setNegativeButton("取消", null);
			exitDialog=builder.create();
		}
		exitDialog.show();
	}

	final void submitPay(){
		// A code must have been requested first. The card fields are then validated again because
		// they may have changed since the code was sent. Last, the SMS code must not be empty.
		if(TextUtils.isEmpty(session)){
			PayFacade.showToast(this, "请先获取短信验证码");
		}else if(validateInput()){
			dynamicCode=dynamicCodeEdit.getText().toString();
			if(TextUtils.isEmpty(dynamicCode)){
				PayFacade.showToast(this, "请填写短信验证码");
			}else{
				payTask=new OneKeyPayConfirmTask(this);
				// The security code argument is null and keyboardHelper goes along instead;
				// onCreate attached that helper to securityCodeEdit.
				payTask.confirm(payOrder.orderNo,payOrder.orderDate,session,dynamicCode,null,expireDate,keyboardHelper);
				// The loading dialog cannot be cancelled, so the user cannot back out while the
				// confirm request runs.
				showLoading(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the exit confirmation instead of finishing directly.
		showExitDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PayFacade.getLayoutId(getApplicationContext(),"mbp_activity_one_key_pay"));
		// The order must be in the intent under mbp_pay_order_params. If it is missing, payOrder
		// is null and the setText calls below throw.
		payOrder=(MBPPayOrder) getIntent().getSerializableExtra("mbp_pay_order_params");
		returnView=findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_tool_bar_return_view"));
		returnView.setOnClickListener(returnListener);
		productNameView = (TextView) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_one_key_pay_product_name_text"));
		merchantNameView = (TextView) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_one_key_pay_merchent_name_text"));
		orderNoView = (TextView) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_one_key_pay_order_no_text"));
		amountView = (TextView) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_one_key_pay_amt_text"));
		cardNoEdit = (EditText) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_one_key_pay_credit_card_no_edit"));
		expireDateEdit = (EditText) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_one_key_pay_expire_date_edit"));
		securityCodeEdit = (EditText) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_one_key_pay_credit_secury_code_edit"));
		mobileNoEdit = (EditText) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_one_key_pay_mobile_no_edit"));
		dynamicCodeEdit = (EditText) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_one_key_pay_dynamic_code_edit"));
		getCodeButton = (Button) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_one_key_pay_get_dynamic_code_btn"));
		getCodeButton.setOnClickListener(getCodeListener);
		payButton = (Button) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_one_key_pay_sure_pay_btn"));
		payButton.setOnClickListener(payListener);

		// Created after the views are found so it can attach to securityCodeEdit.
		keyboardHelper=new KeyboardHelper(this,getWindow(),securityCodeEdit,3);
		keyboardHelper.setup();

		productNameView.setText(payOrder.tradeSummery);
		merchantNameView.setText(payOrder.merchName);
		orderNoView.setText(payOrder.orderNo);
		amountView.setText(payOrder.amt+"元");

		if (!TextUtils.isEmpty(payOrder.userBankNo)) {
			cardNoEdit.setText(payOrder.userBankNo);
		}
		if (!TextUtils.isEmpty(payOrder.userMobileNo)) {
			mobileNoEdit.setText(payOrder.userMobileNo);
		}
		// Pay starts disabled, and no code in this class enables it.
		payButton.setEnabled(false);
	}
}
