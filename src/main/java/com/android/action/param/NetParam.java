/*
 * Resolves the two base addresses once, when the class loads, and builds every endpoint URL by
 * appending a path to SERVER.
 */
package com.android.action.param;

/**
 * Addresses of the app's server. The address is one setting: the system property "hbsw.server"
 * (for example "http://127.0.0.1:18080") replaces every default address below when it is set.
 */
public class NetParam {

	/**
	 * Returns the system property "hbsw.server" when it is set, else the given address.
	 */
	public static String server(String address) {
		// The static finals below are set in declaration order when the class first loads. The
		// property must therefore be set before NetParam is first used, because setting it later
		// changes no address. SERVER must also stay above the URL constants that read it.
		return System.getProperty("hbsw.server", address);
	}

	/** 应用服务器 */
	public static final String SERVER = server("http://203.0.113.10");
	/** 图片服务器 */
	public static final String IMAGE_HOST = server("http://203.0.113.1");

	/** 商家登录 */
	public static final String URL_MERCHAN_LOGIN = SERVER + "/merchant/login";
	/** 商家图片管理 */
	public static final String IMAGE_MER = SERVER + "/merchant/pictures";
	/** 商家信息管理 */
	public static final String AGENTBUSINESSMANAGE = SERVER + "/merchant/business";
	/** 广告图片上传 */
	public static final String URL_ADVERTISE_UPLOADING = SERVER + "/merchant/advertise/upload";
	/** LED通知上传 */
	public static final String URL_NOTICE_UPLOADING = SERVER + "/merchant/notice/upload";
}
