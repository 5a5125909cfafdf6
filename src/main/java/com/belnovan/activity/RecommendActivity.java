package com.belnovan.activity;

import com.belnovan.hbsw.BaseTitleActivity;

/** A titled screen: the bar shows the manifest label. */
public class RecommendActivity extends BaseTitleActivity {
}
