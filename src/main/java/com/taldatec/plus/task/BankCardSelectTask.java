package com.taldatec.plus.task;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Submits the chosen bank card details for card-less payment and turns the reply into the session
 * string that later steps need, or into an exception object. verify builds the map and starts the
 * task, and doRequest works on top of MoboPlusTask's raw exchange.
 */
public class BankCardSelectTask extends MoboPlusTask {
    
	@Override
	protected final Object doRequest(Map<String, String> params) {
		Object object = super.doRequest(params);
		// A non-String result means the exchange already failed, and that exception is returned
		// unchanged.
		if (object instanceof String) {
			try {
				JSONObject json = new JSONObject((String)object);
				checkError(json);
				object = json.getString("session");
			} catch (Exception e) {
				object = e;
			}
		}
		return object;
	}
	
	public final void verify(String orderNo, String orderDate, String bankCode, String cardType, String bankCardNo, String bankMobile) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("apiName", "MOBO_PLUS_NOBANKCARD_SELECT");
		map.put("orderNo", orderNo);
		map.put("orderDate", orderDate);
		map.put("bankCode", bankCode);
		map.put("cardType", cardType);
		map.put("bankCardNo", bankCardNo);
		map.put("bankMobile", bankMobile);
		super.executeRequest(map);
	}
}
