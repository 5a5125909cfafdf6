/*
 * Serializable request parameters extending MBPPay with public fields for API, platform and
 * merchant identifiers, trade data, a callback address and signature text.
 */
package com.taldatec.plus.params;

import java.io.Serializable;

/**
 * 
 * 移动支付请求参数
 * 
 */
public class MBPPayRequstParams extends MBPPay implements Serializable
{
	private static final long serialVersionUID = 481714748150156552L;
	public String apiName;
	public String apiVersion;
	public String platformID;
	public String merchNo;
	
	public String merchParam;
	
	/**
	 * 交易日期
	 */
	public String tradeDate;
	
	/**
	 * 通知地址
	 */
	public String merchUrl;
	
	/**
	 * 交易概要
	 */
	public String tradeSummary;
	
	/**
	 * 交易金额
	 */
	public String amt;
	  
	/**
	 * 签名明码文
	 */
	public String sigMessage; 
	
	public String tradeNo;
	/**
	 * Holds -1 unless the caller sets it.
	 */
	public int overTime = -1;
	
}
