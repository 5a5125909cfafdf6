/*
 * Payment methods the result screen tells apart when it picks a message.
 */
package com.taldatec.plus.pay;

public enum PayMethod {
	OneKeyPay, Mpos,Nfc
}
