/*
 * Chooses the server root and the request endpoint once, when the class loads, from the fixed
 * environment value. The static block sets both public static fields before any other code can
 * read them. Because environment is fixed to product, the production branch is the one taken.
 */
package com.taldatec.plus.task;

/*
 * 接口地址配置
 */
public abstract class ServerUrls {

	/**
	 * Changing this constant is the only way to switch endpoints; test_http has no case of its own
	 * and falls through to the production default.
	 */
	private static EnvironmentType environment = EnvironmentType.product;

	/** 服务器根地址 */
	public static String baseUrl;
	/** 请求地址 */
	public static String requestUrl;

	static {
		switch (environment) {
		case develop_inside:
			baseUrl = "http://192.168.20.212:27008/MOBO_MOPLUS/";
			// Every branch except test_encode appends the same query to baseUrl; test_encode uses
			// a cashier path instead.
			requestUrl = baseUrl + "req?method=MOBO_PLUS_KB_ENCRYPTION_GET";
			break;
		case develop_outside:
			baseUrl = "http://192.168.20.212:27008/";
			requestUrl = baseUrl + "req?method=MOBO_PLUS_KB_ENCRYPTION_GET";
			break;
		case test_inside:
			baseUrl = "http://192.168.20.212:7008/";
			requestUrl = baseUrl + "req?method=MOBO_PLUS_KB_ENCRYPTION_GET";
			break;
		case test_outside:
			baseUrl = "http://203.0.113.7:8178/";
			requestUrl = baseUrl + "req?method=MOBO_PLUS_KB_ENCRYPTION_GET";
			break;
		case pre_product_outside:
			baseUrl = "https://203.0.113.7:8082/";
			requestUrl = baseUrl + "req?method=MOBO_PLUS_KB_ENCRYPTION_GET";
			break;
		case pre_product_inside:
			baseUrl = "http://192.168.20.212:7008/";
			requestUrl = baseUrl + "req?method=MOBO_PLUS_KB_ENCRYPTION_GET";
			break;

		case test_encode:
			baseUrl = "http://192.168.31.43:8443/";
			requestUrl = baseUrl + "cashier/?method=MOBO_PLUS_KB_ENCRYPTION_GET";
			break;
			
		case product:
		default:
			/** 生产环境 */
			baseUrl = "https://pay-gateway.example:443/";
			requestUrl = baseUrl + "req?method=MOBO_PLUS_KB_ENCRYPTION_GET";
			break;
		}

		/** 中国联通 130或131或132或141或143或145或155或156或185或186 */
		String[] mobile_CUCC = new String[] {"130","131","132","141","143","145","155","156","185","186",};
		/** 中国电信 133或142或144或146或148或149或153或180或181或189 */
		String[] mobile_CTCC = new String[] {"133","142","144","146","148","149","153","180","181","189",};
		/** 中国移动 134或135或136或137或138或139或140或147或150或151或152或157或158或159或182或183或187或188 */
		String[] mobile_CMCC = new String[] {"134","135","136","137","138","139","140","147","150","151","152","157","158","159","182","183","187","188",};
	}
}
