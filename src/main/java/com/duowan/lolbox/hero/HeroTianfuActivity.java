/*
 * Shows the suggested talent and rune sets for one hero, named by the heroEnName extra, and
 * finishes at once if that extra is missing or empty. loadData builds a static-host request for
 * the hero and parses the JSON array reply into string maps held in entitys. It then refreshes the
 * list adapter, which shares that same list. The first load shows the loading view and uses cache
 * type 4, while pull to refresh uses cache type 1. Tapping a set opens HeroTianfuDetailActivity
 * with that set's two pictures and descriptions.
 */
package com.duowan.lolbox.hero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.hero.adapter.HeroTianfuAdapter;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeroTianfuActivity extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	private TitleView titleTv;
	private PullToRefreshListView ptrListView;
	private LoadingView loadingView;
	private HeroTianfuAdapter adapter;
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private ArrayList<HashMap<String, String>> entitys = new ArrayList<HashMap<String, String>>();
	private String heroEnName;
	private File cache;
	private String staticHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cache = LolBoxApplication.getInstance().getDataCache();
		staticHost = LolBoxApplication.getInstance().getStaticHost();
		heroEnName = getIntent().getStringExtra("heroEnName");
		// Checked before setContentView, so an activity started without a hero name finishes
		// without building any layout.
		if (heroEnName == null || "".equals(heroEnName)) {
			finish();
			return;
		}
		setContentView(R.layout.hero_best_group_list);
		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle(R.string.label_tianfu);
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, HeroTianfuActivity.this);
		if(loadingView == null){
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		ptrListView = (PullToRefreshListView) findViewById(R.id.best_group_ptr);
		ptrListView.setOnRefreshListener(this);
		ptrListView.setOnItemClickListener(this);
		TextView emptyView = (TextView) findViewById(R.id.best_group_empty);
		emptyView.setText(R.string.lolbox_tianfu_empty);
		ptrListView.setEmptyView(emptyView);
		adapter = new HeroTianfuAdapter(HeroTianfuActivity.this, entitys);
		ptrListView.setAdapter(adapter);
		loadingView.setVisibility(View.VISIBLE);
		MobclickAgent.onEvent(this, "suggested_gift_runes_open");
		loadData(4);
	}

	@Override
	public void onClick(View v) {
		if (v == titleTv.getLeftView()) {
			finish();
		}
	}

	private void loadData(int cacheType) {
		// Same guard as in onCreate; without a hero name the adapter is only told to redraw and no
		// request is sent.
		if (heroEnName == null || "".equals(heroEnName)) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			return;
		}
		String url = staticHost + "/apiHeroSuggestedGiftAndRun.php?"
				+ "hero=" + heroEnName;
		StringRequest tianfuRequest = new StringRequest(url);
		tianfuRequest.setCacheType(cacheType);
		tianfuRequest.setCachePath(cache);
		// Callbacks are requested on the UI thread, which the listener relies on when it touches
		// the list, the loading view and toasts.
		tianfuRequest.setIsCallBackInUiThread(true);
		tianfuRequest.setRequestCallBack(new IRequstListenser() {
			@Override
			public void notNetConnection(Request request) {
				loadingView.setVisibility(View.GONE);
				DuoWanToast.makeDuoWanErrorToast(HeroTianfuActivity.this, "数据加载失败").show();
			}

			@Override
			public void handleData(Request request, Object respObj, boolean isCache) {
				try {
					if(ptrListView != null){
						ptrListView.onRefreshComplete();
					}
					// Rows are parsed into a temporary list and copied into entitys only after the
					// whole array succeeds. If any element lacks one of the seven keys, getString
					// throws and the catch shows an error toast. The rows already on screen then
					// stay as they were.
					ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
					JSONArray mainArr = new JSONArray(respObj.toString());
					int len = mainArr.length();
					for (int i = 0; i < len; i++) {
						HashMap<String, String> item = new HashMap<String, String>();
						JSONObject jsonItem = mainArr.getJSONObject(i);
						item.put("title",jsonItem.getString("title"));
						item.put("des",jsonItem.getString("des"));
						item.put("fuPic",jsonItem.getString("fuPic"));
						item.put("fuDes",jsonItem.getString("fuDes"));
						item.put("tianPic",jsonItem.getString("tianPic"));
						item.put("tianDes",jsonItem.getString("tianDes"));
						item.put("name",jsonItem.getString("name"));
						items.add(item);
					}
					entitys.clear();
					entitys.addAll(items);
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					loadingView.setVisibility(View.GONE);
				} catch (Exception e) {
					DuoWanToast.makeDuoWanErrorToast(HeroTianfuActivity.this, "数据加载失败").show();
					e.printStackTrace();
				}

			}

			@Override
			public void finish(Request request) {
				if(ptrListView != null){
					ptrListView.onRefreshComplete();
				}
			}

			@Override
			public void error(Request request) {
				loadingView.setVisibility(View.GONE);
				DuoWanToast.makeDuoWanErrorToast(HeroTianfuActivity.this, "数据加载失败").show();
			}

			@Override
			public boolean isRecycle() {
				return false;
			}
		});
		tianfuRequest.postItSelf();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			// getItemAtPosition goes through the list's own adapter, so pull-to-refresh header
			// rows are accounted for. A row without a map makes the cast or the lookup fail, and
			// the exception is swallowed.
			Object tmp = parent.getItemAtPosition(position);
			@SuppressWarnings("unchecked")
			HashMap<String,String> item = (HashMap<String,String>)tmp;
			// Pictures and descriptions are added in the same order, talent then rune, so index i
			// of pics matches index i of dess, which the detail screen requires.
			ArrayList<String> pics = new ArrayList<String>();
			pics.add(item.get("tianPic"));
			pics.add(item.get("fuPic"));
			ArrayList<String> dess = new ArrayList<String>();
			dess.add(item.get("tianDes"));
			dess.add(item.get("fuDes"));
			Intent intent = new Intent(HeroTianfuActivity.this,HeroTianfuDetailActivity.class);
			intent.putStringArrayListExtra("pics", pics);
			intent.putStringArrayListExtra("dess", dess);
			startActivity(intent);
		}catch(Exception e){}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Unlike the first load, a pull does not show the loading view; it only requests with
		// cache type 1.
		loadData(1);
	}
}
