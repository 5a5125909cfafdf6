package com.belnovan.hbsw;

/** A titled screen: the bar shows the manifest label. */
public class posspfour extends BaseTitleActivity {
}
