/*
 * Shows the list of free heroes in a pull-to-refresh grid. onCreateView builds the grid, its
 * adapter and an empty view made in code. It then calls getHeroFreeData, which fetches the "free"
 * hero list through the injected API bean and pushes a non-empty result into the adapter. The
 * first load and every pull both use that same fetch, and tapping a cell opens that hero's page in
 * the web view activity.
 */
package com.duowan.lolbox.hero;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.fanhe.apiservice.DwApiService1;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.discover.provider.Champion;
import com.duowan.evterex.discover.provider.HeroListResponse;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.hero.adapter.HeroFreeAdapter;
import com.duowan.lolbox.view.DuoWanToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment
public class HeroFreeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private PullToRefreshGridView ptrgv;
	private TextView emptyView;
	private HeroFreeAdapter adapter;
	
	@Bean
	DwApiService1 apiService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hero_free_grid, container, false);
		ptrgv = (PullToRefreshGridView)view.findViewById(R.id.hero_free_gv);

		// The empty view is built in code with AbsListView layout params that fill the grid, and
		// shows grey 14sp text centered horizontally; the grid shows it while the adapter has no
		// items.
		emptyView = new TextView(getActivity());
		emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		emptyView.setTextColor(Color.rgb(153,153,153));
		emptyView.setText(R.string.hero_free_empty);
		
		adapter = new HeroFreeAdapter(getActivity());
		ptrgv.setEmptyView(emptyView);
		ptrgv.setAdapter(adapter);
		ptrgv.setOnItemClickListener(this);
		ptrgv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				getHeroFreeData();
			}
		});
		getHeroFreeData();
		return view;
	}
	private void getHeroFreeData() {
		// The request runs on the io scheduler and its results arrive on the main thread, so the
		// callbacks may touch the grid, adapter and toast directly; the subscription is handed to
		// the base class through addSubscription.
		Subscription s = apiService.getApi().getHeroList("free")
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<HeroListResponse>() {
				@Override
				public void onCompleted() {
					ptrgv.onRefreshComplete();
				}
				@Override
				public void onError(Throwable e) {
					ptrgv.onRefreshComplete();
					DuoWanToast.makeDuoWanErrorToast(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onNext(HeroListResponse heroListResponse) {
					// A null or empty champion_list leaves the adapter's current data in place, so
					// an empty reply does not wipe heroes already shown.
					if(heroListResponse.champion_list!=null && heroListResponse.champion_list.size()>0){
						adapter.setData(heroListResponse.champion_list);
						adapter.notifyDataSetChanged();
					}
				}
			});
		addSubscription(s);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The item is read through the clicked AdapterView's own adapter and cast to Champion; its
		// id goes into the hero-index page URL, its display_name becomes the web view title, and
		// screen sharing is turned off.
		Champion hero = (Champion)parent.getAdapter().getItem(position);
		
		String url = LolBoxApplication.HOST_WEBPD + "/m/?page=hero-index&hero_id="+hero.id;
		Intent intent = new Intent(view.getContext(),LolBoxDuoWanWebViewActivity.class);
		intent.putExtra("page", url);
		intent.putExtra("title", hero.display_name);
		intent.putExtra("shareScreen", false);
		view.getContext().startActivity(intent);
	}
}
