/*
 * Singleton that starts the one-key payment flow and passes its outcome back. startOneKeyPay
 * stores the caller's listener and opens MBPSplash with the request. setResult hands a result to
 * that listener. init should run first: it stores the Context that getPackageInfo uses, creates an
 * MOpensslmodule and runs PayFacade.initVerify.
 */
package com.taldatec.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.taldatec.core.PayFacade;
import com.taldatec.plus.activity.MBPSplash;
import com.taldatec.plus.callback.MBPPayResultListener;
import com.taldatec.plus.task.ServerUrls;
import com.taldatec.plus.params.MBPPayRequstParams;
import com.taldatec.plus.params.MBPPayResultParams;

import mobo.ndk.MOpensslmodule;

public class MBPPayService{
	
	private MBPPayResultListener resultListener;

	private Context context;

	private MOpensslmodule opensslModule;

	private static MBPPayService instance;

	/**
	 * Created lazily on first call and then shared by all callers.
	 */
	public static MBPPayService getService(){
		if(instance==null) instance=new MBPPayService();
		return instance;
	}
	
	private MBPPayService() {
	}

	public MOpensslmodule getOpensslModule() {
		return opensslModule;
	}

	public PackageInfo getPackageInfo(){
		PackageInfo packageInfo=null;
		// Any failure is swallowed and gives null. This includes a call before init, where the
		// null context throws a NullPointerException that the catch absorbs.
		try{
			packageInfo=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		}catch (Exception e) {
			
		}
		return packageInfo;
	}
	
	public String getSystemCode(){
		return "1";
	}
	
	public String getSystemVersion(){
		return String.valueOf(Build.VERSION.SDK_INT);
	}
	
	public String getVerify(){
		return "12345678";
	}

	public void init(Context context) {
		this.context=context;
		opensslModule = new MOpensslmodule();
		PayFacade.initVerify(ServerUrls.baseUrl,ServerUrls.requestUrl);
	}
	
	public void setResult(MBPPayResultParams payResult){
		if(resultListener!=null)
			resultListener.onResult(payResult);
	}

	public void startOneKeyPay(Activity activity, MBPPayRequstParams params, MBPPayResultListener listener){
		// Each call replaces the stored listener, so only the latest caller receives the result.
		// setResult drops the result if no listener was ever set.
		this.resultListener=listener;
		Intent intent= new Intent(activity, MBPSplash.class);
		intent.putExtra("mbp_pay_request_params", params);
		activity.startActivity(intent);
	}
	
}
