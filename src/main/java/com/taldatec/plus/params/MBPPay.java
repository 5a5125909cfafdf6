/*
 * Serializable base holding a PayMethod and two user strings, inherited by the order and request
 * parameter classes.
 */
package com.taldatec.plus.params;

import com.taldatec.plus.pay.PayMethod;

import java.io.Serializable;

public class MBPPay implements Serializable
{
	private static final long serialVersionUID = -8493823377380172074L;
	/**
	 * 支付方式
	 */
	public PayMethod payMethod;
	public  String userBankNo;
	public String userMobileNo;
	
}
