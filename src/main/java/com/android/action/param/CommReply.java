package com.android.action.param;

/**
 * Status codes of the server's answers.
 */
public class CommReply {

	/** 请求成功 */
	public static final String SUCCESS = "000000";
}
