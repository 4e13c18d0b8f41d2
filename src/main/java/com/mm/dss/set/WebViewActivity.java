/*
 * Shows a page in a WebView, taking the title and address from the intent extras under TITLE and
 * URL, and finishes when the title bar reports id 0. A missing or empty title keeps the layout's
 * default, and a missing or empty address loads nothing.
 */
package com.mm.dss.set;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mm.dss.mobile.R;
import com.mm.dss.view.CommonTitle;

public class WebViewActivity extends Activity implements CommonTitle.OnTitleClickListener
{
	public static final String TITLE = "TITLE";
	public static final String URL = "URL";
	CommonTitle mTitle;
	
	WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_webview_activity);
		mTitle = (CommonTitle) findViewById(R.id.title);
		String title = getIntent().getStringExtra(TITLE);
		if (!TextUtils.isEmpty(title))
		{
			mTitle.setTitle(title);
		}
		mTitle.setOnTitleClickListener(this);
		
		mWebView = (WebView) findViewById(R.id.webview);
		String url = getIntent().getStringExtra(URL);
		if (!TextUtils.isEmpty(url))
		{
			mWebView.loadUrl(url);
		}
		
	}

	@Override
	public void onCommonTitleClick(int id)
	{
		switch (id)
		{
			case 0:
				finish();
				break;
			default:
				break;
		}
	}

}
