/*
 * Lists the user's own heroes and collected heroes in a pull-to-refresh list. onCreateView reads
 * the hosts, the data cache and string resources, and sets up a local store for Hero objects. It
 * wires the adapter, item click and refresh, and subscribes one callback handler to events from
 * the hero detail and add-focus activities; onDestroy removes that handler. Every trigger goes
 * through loadHeroData: the first load, pull to refresh, and collection or focus events. isRefresh
 * is true only for a pull. mergeHeroNewListAndHero appends collected heroes to a list and records
 * their English names.
 */
package com.duowan.lolbox.hero;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.duowan.fanhe.discover.provider.GamePlayer;
import com.duowan.lolbox.LolBoxAddFocusActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxHeroDetailActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.serializable.Hero;
import com.duowan.lolbox.entity.serializable.HeroExtendForFilterAndSort;
import com.duowan.lolbox.hero.adapter.HeroMineAndCollectAdapter;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.DataLocalSaveUtils;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HeroMineAndCollectFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private PullToRefreshListView ptrlv;
	private String apiHost;
	private String imageHost;
	private LoadingView loadingView;
	private String heroMineZone;
	private DataLocalSaveUtils<Hero> dls;
	private File cache;
	private String urlParams;
	private PreferenceService preferenceService;
	private LolBoxApplication lolBoxApplication;
	private ArrayList<GamePlayer.ChampionPerformance> performanceList;
	private List<HeroExtendForFilterAndSort> heroMineAndCollectedList;
	private HeroMineAndCollectAdapter adapter;
	private List<HeroExtendForFilterAndSort> heroMineList;
	// 收藏
	private List<com.duowan.lolbox.entity.serializable.Hero> collectedHeroList = new ArrayList<com.duowan.lolbox.entity.serializable.Hero>();
	/**
	 * English names recorded by mergeHeroNewListAndHero; entries are only appended and are not
	 * cleared anywhere in this class.
	 */
	private List<String> heroesCollectedNameList = new ArrayList<String>();
	
	// 收藏和 关注 变化监听
	private CallbackHandler heroCollectionChangeCallBack = new CallbackHandler() {
		@EventNotifyCenter.MessageHandler(message = 1)
		public void collectionChange() {
			loadHeroData(false);
		}
		@EventNotifyCenter.MessageHandler(message = 1)
		public void focusChange() {
			loadHeroData(false);
		}
	};
	
	/**
	 * Keeps the caller's list by reference; no copy is made and no view is touched.
	 */
	public void setData(ArrayList<GamePlayer.ChampionPerformance> performanceList){
		this.performanceList=performanceList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lolBoxApplication = LolBoxApplication.getInstance();
		imageHost = lolBoxApplication.getImageHost();
		apiHost = lolBoxApplication.getApiHost();
		preferenceService = PreferenceService.getInstance();
		cache = lolBoxApplication.getDataCache();
		dls = new DataLocalSaveUtils<Hero>(cache, "myfaverate.data", 100, Hero.class);
		heroMineZone = getActivity().getResources().getString(R.string.hero_mine_zone);
		urlParams = getActivity().getResources().getString(R.string.hero_mine_url_params);

		View view = inflater.inflate(R.layout.hero_mine_fragment, container, false);
		ptrlv = (PullToRefreshListView) view.findViewById(R.id.hero_mine_ptrlv);

		// The loading view is created and attached to the activity's root only once per fragment
		// instance and starts hidden, so a later onCreateView on the same fragment reuses it.
		if (loadingView == null) {
			loadingView = new LoadingView(getActivity(), null);
			loadingView.attachToRoot(getActivity());
			loadingView.setVisibility(View.GONE);
		}

		adapter = new HeroMineAndCollectAdapter(getActivity());
		ptrlv.setAdapter(adapter);
		ptrlv.setOnItemClickListener(this);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadHeroData(true);
			}
		});
		
		// 收藏和 关注 变化监听
		EventNotifyCenter.add(LolBoxHeroDetailActivity.class, heroCollectionChangeCallBack);
		EventNotifyCenter.add(LolBoxAddFocusActivity.class, heroCollectionChangeCallBack);
		

		loadHeroData(false);
		return view;
	}

	public void loadHeroData(boolean isRefresh) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not the position, serves as the list index; negative ids, ids past the end
		// and a list not yet set are all ignored.
		if (id < 0 || heroMineAndCollectedList == null || id >= heroMineAndCollectedList.size())
			return;
		// Entries of HeroExtendForFilterAndSort are assigned to Hero here. The detail activity
		// receives the whole object as well as its enName, chName and image as separate extras.
		Hero hero = heroMineAndCollectedList.get((int) id);
		if (hero != null) {
			Intent intent = new  Intent(getActivity(), LolBoxHeroDetailActivity.class);
			intent.putExtra("heroObj", hero);
			intent.putExtra("hero", hero.enName);
			intent.putExtra("heroEnName", hero.enName);
			intent.putExtra("heroChName", hero.chName);
			intent.putExtra("heroImagePath", hero.image);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 将英雄收藏表的英雄内容 放入新的有构造方法的英雄集合中
	 */
	public List<HeroExtendForFilterAndSort> mergeHeroNewListAndHero(List<HeroExtendForFilterAndSort> heroNewList, List<com.duowan.lolbox.entity.serializable.Hero> heroList) {
		// A null or empty heroList returns heroNewList untouched. If heroNewList is non-empty,
		// each non-null hero is wrapped and added only when contains() finds no equal entry; for
		// example, existing [A] plus collected [A, B] gives [A, B] and records only B's name. If
		// heroNewList is null or empty, a fresh list of all non-null heroes is built and returned,
		// and the caller's list object is left as it was.
		if (heroList != null && heroList.size() != 0) {
			if (heroNewList != null && heroNewList.size() != 0) {
				for (int i = 0; i < heroList.size(); i++) {
					com.duowan.lolbox.entity.serializable.Hero item = heroList.get(i);
					if(item != null){
						HeroExtendForFilterAndSort heroNew=new HeroExtendForFilterAndSort(item);
						if (!heroNewList.contains(heroNew)) {
							heroNewList.add(heroNew);
							heroesCollectedNameList.add(heroNew.enName);
						}
					}
				}
			} else {
				List<HeroExtendForFilterAndSort> heroesNew = new ArrayList<HeroExtendForFilterAndSort>();
				for (int i = 0; i < heroList.size(); i++) {
					com.duowan.lolbox.entity.serializable.Hero item = heroList.get(i);
					if(item != null){
						HeroExtendForFilterAndSort heroNew=new HeroExtendForFilterAndSort(item);
						heroesNew.add(heroNew);
						heroesCollectedNameList.add(heroNew.enName);
					}
				}
				heroNewList = heroesNew;
			}
		}
		return heroNewList;
	}

	@Override
	public void onDestroy() {
		// Unregisters the handler that onCreateView added for both activities; this happens in
		// onDestroy rather than when the view is torn down.
		EventNotifyCenter.remove(heroCollectionChangeCallBack);
		super.onDestroy();
	}
}
