/*
 * Loads the address passed in the "website" intent extra into a full-screen WebView when the
 * activity is created.
 */
package com.mibero.arihantinternational;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class SocialActivity extends Activity {
	WebView webview;

	String twebsite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewall);
		webview = (WebView) findViewById(R.id.webview);
		twebsite = getIntent().getExtras().getString("website");
		webview.loadUrl(twebsite);

	}

}
