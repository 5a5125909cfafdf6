package com.taldatec.plus.task;

import com.taldatec.plus.MBPPayService;
import com.taldatec.plus.params.MBPPayOrder;
import com.taldatec.plus.params.MBPPayRequstParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates a payment order on the server. createOrder fills in defaults, builds the request from
 * the merchant parameters plus device details from MBPPayService, prepares a local MBPPayOrder
 * from the same parameters and starts the task. In the background, doRequest completes that order
 * with the server-assigned orderNo, orderDate and merchName and returns it, or returns the
 * exception. The order field is shared between the two methods, so createOrder must set it before
 * execution.
 */
public class CreateOrderTask extends MoboPlusTask {

	private MBPPayOrder order;

	/**
	 * 请求接口： 获取数据
	 */
	@Override
	protected final Object doRequest(Map<String, String> params) {
		Object object = super.doRequest(params);
		System.out.println("createOrder-task");
		if (object instanceof String) {
			System.out.println("result-str:" + object);
			try {
				JSONObject json = new JSONObject((String)object);
				// Any failure here, such as a non-zero result or a missing field, replaces the
				// result with the exception, so a partly filled order is never returned.
				checkError(json);
				this.order.orderNo = json.getString("orderNo");
				this.order.orderDate = json.getString("orderDate");
				this.order.merchName = json.getString("merchName");
				object = this.order;
			} catch (Exception e) {
				object = e;
			}
		}
		return object;
	}
    /**
     * 创建订单
     */
	public final void createOrder(MBPPayRequstParams requestParams) {

		// Missing apiName and apiVersion are defaulted here and sent explicitly, so MoboPlusTask
		// never adds its own apiVersion.
		requestParams.apiName = requestParams.apiName == null ? "MOBO_PLUS_PAY" : requestParams.apiName;
		requestParams.apiVersion = requestParams.apiVersion == null ? "1.0.0.0" : requestParams.apiVersion;

		Map<String, String> map = new HashMap<String, String>();

		map.put("apiName", requestParams.apiName);
		map.put("apiVersion", requestParams.apiVersion);
		map.put("platformID", requestParams.platformID);
		map.put("merchNo", requestParams.merchNo);
		map.put("tradeNo", requestParams.tradeNo);
		map.put("tradeDate", requestParams.tradeDate);
		map.put("amt", requestParams.amt);
		map.put("merchUrl", requestParams.merchUrl);
		map.put("merchParam", requestParams.merchParam);
		map.put("tradeSummary", requestParams.tradeSummary);
		map.put("signMsg", requestParams.sigMessage);
		// overTime is sent only when it is zero or more; a negative value leaves it out.
		if (requestParams.overTime >= 0)
			map.put("overTime", requestParams.overTime + "");
		MBPPayService service = MBPPayService.getService();
		map.put("verify", service.getVerify());
		map.put("os", service.getSystemCode());
		map.put("osVer", service.getSystemVersion());
		map.put("version", service.getPackageInfo().versionName);
		
		/** 支付订单 */
		this.order = new MBPPayOrder();
		this.order.amt = requestParams.amt;
		this.order.tradeSummery = requestParams.tradeSummary;
		this.order.tradeNo = requestParams.tradeNo;
		this.order.tradeDate= requestParams.tradeDate;
		this.order.payMethod = requestParams.payMethod;
		this.order.userBankNo = requestParams.userBankNo;
		this.order.userMobileNo = requestParams.userMobileNo;
		executeRequest(map);
	}
}
