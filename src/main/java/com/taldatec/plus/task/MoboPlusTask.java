/*
 * Base for background requests whose result is an untyped Object. doInBackground passes the first
 * map to doRequest, which URL-encodes it, exchanges it through the service's OpenSSL module and
 * returns either the reply string or the caught IOException. Subclasses override doRequest, call
 * the super version and then parse the String with checkError. executeRequest starts the task with
 * a single map.
 */
package com.taldatec.plus.task;

import android.os.AsyncTask;

import com.taldatec.plus.MBPPayService;
import com.taldatec.plus.error.PayException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import mobo.ndk.MOpensslNetworkException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask的抽象类
 * <p>
 * 需要请求服务器的数据应继承该类
 */
public abstract class MoboPlusTask extends AsyncTask<Map<String, String>, Void, Object> {

	/**
	 * Throws PayException for any non-zero result, using desc as the message or, if desc is
	 * absent, the code.
	 */
	public static void checkError(JSONObject result) throws PayException, JSONException {
		int status = Integer.valueOf(result.getString("result"));
		System.out.println("checkMoboPlusError:" + result.toString());
		String desc = result.has("desc") ? result.getString("desc") : String.valueOf(status);
		if (status != 0) {
			throw new PayException(status, desc);
		}
	}
	
	protected Object doRequest(Map<String, String> request) {
		System.out.println("MoboPlusTask");
		// Adds apiVersion only when absent, so a value set by the caller is kept.
		if (!request.containsKey("apiVersion"))
			request.put("apiVersion", "1.0.0.0");
		
		StringBuilder builder = new StringBuilder();
		for (String str : request.keySet()) {
			builder.append(str).append('=').append(URLEncoder.encode(request.get(str))).append('&');
		}
		
		String data = builder.substring(0, builder.length() - 1);
		Object result = null;
		
		try {
			byte[] out = MBPPayService.getService().getOpensslModule().ExchangeDataByte(data.getBytes("utf-8"));
			// A reply of zero or one byte counts as a failed exchange.
			if (out == null || out.length == 0 || out.length == 1) {
			    System.out.println("throw new MOpensslNetworkException()空字符串");
			    throw new MOpensslNetworkException();
			}
            String response = new String(out, "utf-8");
            System.out.println("------------------:"+response);
            result = response;
		} catch (IOException e) {
			result = e;
		}
		
		return result;
	}

	public final void executeRequest(Map<String, String> request) {
		execute(new Map[] { request });
	}

	@Override
	protected Object doInBackground(Map<String, String>... params) {
		return doRequest(params[0]);
	}
}
