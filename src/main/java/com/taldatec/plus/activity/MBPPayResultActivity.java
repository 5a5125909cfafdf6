/*
 * Final screen that shows the MBPPayResultParams from its intent: a success or failure image, a
 * message chosen by pay method, and the error text on failure. A countdown text starts at 10
 * seconds and is ticked by ResultCountdownTask every second. exitPay stops the timer, passes the
 * result to MBPPayService's listener and finishes, so the caller gets the result only when this
 * screen closes.
 */
package com.taldatec.plus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.core.PayFacade;
import com.taldatec.plus.MBPBaseActivity;
import com.taldatec.plus.MBPPayService;
import com.taldatec.plus.params.MBPPayResultParams;
import com.taldatec.plus.pay.PayMethod;

import java.util.Timer;
import java.util.TimerTask;

public class MBPPayResultActivity extends MBPBaseActivity {

	MBPPayResultParams payResult;
	private View.OnClickListener exitListener = new ResultExitListener(this);
	/**
	 * A TimerTask can be scheduled only once, so each activity instance makes its own.
	 */
	private TimerTask countdownTask = new ResultCountdownTask(this);
	private ImageView resultImageView;
	private TextView tipsView;
	private TextView errorView;
	TextView timingView;
	private Button exitButton;
	Timer timer;
	
	int countdownSeconds=10;
	private int messageResId;

	final void exitPay(){
		// Cancelling first stops further countdown ticks once the screen starts finishing.
		if(timer!=null){
			timer.cancel();
		}
		MBPPayService.getService().setResult(payResult);
		finish();
	}
	
	/**
	 * Back is ignored, so the screen is left only through exitPay, which delivers the result.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PayFacade.getLayoutId(getApplicationContext(),"mbp_activity_pay_result"));
		payResult = (MBPPayResultParams) getIntent().getSerializableExtra("mbp_pay_result_result");
		resultImageView = (ImageView) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_pay_result_show_img"));
		tipsView = (TextView) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_pay_result_tips_text"));
		errorView = (TextView) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_pay_result_error_text"));
		timingView = (TextView) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_pay_result_timing_text"));
		exitButton = (Button) findViewById(PayFacade.getViewId(getApplicationContext(),"mbp_pay_result_exit_pay_btn"));
		exitButton.setOnClickListener(exitListener);
		
		timingView.setText(countdownSeconds+"秒后自动退出");
		// The result extra must be present, or this line throws. Only OneKeyPay sets messageResId;
		// for Mpos and Nfc it stays 0, and the tips view keeps its layout text.
		if(!payResult.success){
			resultImageView.setImageResource(PayFacade.getDrawableId(getApplicationContext(),"mbp_pay_failure"));
			if(PayMethod.OneKeyPay==payResult.payMethod){
				messageResId=PayFacade.getStringId(getApplicationContext(),"mbp_one_key_pay_failed");
			}
			else if(PayMethod.Mpos==payResult.payMethod){
				
			}
			else if(PayMethod.Nfc==payResult.payMethod){
				
			}
			errorView.setText("错误信息\n"+payResult.error);
			errorView.setVisibility(View.VISIBLE);
		}
		else{
			resultImageView.setImageResource(PayFacade.getDrawableId(getApplicationContext(),"mbp_pay_success"));
			errorView.setVisibility(View.INVISIBLE);
			if(PayMethod.OneKeyPay==payResult.payMethod){
				messageResId=PayFacade.getStringId(getApplicationContext(),"mbp_one_key_pay_success");
			}
			else if(PayMethod.Mpos==payResult.payMethod){
				
			}
			else if(PayMethod.Nfc==payResult.payMethod){
				
			}
		}
		if (messageResId != 0) {
			tipsView.setText(messageResId);
		}
		timer = new Timer();
		// The first tick comes after one second and then one every second. Ticks run on the
		// Timer's own thread.
		timer.schedule(countdownTask, 1000L, 1000L);
	}

}
