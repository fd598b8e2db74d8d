/*
 * Hosts a HeroChooseFragment for picking a hero and passes it the "flag" string from the launching
 * intent. The title bar's back view closes the screen. doClick hands view clicks on to the
 * fragment when it is a HeroAllFragmentNew.
 */
package com.duowan.lolbox.hero;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.TitleView;

public class HeroChooseActivity extends FragmentActivity implements View.OnClickListener {

	private TitleView titleView;
	private View returnView;
	private HeroChooseFragment heroFg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_hero_choose_activity);
		titleView = (TitleView) findViewById(R.id.title_tv);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		// The back view is cached so onClick can compare the clicked view by identity.
		returnView = titleView.getLeftView();
		titleView.setTitle("英雄选择");
		String flag = getIntent().getStringExtra("flag");
		heroFg = HeroChooseFragment.newInstance(flag);
		getSupportFragmentManager().beginTransaction().replace(R.id.hero_all_fg, heroFg)
				.commitAllowingStateLoss();

	}

	@Override
	public void onClick(View v) {
		if (v == returnView) {
			finish();
		}
	}

	public void doClick(View view) {
		// HeroChooseFragment extends HeroAllFragmentNew, so this check holds for the fragment made
		// in onCreate; while heroFg is still null the check fails and the click is skipped.
		if (heroFg instanceof HeroAllFragmentNew) {
			((HeroAllFragmentNew) heroFg).doClick(view);
		}
	}

}
