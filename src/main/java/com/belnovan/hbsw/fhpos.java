/*
 * Submits a delivery request built from three parts: the name and num extras of the launching
 * intent, the logged-in account and three typed fields. fhbt is wired as a click handler. It
 * checks the typed fields, disables the tapped view and posts a URL-encoded form from a background
 * thread. On the UI thread the reply is shown as a toast and the view is re-enabled; a 200 reply
 * also opens poszhuye.
 */
package com.belnovan.hbsw;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.action.param.NetParam;
import com.belnovan.hbsw.db.gao.posDao;
import com.belnovan.hbsw.until.SettingInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 发货申请
 */
@TargetApi(9) public class fhpos extends BaseTitleActivity {
	private posDao dao;
	private EditText fhtelephone;
	private EditText fhremarke;
    private EditText fhname;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);setContentView(R.layout.fhpos);
		setTitle("发货申请");
		setTitleBackground(0xFF33CC99);
		dao = new posDao(this);
		fhremarke=(EditText) findViewById(R.id.fhremarke);
		fhname=(EditText) findViewById(R.id.fhname);
		fhtelephone=(EditText) findViewById(R.id.fhtelephone);	
	    // Relaxes the StrictMode thread policy so that disk or network access on this thread is
	    // not flagged or penalised.
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy);
}
	/**
	 * Expects the launching intent to carry extras named name and num; they are sent as the
	 * account and cash parameters.
	 */
	public void fhbt(final View view){        
               Bundle extras = getIntent().getExtras();         
               String  spname = extras.getString("name");                   
               String  num = extras.getString("num");
               String  fhccname = SettingInfo.getAccount();
               String  fhusername =fhname.getText().toString().trim(); 
	           String  fhtelephonee =fhtelephone.getText().toString().trim();  
	           String  fhremarkee =fhremarke.getText().toString().trim(); 
	           System.out.println(spname);
	           System.out.println(num);
	    	// Only the three typed fields are checked; the intent extras and the account are sent
	    	// as they are.
	    	if  (TextUtils.isEmpty(fhtelephonee) || TextUtils.isEmpty(fhusername)|| TextUtils.isEmpty(fhremarkee) )  {
	    		Toast.makeText(this, "资料请填写完整", Toast.LENGTH_SHORT).show();
	    	}else {
		       //提交到后台的资料
		    	// 在后台线程中访问网络，回到主线程显示结果；等待回复时按钮不可再按
		    	view.setEnabled(false);
		    	// Runs the network call off the main thread. The view stays disabled until the
		    	// posted UI runnable re-enables it, whatever the outcome.
		    	new Thread(new Runnable() {
		    		@Override
		    		public void run() {
		    			String message;
		    			// Set only after a 200 reply has been fully read; it decides whether
		    			// poszhuye is opened.
		    			boolean delivered = false;
				    	try{ 
				    		String path = NetParam.server("http://203.0.113.10:8080") + "/MOBO/RefundTest";//提交到后台的servlet路径
				    		URL url = new URL(path);                             //封装路径 
				    		HttpURLConnection conn = (HttpURLConnection) url.openConnection(); //连接服务器
				    		conn.setRequestMethod("POST");                       //设置请求的方式   
		    		
				    		conn.setRequestProperty("User-Agent" ,"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
				    		conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");	    		
				    		// Every value is URL-encoded as UTF-8, so the body is ASCII and its
				    		// character count, used for Content-Length, equals its byte count. The
				    		// fee field is always sent as 0.
				    		String data = "username="+URLEncoder.encode(fhccname, "UTF-8")+//账号
				    		              "&telephone="+URLEncoder.encode(fhtelephonee, "UTF-8")+"" +      //联系电话
				    		              "&name="+URLEncoder.encode(fhusername, "UTF-8")+//用户名               
				    		              "&account="+URLEncoder.encode(spname, "UTF-8")+//账户
				    		              "&cash="+URLEncoder.encode(num, "UTF-8")+//申请发货的金额
				    		              "&money="+URLEncoder.encode("0", "UTF-8")+//发货手续费
				    		              "&remark="+URLEncoder.encode(fhremarkee, "UTF-8");//备注
				    		conn.setRequestProperty("Content-Length", data.length()+"");
				    		conn.setConnectTimeout(5000);      //设置连接超时为5秒
				    		conn.setReadTimeout(5000);        //设置响应超时
		    		
				    		conn.setDoOutput(true);    //允许对外传送数据
				    		conn.getOutputStream().write(data.getBytes());            //获取输出流
				    		int code = conn.getResponseCode();
		    		
		    		
				    		// Any status other than 200 becomes a message containing the code. A
				    		// thrown exception, including a 5-second timeout, becomes the logcat
				    		// message instead.
				    		if(code==200){
				    			InputStream is = conn.getInputStream();    //获取返回输入流
				    			ByteArrayOutputStream bos = new ByteArrayOutputStream();
				    			byte[] buffer = new byte[1024];
				    			int len =0;
				    			// Reads the whole reply into memory in 1 KB chunks until end of
				    			// stream. The text is decoded with the platform default charset
				    			// and becomes the toast.
				    			while((len = is.read(buffer))!=-1){
				    				bos.write(buffer, 0, len);
				    			}
				    			String result = new String(bos.toByteArray());
				    			is.close();
				    			message = result;
				    			System.out.println(result);
				    			delivered = true;
				    		}else {
				    			message = "请求失败，失败的原因："+code;
				    			System.out.println(" 请求失败，失败的原因："+code);
				    		}
				    	}catch(Exception e){
				    		e.printStackTrace();
				    		message = "请求失败，请检查logcat";
				    		System.out.println("请求失败，请检查logcat");
				    	}
		    			// Copies into final locals because message is assigned in several
		    			// branches, and the UI runnable can only capture effectively final values.
		    			final String shown = message;
		    			final boolean home = delivered;
		    			runOnUiThread(new Runnable() {
		    				@Override
		    				public void run() {
		    					view.setEnabled(true);
		    					Toast.makeText(fhpos.this, shown, Toast.LENGTH_SHORT).show();
		    					// Opens poszhuye on success without finishing this activity, so
		    					// this screen stays on the back stack.
		    					if (home) {
		    						startActivity(new Intent(fhpos.this, poszhuye.class));
		    					}
		    				}
		    			});
		    		}
		    	}).start();
    }
 }
}
