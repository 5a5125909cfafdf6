/*
 * Records a refund request locally and submits it to the server as a URL-encoded form POST.
 * onCreate stores the current account with the "num" extra through posDao. loginByPost, invoked
 * with the tapped view, reads that record back, refuses to send when the record comes back empty,
 * and otherwise posts on a worker thread. A 200 reply deletes the record, shows the reply text and
 * opens poszhuye, while any other outcome only shows an error toast.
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

@TargetApi(9)
public class tixianpos extends BaseTitleActivity {
	private EditText et_txname, et_txzhanghu, et_txkhyh, et_zfje;
	private posDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixianpos);
		setTitle("退款");

		dao = new posDao(tixianpos.this);
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// this line throws.
		String amount = bundle.getString("num");
		dao.add(SettingInfo.getAccount(), amount);// 保存退款信息
		et_txname = (EditText) findViewById(R.id.txname);
		et_txzhanghu = (EditText) findViewById(R.id.txzhanghu);// 退款账户
		et_txkhyh = (EditText) findViewById(R.id.txkhyh);

		// 允许在主线程中访问网络
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	public void loginByPost(final View view) {
		String savedAmount = dao.find(SettingInfo.getAccount());
		System.out.println(savedAmount);
		// An empty value from dao.find stops the submission with a toast. Any other value, such as
		// the one stored in onCreate, lets the request go ahead.
		if ("".equals(savedAmount)) {// 用户不在数据库中，避免用户多次提现
			Toast.makeText(tixianpos.this, "你已成功提现哦！请不要连续提交", Toast.LENGTH_SHORT)
					.show();
		} else {
			Bundle bundle = getIntent().getExtras();
			String zfje = bundle.getString("num");
			dao.add(SettingInfo.getAccount(), zfje);
			String txccname = SettingInfo.getAccount();// 当前登录的用户名
			String txname = et_txname.getText().toString().trim();// 账户姓名
			String txzhanghu = et_txzhanghu.getText().toString().trim();
			// Double.valueOf throws NumberFormatException for non-numeric amount text, and it does
			// so on the UI thread before the empty-field check.
			double zhifuint = Double.valueOf(zfje);

			// This value is sent unchanged as the money field and does not depend on any input.
			String money = String.valueOf(662.992);// 预先设置值
			String txkhyh = et_txkhyh.getText().toString().trim();

			if (TextUtils.isEmpty(txccname) || TextUtils.isEmpty(txname)
					|| TextUtils.isEmpty(txzhanghu) || TextUtils.isEmpty(zfje)
					|| TextUtils.isEmpty(txkhyh)) {// 判断是否为空
				Toast.makeText(tixianpos.this, "资料请填写完整", Toast.LENGTH_SHORT).show();
			} else {
				// 在后台线程中访问网络，回到主线程显示结果；等待回复时按钮不可再按
				view.setEnabled(false);
				// The tapped view is disabled just before this, which blocks a second submission
				// while the request is in flight. The UI runnable re-enables it after success or
				// failure.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String message;
						boolean refunded = false;
						try {
							String path = NetParam.server("http://203.0.113.10:8080") + "/MOBO/Refund";// 提交项目所属地址
							HttpURLConnection conn = (HttpURLConnection) new URL(path)
									.openConnection();// 创建HttpUrlConnection对象
							conn.setRequestMethod("POST");// 设置请求方式.
							conn.setRequestProperty("User-Agent",
									"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");// 设置浏览器标识.
							conn.setRequestProperty("Content-Type",
									"application/x-www-form-urlencoded");// 设置Content-Type.
							// URLEncoder output is plain ASCII, so data.length() in the
							// Content-Length header equals the number of bytes that getBytes()
							// writes.
							String data = "username="
									+ URLEncoder.encode(txccname, "UTF-8") + "&name="
									+ URLEncoder.encode(txname, "UTF-8") + "&account="
									+ URLEncoder.encode(txzhanghu, "UTF-8") + "&cash="
									+ URLEncoder.encode(zfje, "UTF-8")
									+ "&money="
									+ URLEncoder.encode(money, "UTF-8")// 传两个值过去
									+ "&remark=" + URLEncoder.encode(txkhyh, "UTF-8");
							conn.setRequestProperty("Content-Length", data.length()
									+ "");// 设置Content_length.
							// The connect and read timeouts are 5000 ms each, and when either
							// expires the resulting exception lands in the catch block.
							conn.setConnectTimeout(5000);// 设置请求网络超时
							conn.setReadTimeout(5000);

							conn.setDoOutput(true);// POST请求必须设置允许输出. 默认false.

							conn.getOutputStream().write(data.getBytes());// 写参数
							int code = conn.getResponseCode();// 获取服务器响应状态码.

							if (code == 200) {// 请求资源成功.
								InputStream is = conn.getInputStream();
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								byte[] buffer = new byte[1024];
								int len = 0;

								// The body is read in 1024-byte chunks until read returns -1, so a
								// reply of any length is collected whole before it is decoded with
								// the platform default charset.
								while ((len = is.read(buffer)) != -1) {
									bos.write(buffer, 0, len);
								}
								String result = new String(bos.toByteArray());
								is.close();
								message = result;
								// Only a 200 reply removes the stored record, so a failed request
								// leaves it in place.
								dao.delete(SettingInfo.getAccount());// 删除用户
								System.out.println(result);
								refunded = true;

							} else {// 请求资源失败.
								message = "请求失败，失败的原因：" + code;
								System.out.println(" 请求失败，失败的原因：" + code);
							}

						} catch (Exception e) {
							e.printStackTrace();
							message = "请求失败，请检查logcat";
							System.out.println("请求失败，请检查logcat");
						}
						// These are copied into finals so the anonymous runnable can capture them.
						// message is assigned on every path, so it is always set here.
						final String shown = message;
						final boolean home = refunded;
						// Toasts, re-enabling the view and starting poszhuye must run on the UI
						// thread, so the worker hands the result back through runOnUiThread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								view.setEnabled(true);
								Toast.makeText(tixianpos.this, shown, Toast.LENGTH_SHORT).show();
								if (home) {
									Intent intent = new Intent(tixianpos.this,
											poszhuye.class);
									startActivity(intent);
								}
							}
						});
					}
				}).start();
			}
		}

	}
}
