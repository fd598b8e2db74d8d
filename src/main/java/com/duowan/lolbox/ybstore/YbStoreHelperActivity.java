/*
 * Shows a web page under a title bar. The title and URL default to the help center and can be
 * replaced by the "title" and "url" intent extras, as the goods screen does with "url". JavaScript
 * is enabled, and links tapped in the page open inside the same WebView.
 */
package com.duowan.lolbox.ybstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.TitleView;

public class YbStoreHelperActivity extends BoxBaseActivity {
	
	/** title */
	String title = "帮助中心";
	
	/**
	 * 链接
	 */
	String url = LolBoxApplication.HOST_WEBPD+"/index.php?r=rule/index";

	WebView webView;
	TitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ybstore_helper_activity);
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected void initView() {
		webView = (WebView) findView(R.id.web_view);
		titleView = (TitleView) findView(R.id.title_tv);
	}

	@Override
	protected void initData() {
		Intent data = getIntent();
		if(data != null){
			// Each extra replaces its default only when present, so a caller can set just the URL.
			if(data.hasExtra("title")){
				title = data.getStringExtra("title");
			}
			if(data.hasExtra("url")){
				url = data.getStringExtra("url");
			}
		}
		titleView.setTitle(title);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}
			
		});
	}

	@Override
	protected void initListener() {
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
