/*
 * Shows the bank-card payment page named by the "pay_url" extra in a WebView with JavaScript on.
 * It exposes a JsUnionPayCallback to the page as "unionPay". When the page calls it, the bridge
 * sets RESULT_OK with one of the state constants below and finishes this activity. Leaving through
 * the title back button or the back key returns RESULT_CANCELED instead.
 */
package com.duowan.lolbox.ybstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.TitleView;

public class PayMethodUnionActivity extends BoxBaseActivity implements View.OnClickListener
{
	/**
	 * Values that JsUnionPayCallback puts in the "union_pay_state" result extra.
	 */
	public static final int UNION_PAY_STATE_SUCCESS = 0;
	public static final int UNION_PAY_STATE_PENDING = 1;
	public static final int UNION_PAY_STATE_FAILED = 2;

	private TitleView titleView;
	private WebView webView;

	private String payUrl = null;


	/**
	 * 标准Activity生命周期-onCreate
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ybstore_pay_method_union_activity);
		// 初始化控件
		initView();
		// 初始化数据
		initData();
		// 初始化监听
		initListener();
	}


	/**
	 * 初始化控件
	 */
	@Override
	protected void initView()
	{
		titleView = (TitleView) findView(R.id.title_tv);
		webView = (WebView) findView(R.id.web_view);
	}


	/**
	 * 初始化数据
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData()
	{
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleView.setTitle("银行卡支付");

		payUrl = this.getIntent().getStringExtra("pay_url");
		DWLogPrint.debug("payUrl: " + payUrl);

		// WebView设置
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered before loadUrl so the first loaded page can already reach the unionPay
		// object.
		webView.addJavascriptInterface(new JsUnionPayCallback(this), "unionPay");
		webView.loadUrl(payUrl);

		// 覆写url
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Link navigations are loaded and logged in this same WebView, so the payment flow
				// stays inside the page that holds the bridge.
				view.loadUrl(url);
				DWLogPrint.debug("url: " + url);
				return true;
			}
		});
	}


	/**
	 * 初始化监听
	 */
	@Override
	protected void initListener()
	{

	}


	/**
	 * 点击响应
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v)
	{
		if(v == titleView.getLeftView()){
			setResult(Activity.RESULT_CANCELED);
			this.finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		this.setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

}
