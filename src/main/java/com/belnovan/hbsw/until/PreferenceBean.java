package com.belnovan.hbsw.until;

/**
 * Keys of the settings kept by SettingInfo.
 */
public class PreferenceBean {
	/** 登录用户的帐号 (SettingInfo.getAccount) */
	public static final String ACCOUNT = "account";
	/** 商家登录帐号 */
	public static final String MERCHANLACCOUNT = "merchanlAccount";
	/** 商家登录密码 */
	public static final String MERCHANLPWD = "merchanlPwd";
	/** 新消息声音提醒: "play" on, "" off */
	public static final String PLAYVOICE = "playVoice";
	/** 新消息振动提醒: "play" on, "" off */
	public static final String PLAYVIBRATE = "playVibrate";
	/** 正在拨打的号码 */
	public static final String CALLPHONE = "callPhone";
	/** 通话状态 */
	public static final String CALLSTATUS = "callStatus";
	/** 通话人名称 */
	public static final String CALLNAME = "callName";
	/** 号码类型: 私人号码 or 企业号 */
	public static final String CALLPOSITION = "callPosition";
	/** 回拨已开始 */
	public static final String CALLBACKSTART = "callBackStart";
	/** 回拨本机 */
	public static final String CALLBACKSELF = "callBackSelf";
	/** 回拨的通话人名称 */
	public static final String CALLBACKNAME = "callBackName";
	/** Wi-Fi 下拨号方式 */
	public static final String WIFICHECK = "wifiCheck";
	/** 3G/4G 下拨号方式 */
	public static final String G3G4CHECK = "g3g4Check";
	/** 外呼前缀 */
	public static final String CALLPROYX = "callProyx";
	/** 网络电话注册成功 */
	public static final String USERLINPHONEREGISTOK = "userLinphoneRegistOk";
	/** 登录状态 */
	public static final String CHECKLOGIN = "checkLogin";
}
