package com.belnovan.hbsw;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
