/*
 * Shows the topic list screen by putting a new TopicListFragment into the content container when
 * the activity is created. The title bar's back button closes the activity. Tapping the title asks
 * the fragment, held as IRefreshToHead, to scroll to the top and reload.
 */
package com.yy.mobile.ui.home.navto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.IRefreshToHead;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.yylive.R;

/**
 *
 * 专题列表展示
 *
 */
public class TopicListActivity extends BaseActivity {
	private IRefreshToHead iRefreshToHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_living_other_page);
		SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.living_other_page_bar);
		titleBar.setLeftBtn(R.drawable.icon_nav_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		titleBar.setTitlte("专题");
		titleBar.setCenterOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is only set once the fragment is in place at the end of onCreate, so
				// the check guards against a tap arriving before that.
				if (iRefreshToHead != null) {
					iRefreshToHead.refreshData();
				}
			}
		});

		Fragment fragment = TopicListFragment.newInstance();
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.living_other_page_content, fragment)
				.commitAllowingStateLoss();
		if (fragment instanceof IRefreshToHead) {
			iRefreshToHead = (TopicListFragment) fragment;
		}
	}
}
