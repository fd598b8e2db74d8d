/*
 * Lets the user pick a payment channel and returns the choice to the caller as an activity result.
 * Each option returns a pair of "recharge_channel" and "pay_method" extras with RESULT_OK. The
 * title back button and the system back key return RESULT_CANCELED with no data. The screen
 * fetches nothing; it only reports the tap.
 */
package com.duowan.lolbox.ybstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.TitleView;

public class PayMethodSelectActivity extends BoxBaseActivity implements View.OnClickListener
{

	/**
	 * Channel and method values always travel in pairs: Unionpay with Wap, Zfb with WapApp.
	 */
	public static final String CHARGE_CHANNEL_UNION = "Unionpay";
	public static final String CHARGE_CHANNEL_ZFB = "Zfb";
	public static final String PAY_METHOD_UNION = "Wap";// 网银充值
	public static final String PAY_METHOD_ZFB = "WapApp";// 支付宝


	private TitleView titleView;


	/**
	 * 标准Activity生命周期-onCreate
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ybstore_pay_method_select_activity);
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
	}


	/**
	 * 初始化数据
	 */
	@Override
	protected void initData()
	{
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleView.setTitle("支付渠道选择");

	}


	/**
	 * 初始化监听
	 */
	@Override
	protected void initListener()
	{
		findView(R.id.ybstore_pay_method_union).setOnClickListener(this);
		findView(R.id.ybstore_pay_method_zfb).setOnClickListener(this);
	}


	/**
	 * 点击响应
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v)
	{
		// Options are matched by view id. The back button is matched by identity, since it comes
		// from the title view rather than the layout.
		if(v.getId() == R.id.ybstore_pay_method_union){
			Intent resultData = new Intent();
			resultData.putExtra("recharge_channel", CHARGE_CHANNEL_UNION);
			resultData.putExtra("pay_method", PAY_METHOD_UNION);
			setResult(Activity.RESULT_OK, resultData);
			finish();
		} else if(v.getId() == R.id.ybstore_pay_method_zfb){
			Intent resultData = new Intent();
			resultData.putExtra("recharge_channel", CHARGE_CHANNEL_ZFB);
			resultData.putExtra("pay_method", PAY_METHOD_ZFB);
			setResult(Activity.RESULT_OK, resultData);
			finish();
		} else if(v == titleView.getLeftView()){
			// 退出页面
			setResult(Activity.RESULT_CANCELED);
			this.finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// The cancel result must be set before the default back handling finishes the page.
		this.setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

}
