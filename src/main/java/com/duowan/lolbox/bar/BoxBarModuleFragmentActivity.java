/*
 * Hosts a BoxBarModuleFragment with where set to 2 under a title bar whose left button finishes
 * the activity.
 */
package com.duowan.lolbox.bar;

import android.os.Bundle;
import android.view.View;

import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.TitleView;

public class BoxBarModuleFragmentActivity extends BoxBaseFragmentActivity implements View.OnClickListener
{

	private TitleView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_bar_module_fragment_activity);
		titleView = (TitleView) findViewById(R.id.title_tv);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleView.setTitle("分类搜索");		
		BoxBarModuleFragment fragment = BoxBarModuleFragment.newInstance(2);
		// The fragment is added only on the first creation. After a restore the fragment manager
		// brings back the saved one, so the instance built just above goes unused.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commitAllowingStateLoss();
	}
	
	@Override
	public void onClick(View v) {
		if (v == titleView.getLeftView()) 
		{
            finish();
        }
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}
}
