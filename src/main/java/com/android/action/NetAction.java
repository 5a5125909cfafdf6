/*
 * Builds the app's server requests. Each method puts its arguments into a request object and pairs
 * it with an endpoint under NetParam.SERVER and the caller's listener in a NetBase. Nothing is
 * sent until execm() is called, and the answer text later reaches that listener.
 */
package com.android.action;

import com.android.action.param.FeedBackRequest;
import com.android.action.param.NetParam;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's requests to its server. Each returns the request; call execm() on it to send it.
 */
public class NetAction {

	/**
	 * 回拨: asks the server to call the account back and connect it to number.
	 */
	public NetBase callBack(String account, String number, NetBase.OnMyResponseListener listener) {
		Map<String, String> request = new LinkedHashMap<String, String>();
		request.put("account", account);
		request.put("number", number);
		return new NetBase(NetParam.SERVER + "/callback", request, listener);
	}

	/**
	 * 广告图片: the adverts of one type.
	 */
	public NetBase getAdvertiseImg(String type, NetBase.OnMyResponseListener listener) {
		Map<String, String> request = new LinkedHashMap<String, String>();
		request.put("type", type);
		return new NetBase(NetParam.SERVER + "/advertise", request, listener);
	}

	/**
	 * 意见反馈
	 */
	public NetBase feedBack(FeedBackRequest feedBackRequest, NetBase.OnMyResponseListener listener) {
		// The bean itself is the request body, and fastjson turns its getters into the JSON keys.
		return new NetBase(NetParam.SERVER + "/feedback", feedBackRequest, listener);
	}
}
