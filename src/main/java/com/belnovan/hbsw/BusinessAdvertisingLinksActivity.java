/*
 * Shows a web page in a WebView below the title bar. The intent's "title" extra replaces the bar
 * text through setTitle, and its "url" extra is loaded.
 */
package com.belnovan.hbsw;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** An advert's link: shows the "url" extra's page, titled with the "title" extra. */
public class BusinessAdvertisingLinksActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		// Links followed on the page open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		setContentView(webView);
	}
}
