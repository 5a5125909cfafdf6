/*
 * Handles a withdrawal. onCreate reads the available balance from the yue extra, stores it against
 * the current account in posDao and shows it in a dialog. buttixian stops when the stored value is
 * empty, then checks the form. It floors the balance and computes the net amount with a 0.994
 * factor and a fixed deduction of 1, then posts the form from a background thread. A 200 reply
 * deletes the stored record; onCreate writes it again on the next launch.
 */
package com.belnovan.hbsw;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
 *POS提现
 */
@TargetApi(9) public class postixian extends BaseTitleActivity {
	private posDao dao;
	private EditText et_txtelephon;// 联系电话
	private EditText et_txdeposit;// 提现金额
	private EditText et_txposit_name;// 用户名
	private EditText et_txposit_accoun; // 账号
	private EditText et_txposit_remark;// 备注

	/**
	 * Raw balance text from the intent. It must parse as a double, because buttixian converts it
	 * before any other check.
	 */
	private String posyue = "";// 可提现金额
	private AlertDialog.Builder builder;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postixian);
		setTitle("提现");
		setTitleBackground(0xFF33CC99);

				Bundle extras = getIntent().getExtras();
				posyue = extras.getString("yue");

				dao = new posDao(this);
				// buttixian checks this record, and a successful post deletes it.
				dao.add(SettingInfo.getAccount(), posyue);

				this.builder = new AlertDialog.Builder(this);
				builder.setTitle("尊敬的客户");
				builder.setMessage("  您的平台余额：" + posyue+"元");
				// The 提现 button has an empty listener, so it only closes the dialog; 返回 finishes
				// the screen.
				builder.setPositiveButton("提现", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();

					}
				});

				// show does not block, so onCreate carries on binding the fields while the dialog
				// is up.
				builder.show();
		
		et_txtelephon = (EditText) findViewById(R.id.txtelephon);
		et_txdeposit = (EditText) findViewById(R.id.txdeposit);
		et_txposit_name = (EditText) findViewById(R.id.txposit_name);
		et_txposit_accoun = (EditText) findViewById(R.id.txposit_accoun);
		et_txposit_remark = (EditText) findViewById(R.id.txposit_remark);
		// Relaxes the StrictMode thread policy so that disk or network access on this thread is
		// not flagged or penalised.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	public void buttixian(final View view) {
		// When find returns an empty string for the account, the tap ends with the
		// already-withdrawn toast and nothing is sent.
		String savedAmount = dao.find(SettingInfo.getAccount());
		if ("".equals(savedAmount)) {
			Toast.makeText(this, "你已成功提现哦！请不要连续提交", Toast.LENGTH_SHORT).show();
		} else {
			// --------------------------获得EditText的资料--------------------------------------------------//
			String txccname = SettingInfo.getAccount();// 用户名
			String txtelephon = et_txtelephon.getText().toString().trim();// 联系电话
			String txdeposit = et_txdeposit.getText().toString().trim();// 提现金额
			String txposit_accoun = et_txposit_accoun.getText().toString().trim();// 银行账户
			String txposit_name = et_txposit_name.getText().toString().trim();// 账户名
			String txposit_remark = et_txposit_remark.getText().toString().trim();// 备注

			// --------------------------余额--------//
			double pay = Double.valueOf(posyue);
			System.out.println(pay);
			// All six values must be non-empty after trimming; the account comes from SettingInfo
			// rather than from a field.
			if (TextUtils.isEmpty(txccname) || TextUtils.isEmpty(txtelephon) || TextUtils.isEmpty(txdeposit) || TextUtils.isEmpty(txposit_accoun) || TextUtils.isEmpty(txposit_name) || TextUtils.isEmpty(txposit_remark)) {
				Toast.makeText(this, "请仔细检查您的资料完整", Toast.LENGTH_SHORT).show();
			} else {
				// --------------------为后台提供的数据----------------------------------------------------
				//设置提现
				double mpos = Double.valueOf(txdeposit);
				//提现扣除手续费
				double posstrpoundage = 0.994;
				// Floors the balance to one decimal before the comparison below. For example,
				// 123.456 becomes floor(1234.56)/10 = 123.4.
				pay = Math.floor(10 * pay) / 10;
				// 向下取整，保留一位小数。
				double cash = mpos * posstrpoundage - 1;
				// 向下取整，保留一位小数
				cash = Math.floor(10 * cash) / 10;
				System.out.println(cash);
				// Net amount after fees. An entry of 500 gives 500 × 0.994 − 1 = 496, floored to
				// one decimal. It is sent as posit_money, while deposit carries the entered text
				// unchanged.
				String cashText = String.valueOf(cash);

				// 是否余额不足
				if ((mpos > pay) || (mpos <= 0)) {
					// Amounts above the floored balance and amounts of zero or less both produce
					// the insufficient-balance toast; the entered amount itself is not rounded.
					Toast.makeText(this, "你的余额不足", Toast.LENGTH_SHORT).show();
				} else {
					// 提交到后台的资料：在后台线程中访问网络，回到主线程显示结果；等待回复时按钮不可再按
					view.setEnabled(false);
					// The tapped view stays disabled until the UI runnable runs, which happens on
					// every outcome.
					new Thread(new Runnable() {
						@Override
						public void run() {
							String message;
							try {
								//提交到后台的servlet路径
								String path = NetParam.server("http://203.0.113.10:8080") + "/MOBO/DepositServlet";
								//封装路径
								URL url = new URL(path);
								//连接服务器
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								//设置请求的方式
								conn.setRequestMethod("POST");
								conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
								conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
								// All values are URL-encoded, so Content-Length taken from the
								// character count matches the bytes written.
								String data = "username=" + URLEncoder.encode(txccname, "UTF-8") + //用户名
										"&telephone=" + URLEncoder.encode(txtelephon, "UTF-8") + //联系电话
										"&posit_name=" + URLEncoder.encode(txposit_name, "UTF-8") + //提现姓名
										"&posit_account=" + URLEncoder.encode(txposit_accoun, "UTF-8") + //账号
										"&deposit=" + URLEncoder.encode(txdeposit, "UTF-8") + //提现金额
										"&posit_money=" + URLEncoder.encode(cashText, "UTF-8") + //扣除手续费后的金额
										"&posit_remark=" + URLEncoder.encode(txposit_remark, "UTF-8");//备注

								conn.setRequestProperty("Content-Length", data.length() + "");
								//设置连接超时为5秒
								conn.setConnectTimeout(5000);
								//设置响应超时
								conn.setReadTimeout(5000);
								//允许对外传送数据
								conn.setDoOutput(true);
								//获取输出流
								conn.getOutputStream().write(data.getBytes());

								int code = conn.getResponseCode();

								// Only status 200 counts as success. The body is read to the end,
								// but the toast always says 提现成功 rather than the reply text.
								if (code == 200) {
									//获取返回输入流
									InputStream is = conn.getInputStream();
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									byte[] buffer = new byte[1024];
									int len = 0;
									while ((len = is.read(buffer)) != -1) {
										bos.write(buffer, 0, len);
									}
									String result = new String(bos.toByteArray());
									is.close();
									message = "提现成功";
									// Removes the account's record, which is the state buttixian
									// checks before allowing another submission.
									dao.delete(SettingInfo.getAccount());

								} else {
									// Non-200 codes and exceptions, including 5-second timeouts,
									// leave the record in place, so the user can tap again.
									message = "请求失败，失败的原因：" + code;
									System.out.println(" 请求失败，失败的原因：" + code);
								}
							} catch (Exception e) {
								e.printStackTrace();
								message = "请求失败，请检查logcat";
								System.out.println("请求失败，请检查logcat");
							}
							// Final copy, because message is assigned in several branches and the
							// UI runnable can only capture effectively final values.
							final String shown = message;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.setEnabled(true);
									Toast.makeText(postixian.this, shown, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}).start();
				}
			}
		}
	}
}
