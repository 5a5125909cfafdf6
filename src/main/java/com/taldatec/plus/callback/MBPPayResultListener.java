package com.taldatec.plus.callback;

import com.taldatec.plus.params.MBPPayResultParams;

/**
 * 支付结果回调
 */
public interface MBPPayResultListener {
    /**
     * 支付完成回调
     * @param result 支付结果结构体
     */
	public void onResult(MBPPayResultParams result);
}
