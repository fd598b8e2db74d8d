/*
 * Hosts the store's tabbed pages. onCreate inflates the layout, then runs initView, initData and
 * initListener in that order, because the later steps use the views that initView finds. initData
 * binds a fragment adapter to the ViewPager and hands the pager to the tab strip. Clicks on the
 * action bar either close the screen or open the owned-goods screen.
 */
package com.duowan.lolbox.ybstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.PagerSlidingTabStrip;
import com.duowan.lolbox.ybstore.adapter.BoxEvterexStoreFragmentAdapter;

/**
 * 商店新的Activity
 */
public class YbStoreNewActivity extends BoxBaseFragmentActivity implements View.OnClickListener {
	
	BoxActionBar actionBar;
	
	ViewPager viewPager;
	
	PagerSlidingTabStrip pageIndicator;
	
	BoxEvterexStoreFragmentAdapter mEvterexAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_ybstore_new_activity);
		initView();
		initData();
		initListener();
	}
	
	@Override
	public void initView() {
		this.actionBar = (BoxActionBar) findView(R.id.top_actionbar);
		this.viewPager = (ViewPager) findView(R.id.ybstore_viewpager);
		this.pageIndicator = (PagerSlidingTabStrip) findView(R.id.ybstore_indicator);
		actionBar.setRightText("我的物品");
	}
	
	@Override
	public void initData() {
		// The adapter gets the support fragment manager, so the pages are fragments owned by this
		// activity.
		mEvterexAdapter = new BoxEvterexStoreFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mEvterexAdapter);
		pageIndicator.setViewPager(viewPager);
		// Keeps up to three pages on each side of the current one alive, so switching between
		// nearby tabs does not rebuild their fragments.
		viewPager.setOffscreenPageLimit(3);
	}
	
	@Override
	public void initListener() {
		// One listener serves both sides of the action bar; onClick tells them apart by comparing
		// the clicked view with the left and right views.
		actionBar.setOnTitleClickListener(this);
	}
	
	@Override
    public void onClick(View v) {
		if(v == actionBar.getLeftView()) {
			finish();
		} else if (v == actionBar.getRightView()) {
			Intent intent = new Intent(this, BoxMyGoodsActivity.class);
			startActivity(intent);
		}
    }
	
}
