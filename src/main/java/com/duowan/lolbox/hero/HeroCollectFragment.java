/*
 * Shows the user's favourite heroes, read from a FavoriteStore file in the app data cache, in a
 * grid. reloadFavorites copies every stored hero into heroList, which the adapter holds, and ends
 * any pull-to-refresh in progress. It runs when the view is created, on a reload click, and when
 * EventBus delivers event 1 for LolBoxHeroDetailActivity. The receiver is registered in
 * onCreateView and unregistered in onDestroyView, so events reach only a live view.
 */
package com.duowan.lolbox.hero;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxHeroDetailActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.adapter.HeroListAdapter;
import com.duowan.lolbox.entity.serializable.Hero;
import com.duowan.lolbox.utils.FavoriteStore;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.EventHandler;
import com.duowan.mobile.service.EventReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HeroCollectFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = HeroCollectFragment.class.getSimpleName();
	private ArrayList heroes = new ArrayList();
	private View footerView;
	private HeroListAdapter adapter;
	private LolBoxApplication app;
	private File cacheDir;
	
	FavoriteStore favorites;
	private List heroList = new ArrayList();
	private PullToRefreshGridView gridView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.hero_collect_layout, container, false);
		gridView = (PullToRefreshGridView) rootView.findViewById(R.id.collectHerosGrid);
		View v = inflater.inflate(R.layout.pull_to_refresh_footer_simple, (ViewGroup) gridView.getParent());
		v.findViewById(R.id.loadingView);
		Button button = (Button) v.findViewById(R.id.loadingButton);
		button.setOnClickListener(this);
		footerView = v.findViewById(R.id.loadingLayout);
		footerView.setVisibility(View.GONE);
		app = LolBoxApplication.getInstance();
		cacheDir = app.getDataCache();
		// The favourites file is kept in the app data cache directory, which the adapter is also
		// given.
		favorites = new FavoriteStore(cacheDir, "myfaverate.data", 100, Hero.class);
		adapter = new HeroListAdapter(heroList, getActivity(), cacheDir);
		gridView.setAdapter(adapter);
		gridView.setEmptyView(footerView);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(new HeroCollectGridListener(this));
		EventBus.register(LolBoxHeroDetailActivity.class, eventListener);
		reloadFavorites();
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		EventBus.unregister(eventListener);
		super.onDestroyView();
	}
	
	final public void reloadFavorites() {
		// If the store or its data is null, heroList keeps its old content, but the refresh is
		// still completed so the spinner stops.
		if (favorites != null && favorites.getStoredData() != null) {
			// heroList is cleared and refilled in place because the adapter holds this same list
			// object; notifyDataSetChanged then redraws it.
			heroList.clear();
			List tmpList = favorites.getAll();
			heroList.addAll(tmpList);
			adapter.notifyDataSetChanged();
		}
		// gridView is null until onCreateView has run.
		if (null != gridView) {
			gridView.onRefreshComplete();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Sends the same extras as the all-heroes grid, taken from the tapped adapter item.
		Hero hero = (Hero) adapterView.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), LolBoxHeroDetailActivity.class);
		intent.putExtra("heroObj", hero);
		intent.putExtra("hero", hero.enName);
		intent.putExtra("heroEnName", hero.enName);
		intent.putExtra("heroChName", hero.chName);
		intent.putExtra("heroImagePath", hero.image);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Either reload view reloads from the store.
		if (v.getId() == R.id.loadingButton || v.getId() == R.id.collectReloadView) {
			reloadFavorites();
		}
	}
	
	/**
	 * The receiver is created with the fragment, so it exists before onCreateView registers it.
	 */
	private EventReceiver eventListener = new EventReceiver() {

		@EventHandler(event = 1)
		public void collectionChange() {
			reloadFavorites();
		}

	};
}
