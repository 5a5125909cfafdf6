package com.taldatec.plus.task;

import android.os.AsyncTask;
import android.util.Log;

import com.taldatec.plus.MBPPayService;
import com.taldatec.plus.error.PayException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import mobo.ndk.MOpensslNetworkException;
import mobo.ndk.MOpensslmodule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for background requests that form-encode a parameter map, exchange it through the service's
 * OpenSSL module and let each subclass parse the reply. doInBackground calls sendRequest, which
 * serializes the map, calls exchangeData and then the subclass's parseResponse. Any exception
 * along the way is packed into a failed TaskResult instead of being thrown.
 */
public abstract class BaseRequestTask extends AsyncTask<Map<String, String>, Void, TaskResult> {

	/**
	 * 检测Response中的result信息, 如果result不为0, 将抛出一个PayException异常
	 */
	public static void checkResult(JSONObject json) throws PayException, JSONException {
		// A non-numeric result throws NumberFormatException, which is not a JSONException;
		// sendRequest still catches it and returns a failed TaskResult.
		int result = Integer.valueOf(json.getString("result"));
		// Without desc, the message is the code itself; for example, result 1003 gives the message
		// "1003".
		String desc = json.has("desc") ? json.getString("desc") : String.valueOf(result);
		if (result != 0) {
			throw new PayException(result, desc);
		}
	}
	
	/**
	 * 通过 openssl 模块发送请求数据并返回服务器回复
	 * 
	 * @param key
	 *            已拼接好的请求数据
	 * @return 服务器回复字符串, 回复为空时抛出 MOpensslNetworkException
	 * @throws UnsupportedEncodingException
	 * @throws MOpensslNetworkException
	 */
	private static String exchangeData(String key) throws UnsupportedEncodingException,
			MOpensslNetworkException {
		MOpensslmodule mopenssl = MBPPayService.getService().getOpensslModule();

		byte[] data = key.getBytes("utf-8");

		byte[] out = mopenssl.ExchangeDataByte(data);
		// A reply of zero or one byte is treated as a network failure rather than as data.
		if (out == null || out.length == 0 || out.length == 1) {
			throw new MOpensslNetworkException();
		}
		String response = new String(out, "utf-8");
		Log.i("BaseRequestTask.exchangeData()", "mobo+ response: " + response);

		return response;
	}

	/**
	 * 请求接口： 获取数据
	 */
	protected TaskResult sendRequest(Map<String, String>... params) {
		TaskResult result = new TaskResult();
		try {
			Map<String, String> map = params[0];
			// Always overwrites any apiVersion the caller put in the map, whereas MoboPlusTask
			// only fills it when it is absent.
			map.put("apiVersion", "1.0.0.0");
			StringBuilder builder = new StringBuilder();
			for (String str : map.keySet()) {
				builder.append(str).append('=').append(URLEncoder.encode(map.get(str))).append('&');
			}
			// Drops the trailing '&'. For example, {a=1, b="x y"} becomes a=1&b=x+y, in HashMap
			// iteration order. apiVersion is always present, so there is at least one pair.
			String data = builder.substring(0, builder.length() - 1);
			String response = exchangeData(data);
			result.data = parseResponse(response);
			result.success = true;
		} catch (Exception e) {
			result.success = false;
			result.data = e;
		}
		return result;
	}
	
	/**
	 * 分析请求结果
	 * @param response 请求结果JSON
	 * @return 成功时返回解析后的对象; 失败时抛出一个PayException
	 * @throws PayException 失败时抛出
	 */
	protected abstract Object parseResponse(String response) throws PayException;

	/**
	 * AsyncTask请求接口
	 */
	@Override
	protected TaskResult doInBackground(Map<String, String>... params) {
		return sendRequest(params);
	}
}
