/*
 * Sends the new-card confirmation request for card-less payment and reduces the server's JSON
 * reply to a success marker or an exception. confirm stores the keyboard fields, builds the
 * parameter map and starts the task. sendRequest then runs in the background, adds the encrypted
 * field text to that same map and hands off to the base class. The fields must be set by confirm
 * before execution, since sendRequest reads them on the worker thread.
 */
package com.taldatec.plus.task;

import java.util.HashMap;
import java.util.Map;

import com.taldatec.plus.error.PayException;

import com.safe.keyboard.KeyboardHelper;

import mobo.ndk.MOpensslNetworkException;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardConfirmTask extends BaseRequestTask {

	@Override
	protected final Object parseResponse(String response) throws PayException {
		return checkResponse(response);
	}

    /**
     * Returns the fixed string "0" only when checkResult passes; a non-zero result code surfaces
     * as a PayException with that code, and malformed JSON becomes the -1 parse error.
     */
    private static String checkResponse(String response) throws PayException {
        try {
            JSONObject resultJson = new JSONObject(response);
            checkResult(resultJson);
        } catch (JSONException e) {
            throw PayException.parseError();
        }
        return "0";
    }
	
	@Override
	protected final TaskResult sendRequest(Map<String, String>... params) {
		TaskResult result;
		try {
			// confirm always sets cardPasswordField to null, so only the CVN2 value is added in
			// practice.
			if (cardPasswordField != null) {
				String pwd = cardPasswordField.getEncryptedText();
				params[0].put("cardPasswd", pwd);
			}
			
			if (cvn2Field != null) {
				String cvn2 = cvn2Field.getEncryptedText();
				params[0].put("cardCvn2", cvn2);
			}
			
			result = super.sendRequest(params);
		} catch (MOpensslNetworkException e) {
			result = new TaskResult();
			result.success = false;
			result.data = e;
		}
		
		return result;
	}

	private KeyboardHelper cardPasswordField;
	private KeyboardHelper cvn2Field;
	
	/**
     * 无卡支付 新卡确认接口
     * @param orderNo          商户端订单号
     * @param orderDate        商户端订单日期
     * @param sessionId        会话ID
     * @param dymPwd           短信验证码
     * @param cardPassword     支付密码输入框(未使用)
     * @param cardValid        卡有效期, 为空时不发送
     * @param cardCvn2         卡验证码输入框
     */
	public final void confirm(String orderNo, String orderDate, String sessionId, String dymPwd, KeyboardHelper cardPassword, String cardValid, KeyboardHelper cardCvn2) {
		// The cardPassword argument is ignored; only the CVN2 field is kept for sendRequest.
		this.cardPasswordField = null;
		this.cvn2Field = cardCvn2;
		Map<String, String> map = new HashMap<String, String>();
		map.put("apiName", "MOBO_PLUS_NOBANKCARD_CONFIRM");
		map.put("orderNo", orderNo);
		map.put("orderDate", orderDate);
		map.put("sessionID", sessionId);
		map.put("dymPwd", dymPwd);
		// A null or empty expiry is left out of the request rather than sent blank.
		if (cardValid != null && cardValid.length() > 0)
			map.put("cardExpire", cardValid);
		super.execute(map);
	}
}
