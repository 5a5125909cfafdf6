package com.taldatec.moboplus;

/**
 * Mo宝钱包服务的常量
 */
public interface MoboPlusConstants {
}
