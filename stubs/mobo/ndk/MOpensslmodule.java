// Stand-in for the payment provider's native module (mobo.ndk) and the billing gateway behind it.
// It never takes money: each request (UTF-8 bytes of "key=urlencoded-value&...") is answered from
// the request's own fields with a UTF-8 JSON reply whose "result" is "0" on success, otherwise an
// error code with a "desc":
//   MOBO_PLUS_PAY                  the order: orderNo = tradeNo, orderDate = tradeDate,
//                                  merchName = merchNo; refused when one of them is empty or amt
//                                  is not a positive amount with at most two decimals
//   MOBO_PLUS_NOBANKCARD_SELECT    a session for the order and card; refused when the card number
//                                  is not 14-19 digits or the mobile number is not 11 digits
//   MOBO_PLUS_MOACCT_RESEND        result 0 for a session (smNo), refused without one
//   MOBO_PLUS_NOBANKCARD_CONFIRM   unpaid (result not 0), unless setAnswerPaid(true) was called
package mobo.ndk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MOpensslmodule {

	private static volatile boolean answerPaid;

	/**
	 * Only for tests: makes MOBO_PLUS_NOBANKCARD_CONFIRM answer paid (true) or unpaid (false).
	 */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * Checks the module's parameters; 0 when every one is given, -1 otherwise.
	 */
	public int Verify(String algorithm, String version, String type, String appId, String appKey) {
		String[] values = { algorithm, version, type, appId, appKey };
		for (String value : values) {
			if (value == null || value.length() == 0) {
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Sends one request to the gateway and returns its reply.
	 */
	public byte[] ExchangeDataByte(byte[] data) {
		try {
			Map<String, String> request = parse(new String(data, "utf-8"));
			return answer(request).toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return new byte[0];
		} catch (JSONException e) {
			return new byte[0];
		}
	}

	private static Map<String, String> parse(String data) throws UnsupportedEncodingException {
		Map<String, String> request = new HashMap<String, String>();
		for (String pair : data.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				request.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
			}
		}
		return request;
	}

	private static JSONObject answer(Map<String, String> request) throws JSONException {
		String apiName = field(request, "apiName");
		if ("MOBO_PLUS_PAY".equals(apiName)) {
			if (field(request, "merchNo").length() == 0 || field(request, "tradeNo").length() == 0
					|| field(request, "tradeDate").length() == 0) {
				return error("1001", "订单信息不完整");
			}
			String amt = field(request, "amt");
			if (!amt.matches("[0-9]+(\\.[0-9]{1,2})?") || Double.parseDouble(amt) <= 0) {
				return error("1002", "订单金额有误");
			}
			return success()
					.put("orderNo", field(request, "tradeNo"))
					.put("orderDate", field(request, "tradeDate"))
					.put("merchName", field(request, "merchNo"));
		}
		if ("MOBO_PLUS_NOBANKCARD_SELECT".equals(apiName)) {
			String cardNo = field(request, "bankCardNo");
			if (!cardNo.matches("[0-9]{14,19}")) {
				return error("2001", "银行卡号无效");
			}
			if (!field(request, "bankMobile").matches("[0-9]{11}")) {
				return error("2002", "手机号无效");
			}
			if (field(request, "orderNo").length() == 0) {
				return error("2003", "订单不存在");
			}
			return success().put("session",
					field(request, "orderNo") + "-" + cardNo.substring(cardNo.length() - 4));
		}
		if ("MOBO_PLUS_MOACCT_RESEND".equals(apiName)) {
			if (field(request, "smNo").length() == 0) {
				return error("3001", "会话无效");
			}
			return success();
		}
		if ("MOBO_PLUS_NOBANKCARD_CONFIRM".equals(apiName)) {
			if (field(request, "sessionID").length() == 0 || field(request, "dymPwd").length() == 0) {
				return error("4001", "会话或验证码无效");
			}
			if (!answerPaid) {
				return error("4002", "未支付：本网关不扣款");
			}
			return success().put("orderNo", field(request, "orderNo"));
		}
		return error("9001", "不支持的接口：" + apiName);
	}

	private static String field(Map<String, String> request, String name) {
		String value = request.get(name);
		return value == null ? "" : value;
	}

	private static JSONObject success() throws JSONException {
		return new JSONObject().put("result", "0");
	}

	private static JSONObject error(String result, String desc) throws JSONException {
		return new JSONObject().put("result", result).put("desc", desc);
	}
}
