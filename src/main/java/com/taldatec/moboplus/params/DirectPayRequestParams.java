/*
 * Public mutable string fields in a Serializable class, so the whole request can travel as one
 * Intent extra; nothing here checks or fills them.
 */
package com.taldatec.moboplus.params;

import java.io.Serializable;

/**
 * 钱包支付（直充）请求参数, 作为 DIRECT_PAY_PARAMS 传给钱包
 */
public class DirectPayRequestParams implements Serializable {

	private static final long serialVersionUID = 1L;

	public String apiName;
	public String platformId;
	public String merchantNumber;
	public String tradeNumber;
	public String tradeDate;
	public String amount;
	public String merchantUrl;
	public String merchantParam;
	public String tradeSummary;
	public String sigMessage;
}
