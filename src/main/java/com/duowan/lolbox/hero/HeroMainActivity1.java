/*
 * Shows the hero screen as a ViewPager filled by HeroFragmentPagerAdapter, with a
 * TabPageIndicator, a back button in a TitleView, and a data update check when created. A category
 * dialog is built from tabNames and sent to HeroTabCategoryListener. tabKeys and tabNames are
 * parallel eight-entry arrays.
 */
package com.duowan.lolbox.hero;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.ListDialog;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.DataUpdater;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;

public class HeroMainActivity1 extends FragmentActivity implements View.OnClickListener {
	TitleView titleView;
	int categoryIndex = 0;
	/**
	 * Parallel to tabNames, index for index: index 1 is "newhand" and shows 新手. This array is
	 * package-visible, while tabNames is private.
	 */
	final String tabKeys[] = { "all", "newhand", "assassin", "mage", "tank", "fighter", "support", "marksman" };
    private final String tabNames[] = { "全部", "新手", "刺客", "法师", "坦克", "战士", "辅助", "射手" };
	FragmentPagerAdapter pagerAdapter;
	private ListDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_main_layout);
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle("英雄");
		titleView.addLeftView(R.drawable.box_icon_back, this);
		pagerAdapter = new HeroFragmentPagerAdapter(getSupportFragmentManager(), null);
		ViewPager pager = (ViewPager) findViewById(R.id.hero_pager);
		pager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side of the current one alive instead of rebuilding
		// them.
		pager.setOffscreenPageLimit(3);
		TabPageIndicator pageIndicator = (TabPageIndicator) findViewById(R.id.hero_indicator);
		pageIndicator.setViewPager(pager);
		// Page changes are reported through the indicator, which is bound to the pager just above.
		pageIndicator.setOnPageChangeListener(new HeroTabPageListener(this));

		PreferenceService sp = PreferenceService.getInstance();
		int vs = sp.getDataVersion();
		int versionCode = LolBoxApplication.getInstance().getVersion();
		String versionName = LolBoxApplication.getInstance().getVersionName();

		DataUpdater.checkUpdate(this, vs, versionCode, versionName, sp, false);
	}

	public void onClick(View v) {
		if (v == titleView.getLeftView()) {
			finish();
		} else if (v == titleView.getRightView()) {
			// The dialog is built once on the first right-view click and reused; later clicks only
			// reset its selection.
			if (dialog == null) {
				dialog = new ListDialog(this);
				ArrayList<String> datas = new ArrayList<String>();
				Collections.addAll(datas, tabNames);
				dialog.setItems(datas);
				dialog.setOnItemSelectedListener(new HeroTabCategoryListener(this));
			}
			// Preselects categoryIndex, 0 (全部) until changed, and passes false as the second
			// argument.
			dialog.setSelectedIndex(categoryIndex, false);
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed when the activity is destroyed so its window does not outlive
		// the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
