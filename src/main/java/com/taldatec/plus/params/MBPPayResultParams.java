/*
 * Serializable payment result carrying a success flag, the PayMethod used, and an error message
 * and code; it does not extend MBPPay.
 */
package com.taldatec.plus.params;

import com.taldatec.plus.pay.PayMethod;

import java.io.Serializable;

/**
 * 
 * 移动支付支付结果
 * 
 */
public class MBPPayResultParams implements Serializable
{
	private static final long serialVersionUID = 3563887596023970039L;
	
	/**失败信息*/
	public String error;
	
	/**错误码*/
	public int errorCode;
	
	/**支付方式*/
	public PayMethod payMethod;
	
	/**支付结果*/
	public boolean success;
	
}
