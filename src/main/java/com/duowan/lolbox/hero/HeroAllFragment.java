/*
 * Shows every hero in a pull-to-refresh grid, fetched through ApiRequest from the app's API host
 * and cached in the app data cache directory, with results sent to a HeroListCallback holding this
 * fragment. heroList is the full list behind the first adapter. filterHeroes (by tag) and the
 * search button build filtered copies and swap in a new adapter. The tag "all" or empty search
 * text puts back an adapter over heroList. A footer with a reload button serves as the grid's
 * empty view.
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
import android.widget.EditText;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxHeroDetailActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.adapter.HeroListAdapter;
import com.duowan.lolbox.entity.serializable.Hero;
import com.duowan.lolbox.net.ApiRequest;
import com.duowan.lolbox.view.SearchBoxHelper;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HeroAllFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	PullToRefreshGridView gridView;
	HeroListAdapter adapter;
	LolBoxApplication app;
	private File cacheDir;
	private ArrayList heroes = new ArrayList();
	private View footerView;
	private SearchBoxHelper searchHelper;
	List heroList = new ArrayList();
	private EditText searchEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.hero_all_layout, container, false);
		gridView = (PullToRefreshGridView) rootView.findViewById(R.id.herosGrid);
		// With a non-null root, inflate attaches the footer layout to the grid's parent and
		// returns that parent, so the lookups below search the parent.
		View v = inflater.inflate(R.layout.pull_to_refresh_footer_simple, (ViewGroup) gridView.getParent());
		v.findViewById(R.id.loadingView);
		Button button = (Button) v.findViewById(R.id.loadingButton);
		button.setOnClickListener(this);
		footerView = v.findViewById(R.id.loadingLayout);
		// The footer starts hidden; once it is set as the empty view, the grid controls when it
		// shows.
		footerView.setVisibility(View.GONE);
		app = (LolBoxApplication) getActivity().getApplication();
		cacheDir = app.getDataCache();
		adapter = new HeroListAdapter(heroList, getActivity(), cacheDir);
		gridView.setAdapter(adapter);
		gridView.setEmptyView(footerView);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(new HeroAllGridListener(this));
		loadHeroes(3);
		this.setHasOptionsMenu(true);

		Button searchButton = (Button) rootView.findViewById(R.id.hero_all_search_btn);
		searchButton.setOnClickListener(this);
		searchEdit = (EditText) rootView.findViewById(R.id.hero_all_search_txtAccount);
		searchHelper = new SearchBoxHelper(getActivity());
		searchHelper.bind(searchEdit, searchButton);
		return rootView;
	}

	final public void loadHeroes(int cacheType) {
		String url = app.getApiHost() + "/phone/apiHeroes.php?type=all";
		final ApiRequest apiRequest = new ApiRequest(url);
		apiRequest.setCacheMode(cacheType);
		apiRequest.setCacheDir(cacheDir);
		// The cache mode and directory are set before prepare(), and caching is enabled after it,
		// before the callback is attached and the request runs.
		apiRequest.prepare();
		apiRequest.setCacheEnabled(true);
		apiRequest.setCallback(new HeroListCallback(this), true);
		apiRequest.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The item comes from the grid's current adapter, so a tap in a filtered grid resolves to
		// the filtered hero, not to heroList.
		Hero hero = (Hero) adapterView.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), LolBoxHeroDetailActivity.class);
		// The whole hero and its separate fields are both sent; "hero" and "heroEnName" both carry
		// enName.
		intent.putExtra("heroObj", hero);
		intent.putExtra("hero", hero.enName);
		intent.putExtra("heroEnName", hero.enName);
		intent.putExtra("heroChName", hero.chName);
		intent.putExtra("heroImagePath", hero.image);
		startActivity(intent);
	}

	final public void filterHeroes(String tag) {
		// Returns when the fragment is detached, because the adapters below need an activity.
		if (getActivity() == null) {
			return;
		}
		ArrayList herosTmp = new ArrayList();
		if ("all".equals(tag)) {
			HeroListAdapter adapter = new HeroListAdapter(heroList, getActivity(), cacheDir);
			gridView.setAdapter(adapter);
			gridView.setEmptyView(footerView);
		} else {
			if (heroList.size() > 0) {
				for (int i = 0; i < heroList.size(); i++) {
					Hero herotmp = (Hero) heroList.get(i);
					// Matches the tag as a substring of the lowercased tags, without lowercasing
					// the tag itself, so callers must pass lowercase; for example "mage" matches
					// tags "Mage,Support". The contains check drops duplicate entries.
					if (herotmp.tags.toLowerCase().indexOf(tag) >= 0 && !herosTmp.contains(herotmp)) {
						herosTmp.add(herotmp);
					}
				}
			}
			HeroListAdapter adapter = new HeroListAdapter(herosTmp, getActivity(), cacheDir);
			gridView.setAdapter(adapter);
			gridView.setEmptyView(footerView);
		}
	}

	@Override
	public void onClick(View v) {
		if (getActivity() == null) {
			return;
		}

		if (v.getId() == R.id.hero_all_search_btn) {
			searchHelper.hideKeyboard();

			// filter by name or title
			ArrayList herosTmp = new ArrayList();
			String name = searchEdit.getText().toString();
			// enName is matched case-insensitively, but chName and title are matched exactly as
			// typed. If heroList is empty, a non-empty search leaves the grid unchanged.
			if (heroList.size() > 0 && name != null && !"".equals(name)) {
				for (int i = 0; i < heroList.size(); i++) {
					Hero herotmp = (Hero) heroList.get(i);
					if ((herotmp.enName.toLowerCase().indexOf(name.toLowerCase()) >= 0
							|| herotmp.chName.indexOf(name) >= 0 || herotmp.title.indexOf(name) >= 0)
							&& !herosTmp.contains(herotmp)) {
						herosTmp.add(herotmp);
					}
				}

				HeroListAdapter adapter = new HeroListAdapter(herosTmp, getActivity(), cacheDir);
				gridView.setAdapter(adapter);
				gridView.setEmptyView(footerView);
			}

			// Empty search text puts back the full heroList.
			if (name == null || "".equals(name)) {
				HeroListAdapter adapter = new HeroListAdapter(heroList, getActivity(), cacheDir);
				gridView.setAdapter(adapter);
				gridView.setEmptyView(footerView);
			}
		}
		// The footer's reload button refetches with the same cache mode used on first load.
		if (v.getId() == R.id.loadingButton)
			loadHeroes(3);
	}
}
