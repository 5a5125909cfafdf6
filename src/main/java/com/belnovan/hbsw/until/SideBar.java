package com.belnovan.hbsw.until;

/**
 * 联系人字母索引条 (declared as a field type only).
 */
public class SideBar {
}
