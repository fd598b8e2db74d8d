/*
 * Hosts the hero section as a tabbed ViewPager under a title bar with a back button. The optional
 * performanceList extra from the starting intent is handed to HeroFragmentPagerAdapter. The
 * defaultSelected extra, which defaults to 0, picks the opening tab only when that list is
 * non-empty. After setup it runs a data version update check using the stored data version and the
 * app's version values.
 */
package com.duowan.lolbox.hero;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.duowan.fanhe.discover.provider.GamePlayer;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.CheckDataUpdateUtils;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;

public class HeroMainActivityNew extends FragmentActivity implements View.OnClickListener {
	
	private TitleView titleTv;
	private FragmentPagerAdapter adapter;
	private ArrayList<GamePlayer.ChampionPerformance> performanceList;
	

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_viewpager_main);
		
		performanceList = (ArrayList<GamePlayer.ChampionPerformance>) getIntent().getSerializableExtra("performanceList");
		
		titleTv = (TitleView)findViewById(R.id.title_tv);
		titleTv.setTitle("英雄");
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, HeroMainActivityNew.this);
		
		adapter = new HeroFragmentPagerAdapter(getSupportFragmentManager(), performanceList);
		
		ViewPager vp = (ViewPager)findViewById(R.id.hero_viewpager);
		vp.setAdapter(adapter);
		// Keeps up to three pages on each side of the current one alive, so swiping between tabs
		// does not rebuild their fragments.
		vp.setOffscreenPageLimit(3);
		
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.hero_indicator);
		indicator.setViewPager(vp);
		
		if(performanceList!=null&&performanceList.size()>0){
			vp.setCurrentItem(getIntent().getIntExtra("defaultSelected", 0));
		}
		PreferenceService ps = PreferenceService.getInstance();
		LolBoxApplication app = LolBoxApplication.getInstance();
		CheckDataUpdateUtils.checkNeedUpdatVersion(HeroMainActivityNew.this, ps.getDataVersion(),app.getVersion(), app.getVersionName(), ps, false);
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == titleTv.getLeftView()){
			finish();
		}

	}
	
	public void doClick(View v){
		try{
			// Forwards the click to the last page, but only if that page's fragment is a
			// HeroAllFragmentNew; any exception during the lookup is swallowed, so the click then
			// does nothing.
			Fragment fg = adapter.getItem(adapter.getCount()-1);
			if(fg instanceof HeroAllFragmentNew){ ((HeroAllFragmentNew) fg).doClick(v);}
		}catch(Exception e){}
	}
}
