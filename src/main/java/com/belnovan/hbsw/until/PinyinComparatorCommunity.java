package com.belnovan.hbsw.until;

/**
 * 按拼音排序的比较器 (declared as a field type only).
 */
public class PinyinComparatorCommunity {
}
