/*
 * Serializable order record extending MBPPay with public string fields for trade and merchant
 * order numbers, dates, status, merchant name, summary and amount. Dates and amount stay as
 * unparsed strings.
 */
package com.taldatec.plus.params;

import java.io.Serializable;

public class MBPPayOrder extends MBPPay implements Serializable
{
    private static final long serialVersionUID = 5115101597096781935L;
	/**
	 * 订单号
	 */
	public String tradeNo;
    
	/**
	 * 商家订单日期
	 */
	public String orderDate;
	
	/**
	 * 商家交易日期
	 */
	public String tradeDate;
	
    /**
     * 订单状态
     */
	 public String orderStatus;

	/**
	 * 商家名称
	 */
	public String merchName;
	
    /**
     * 商家订单号
     */
   	 public String orderNo;
   	 
    /**
     * 交易概要
     */
   	 public String tradeSummery;
   	 
    /**
     * 交易额
     */
   	 public String amt;

}
