package com.taldatec.plus.task;

/**
 * 环境类型  SDK内部控制， 其他环境的配置写法请参照<code>ServerUrls</code>类<br>
 * 客户端接入请固定使用 product,产品发布时请注意，否则影响线上版本
 */
public enum EnvironmentType {
	/** 开发环境 内网*/
	develop_inside, 
	/** 开发环境 外网*/
	develop_outside, 
	/** 测试环境 内网*/
	test_inside, 
	/** 测试环境 外网  */
	test_outside, 
	/** 预上线环境 外网  */
	pre_product_outside, 
	/** 预上线环境 内网  */
	pre_product_inside, 
	/** 生产环境 外网  */
	product,
	/** 测试环境 支付密码明文 */
	test_http,
	/** 测试环境 支付密码密文 */
	test_encode,}
