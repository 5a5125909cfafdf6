/*
 * Collects transfer details from five input fields, works out the amount after the fee and posts
 * them as a URL-encoded form on a worker thread. loginByPost, invoked with the tapped view, does
 * all the validation and sending, and keeps that view disabled until the reply has been handled. A
 * 200 reply shows no toast and opens poszhuye. A non-200 code or an exception shows the reason and
 * stays on this screen.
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
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

@TargetApi(9)
public class zhuangzhangpos extends BaseTitleActivity {
	// 字符编码格式
	private static final String CHAR_SET = "UTF-8";
	private static PrivateKey privateKey = null;
	private static X509Certificate cert = null;

	// 签名方式
	private static String signType = "MD5";
	// 商户密钥
	private static String key = "";

	private EditText et_zzname, et_zzzhanghao, et_zzje, et_zzdianhua,
			et_zzkhyh;
	private posDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuangzhangpos);
		setTitle("转账");
		setTitleBackground(0xff33cc99);

		et_zzname = (EditText) findViewById(R.id.zzname);
		et_zzdianhua = (EditText) findViewById(R.id.zzdianhua);
		et_zzzhanghao = (EditText) findViewById(R.id.zzzhanghao);
		et_zzje = (EditText) findViewById(R.id.zzje);
		et_zzkhyh = (EditText) findViewById(R.id.zzkhyh);

		// 允许在主线程中访问网络
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	public void loginByPost(final View view) {

		String zzccname = SettingInfo.getAccount();// 当前登录的用户名
		String zzname = et_zzname.getText().toString().trim();// 账户姓名
		String zzzhanghu = et_zzzhanghao.getText().toString().trim();
		String zzje = et_zzje.getText().toString().trim();// 获取输入的金额
		String zzdianhua = et_zzdianhua.getText().toString().trim();
		// An empty amount becomes 0 so the fee line can still run, and the empty-field check below
		// then stops the submission. Non-numeric text makes Double.valueOf throw
		// NumberFormatException here, on the UI thread.
		double amount = TextUtils.isEmpty(zzje) ? 0 : Double.valueOf(zzje);
		// The fee keeps 99.4% of the amount and then subtracts 1. For example, entering 100 gives
		// 0.994 * 100 - 1, which is about 98.4. String.valueOf may print extra binary-rounding
		// digits.
		double cash = 0.994 * amount - 1;// 计算手续费

		String cashText = String.valueOf(cash);
		String zzkhyh = et_zzkhyh.getText().toString().trim();

		// The phone field is not among the checked fields, so it can be sent empty.
		if (TextUtils.isEmpty(zzccname) || TextUtils.isEmpty(zzname)
				|| TextUtils.isEmpty(zzzhanghu) || TextUtils.isEmpty(zzje)
				|| TextUtils.isEmpty(zzkhyh)) {// 判断是否为空
			Toast.makeText(zhuangzhangpos.this, "资料请填写完整", Toast.LENGTH_SHORT).show();
		} else {
			// 在后台线程中访问网络，回到主线程显示结果；等待回复时按钮不可再按
			view.setEnabled(false);
			// The view was disabled just before this to block repeat taps while the request runs.
			// The UI runnable re-enables it after success or failure.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// message stays null only after a 200 reply, and the UI runnable uses that to
					// skip the toast.
					String message = null;
					boolean transferred = false;
					try {
						String path = NetParam.server("http://203.0.113.10:8080") + "/MOBO/Refund";// 提交项目所属地址
						HttpURLConnection conn = (HttpURLConnection) new URL(path)
								.openConnection();// 创建HttpUrlConnection对象
						conn.setRequestMethod("POST");// 设置请求方式.
						conn.setRequestProperty("User-Agent",
								"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");// 设置浏览器标识.
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded");// 设置Content-Type.
						// The fee-adjusted value goes in cash, money is always the constant "1",
						// and telephone comes last. Every part is URL-encoded, so the result is
						// plain ASCII.
						String data = "username=" + URLEncoder.encode(zzccname, "UTF-8")
								+ "&name=" + URLEncoder.encode(zzname, "UTF-8")
								+ "&account="
								+ URLEncoder.encode(zzzhanghu, "UTF-8") + "&cash="
								+ URLEncoder.encode(cashText, "UTF-8")
								+"&money="+URLEncoder.encode("1", "UTF-8")
								+ "&remark=" + URLEncoder.encode(zzkhyh, "UTF-8")
								+ "&telephone="
								+ URLEncoder.encode(zzdianhua, "UTF-8");
						// Because the data is ASCII, this character count matches the bytes that
						// getBytes() writes below.
						conn.setRequestProperty("Content-Length", data.length() + "");// 设置Content_length.
						conn.setConnectTimeout(5000);// 设置请求网络超时
						conn.setReadTimeout(5000);

						conn.setDoOutput(true);// POST请求必须设置允许输出. 默认false.

						conn.getOutputStream().write(data.getBytes());// 写参数
						int code = conn.getResponseCode();// 获取服务器响应状态码.

						// Any non-200 code, redirects included, is reported as a failure with the
						// numeric code.
						if (code == 200) {// 请求资源成功.
							InputStream is = conn.getInputStream();
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int len = 0;

							// The body is read in 1024-byte chunks until read returns -1. It is
							// decoded with the platform default charset and only printed.
							while ((len = is.read(buffer)) != -1) {
								bos.write(buffer, 0, len);
							}
							String result = new String(bos.toByteArray());
							is.close();
							System.out.println(result);
							transferred = true;

						} else {// 请求资源失败.
							message = "请求失败，失败的原因：" + code;
							System.out.println(" 请求失败，失败的原因：" + code);
						}

					} catch (Exception e) {
						e.printStackTrace();
						message = "请求失败，请检查logcat";
						System.out.println("请求失败，请检查logcat");
					}
					// These are copied into finals so the anonymous runnable below can capture
					// them.
					final String shown = message;
					final boolean home = transferred;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.setEnabled(true);
							// shown is null only after a 200 reply, so success navigates without a
							// toast.
							if (shown != null) {
								Toast.makeText(zhuangzhangpos.this, shown, Toast.LENGTH_SHORT).show();
							}
							if (home) {
								Intent intent = new Intent(zhuangzhangpos.this,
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
