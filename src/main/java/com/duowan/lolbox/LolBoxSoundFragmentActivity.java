/*
 * Shows a hero's sound pages as swipeable tabs: onCreate wires a fragment pager adapter to a
 * ViewPager and a tab indicator, hands the intent extras to the adapter, and titles the screen
 * with the heroCnName extra. Tapping the title's left button closes the screen.
 */
package com.duowan.lolbox;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.duowan.lolbox.adapter.SoundFragmentPagerAdapter;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

public class LolBoxSoundFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private String heroEnName;
	private String heroCnName;
	private TitleView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_viewpager_main);
		
		SoundFragmentPagerAdapter soundFragmentPagerAdapter = new SoundFragmentPagerAdapter(getSupportFragmentManager());
		ViewPager viewPager = (ViewPager) findViewById(R.id.sound_viewpager);
		viewPager.setAdapter(soundFragmentPagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.sound_indicator);
		indicator.setViewPager(viewPager);
		
		heroEnName = getIntent().getStringExtra("heroEnName");
		heroCnName = getIntent().getStringExtra("heroCnName");
		
		// The whole extras bundle goes to the adapter, so the fragments receive the same keys this
		// activity reads, heroEnName and heroCnName among them.
		soundFragmentPagerAdapter.setParamter(getIntent().getExtras());
		
		titleTv = (TitleView)findViewById(R.id.title_tv);
        titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        // A missing heroCnName extra makes the title begin with the text null, because string
        // concatenation turns null into that word.
        titleTv.setTitle(heroCnName + " " + this.getResources().getString(R.string.label_hero_sound));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Pause and resume are reported to the analytics agent in pairs, one call for each
		// lifecycle step.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v)
	{
		if(v == titleTv.getLeftView()){
			finish();
		}
		
	}

}
