/*
 * Hosts a two-page ViewPager with a free-heroes page and an all-heroes page under a tab title, and
 * starts a data update check when created. It keeps both page fragments, taken from the pager
 * adapter, so other listeners can reach them. The title's right view opens a category dialog whose
 * HeroCategoryListener is given the key array.
 */
package com.duowan.lolbox.hero;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.ListDialog;
import com.duowan.lolbox.hero.adapter.HeroMainPagerAdaper;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.DataUpdater;
import com.duowan.lolbox.view.TabTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HeroMainActivity extends FragmentActivity implements View.OnClickListener {
	private HeroFreeFragment freeFragment;
	HeroAllFragment allFragment;
	TabTitleView tabTitle;
	int categoryIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_main_activity);
		this.tabTitle = (TabTitleView) findViewById(R.id.tabTitle);
		this.tabTitle.setLeftButton(R.drawable.box_icon_back, this);

		HeroMainPagerAdaper adapter = new HeroMainPagerAdaper(getSupportFragmentManager());
		this.freeFragment = (HeroFreeFragment) adapter.getItem(0);
		this.allFragment = (HeroAllFragment) adapter.getItem(1);
		ViewPager pager = (ViewPager) findViewById(R.id.vpHeroMain);
		pager.setAdapter(adapter);
		this.tabTitle.setupWithViewPager(pager, new HeroMainPageListener(this));

		PreferenceService sp = new PreferenceService(this);
		// The stored data version and the app version code and name are passed to DataUpdater,
		// with false as the last argument.
		int vs = sp.getDataVersion();
		int versionCode = LolBoxApplication.getInstance().getVersion();
		String versionName = LolBoxApplication.getInstance().getVersionName();

		DataUpdater.checkUpdate(this, vs, versionCode, versionName, sp, false);
	}

	public void onClick(View v) {
		// The two view checks are independent ifs, not else-if, so both run on every click.
		if (v == tabTitle.getLeftView()) {
			finish();
		}
		if (v == tabTitle.getRightView()) {
			HashMap tags = new HashMap();
			// key and value are parallel arrays: the dialog lists value, and the listener gets key
			// to turn a chosen index into a category; for example index 3 shows 坦克 and maps to
			// "tank".
			String key[] = { "all", "assassin", "mage", "tank", "fighter", "support", "marksman" };
			String value[] = { "全部", "刺客", "法师", "坦克", "战士", "辅助", "射手" };

			final ListDialog dig = new ListDialog(this);
			ArrayList<String> datas = new ArrayList<String>();
			Collections.addAll(datas, value);
			dig.setItems(datas);
			// categoryIndex starts at 0, so 全部 is preselected until it changes.
			dig.setSelectedIndex(categoryIndex);

			dig.setOnItemSelectedListener(new HeroCategoryListener(this, key));
			dig.show();
		}
	}
}
