/*
 * Carries a numeric error code along with its message; toString returns only the message, and
 * parseError builds the code -1 error used when a reply cannot be parsed.
 */
package com.taldatec.plus.error;

public final class PayException extends Exception {

	private int errorCode;
	private String message;
	
	public PayException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
		this.message = message;
	}
	
	@Override
	public final String toString() {
        return message;
    }

	public final int getErrorCode() {
		return errorCode;
	}

	public static final PayException parseError() {
		return new PayException(-1, "解析回复数据失败");
	}
}
