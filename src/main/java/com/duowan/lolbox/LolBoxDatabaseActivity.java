/*
 * Shows a pull-to-refresh list of database tool entries and opens the matching screen when one is
 * tapped. onCreate seeds the list with five built-in native entries and binds them through the
 * adapter. It then asks the static host for the menu; each non-null response replaces the shared
 * data list, which both the adapter and the item-click handler read. Native entries open the
 * activity that the static tag table maps them to, and web entries open their URL. A "title"
 * intent extra can override the heading, and the title bar's left view closes the screen.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.duowan.lolbox.adapter.ToolMainListAdapter;
import com.duowan.lolbox.entity.JsonItem;
import com.duowan.lolbox.giftsimulator.LolBoxGiftFragmentActivity;
import com.duowan.lolbox.hero.HeroBestGroupActivity;
import com.duowan.lolbox.hero.HeroMainActivityNew;
import com.duowan.lolbox.hero.LolboxHeroOddsActivity;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CheckDataUpdateUtils;
import com.duowan.lolbox.video.fragment.LolBoxVideoMainFragmentActivity;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LolBoxDatabaseActivity extends Activity implements OnClickListener {

	/**
	 * Maps a menu tag to the activity it opens. Both the click handler and the response filter
	 * consult it, so a native entry whose tag is missing here is dropped from server results and
	 * ignored on click.
	 */
	public static HashMap<String, Class> subModules = new HashMap<String, Class>();
	static {
		subModules.put("hero", HeroMainActivityNew.class);
		subModules.put("item", LolBoxZBCategoryActivity.class);
		subModules.put("shake", LolBoxShakeActivity.class);
		subModules.put("game", LolBoxDuoWanWebViewActivity.class);
		subModules.put("gift", LolBoxGiftFragmentActivity.class);
		subModules.put("runnes", LolBoxRunesActivity.class);
		subModules.put("database", LolBoxDatabaseActivity.class);
		subModules.put("best_group", HeroBestGroupActivity.class);
		subModules.put("suggestion", LolBoxOtherActivity.class);
		subModules.put("sum_ability", LolBoxSumAblActivity.class);
		subModules.put("video", LolBoxVideoMainFragmentActivity.class);
		subModules.put("setting", LolBoxSettingActivity.class);
		subModules.put("hero_odds_week", LolboxHeroOddsActivity.class);
	}

	private PullToRefreshListView toolMainLv;
	private List<JsonItem> data = new ArrayList<JsonItem>();
	private ToolMainListAdapter tooMainListAdapter;
	private Display display;
	private File cache;
	private LolBoxApplication lolboxApplication;
	private LoadingView loadingView;
	private TitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lolboxApplication = LolBoxApplication.getInstance();
		setContentView(R.layout.tool_main);
		String title = getString(R.string.label_database);
		if (getIntent() != null
				&& getIntent().getStringExtra("title") != null) {
			title = getIntent().getStringExtra("title");
		}
		titleView = (TitleView) findViewById(R.id.title_tv);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleView.setTitle(title);
		
		WindowManager m = getWindow().getWindowManager();
		display = m.getDefaultDisplay();
		cache = lolboxApplication.getDataCache();
		// The defaults must be in data before the adapter is built, so the list has content while
		// the request runs or if it fails.
		initDefaultData();
		toolMainLv = (PullToRefreshListView) findViewById(R.id.tool_main_ptr_lv);

		tooMainListAdapter = new ToolMainListAdapter(this, data, cache);

		toolMainLv.setAdapter(tooMainListAdapter);

		// The loading view is created and attached once, then shown until one of the request
		// callbacks hides it.
		if (loadingView == null) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}

		loadingView.setVisibility(View.VISIBLE);
		// The first load uses cache type 3, while a pull-to-refresh uses cache type 1.
		loadingData(3);

		toolMainLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The entry is looked up by the row id (arg3), not by the position (arg2).
				JsonItem selectItem = data.get((int) arg3);
				if ("web".equals(selectItem.getType())) {
					String url = selectItem.getUrl();
					// A web entry with a null or empty URL does nothing.
					if (url != null && !"".equals(url)) {
						ActivityNavigationUtil.toDestinationByUrl(
								LolBoxDatabaseActivity.this, url);
					}
				} else {
					String tag = selectItem.getTag();
					// Clicks on tags not in the table are ignored, and only known tags send the
					// "tool_itemclick_" + tag analytics event.
					if (subModules.containsKey(tag)) {
						MobclickAgent.onEvent(LolBoxDatabaseActivity.this,
								"tool_itemclick_" + tag);
						Class clazz = subModules.get(tag);
						Intent intent = new Intent(LolBoxDatabaseActivity.this,
								clazz);
						if ("forum".equals(tag)) {
							intent.putExtra("fid", "1345");
							MobclickAgent.onEvent(LolBoxDatabaseActivity.this,
									"forumOpen");
						} else if ("game".equals(tag)) {
							// The page URL comes from resources with the app version appended. For
							// example, version 42 gives "...&v=42".
							intent.putExtra("page", getResources().getString(R.string.url_new_game)+"&v="+lolboxApplication.getVersion());
							intent.putExtra("cacheMode", "default");
						}
						startActivity(intent);
					}
				}
			}

		});

		toolMainLv.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadingData(1);
			}

		});
		PreferenceService ps = new PreferenceService(this);
		// Runs the data-version check against the installed version after the screen is set up.
		CheckDataUpdateUtils.checkNeedUpdatVersion(this , 
				ps.getDataVersion(), 
				LolBoxApplication.getInstance().getVersion(), 
				LolBoxApplication.getInstance().getVersionName(),
				ps,false);
	}

	/**
	 * The request URL carries the screen width and height plus the version code and name.
	 * Callbacks are delivered on the UI thread, which is why they touch views directly.
	 */
	public void loadingData(int cacheType) {
		int localVersion = lolboxApplication.getVersion();
		String versionName = lolboxApplication.getVersionName();
		String url = lolboxApplication.getStaticHost()
				+ "/apiToolMenu.php?category=database&w=" + display.getWidth()
				+ "&h=" + display.getHeight() + "&version=" + localVersion
				+ "&versionName=" + versionName;

		StringRequest request = new StringRequest(url);
		request.setCacheType(cacheType);
		request.setCachePath(cache);
		request.setIsCallBackInUiThread(true);
		request.setRequestCallBack(new IRequstListenser() {

			@Override
			public boolean isRecycle() {
				return false;
			}

			@Override
			public void notNetConnection(Request request) {
				// Without a connection, the spinner and refresh indicator stop and the current
				// list stays as it is.
				loadingView.setVisibility(View.GONE);
				toolMainLv.onRefreshComplete();
			}

			@Override
			public void handleData(Request request, Object obj,
					boolean fromCache) {
				toolMainLv.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
				// A null result leaves the list untouched. A non-null result always clears it, so
				// if parsing yields null the list ends up empty.
				if (obj != null) {
					List<JsonItem> items = JsonItem
							.generateItemsFromJSONString(obj.toString());
					data.clear();
					if (items != null) {
						for (JsonItem item : items) {
							if (item != null) {
								// Filtering example: a "game_live" entry is skipped below API 14,
								// a native "shake" entry is kept, a native entry with an unmapped
								// tag is dropped, every web entry is kept, and any other type is
								// dropped.
								if ("game_live".equals(item.getTag())
										&& Build.VERSION.SDK_INT < 14) {
									continue;
								}
								if ("native".equals(item.getType())) {
									if (subModules.containsKey(item.getTag())) {
										data.add(item);
									}
								} else if ("web".equals(item.getType())) {
									data.add(item);
								}
							}
						}
					}
					tooMainListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void finish(Request request) {
				toolMainLv.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void error(Request request) {
				toolMainLv.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
			}
		}, true);
		request.postItSelf();
	}

	/**
	 * Clears first, so calling it again does not duplicate entries. All five entries are native,
	 * and each tag is present in subModules.
	 */
	public void initDefaultData() {
		data.clear();
		JsonItem item1 = new JsonItem("装备", "native", "item","http://static.example/ticon/icon_item_h.png",null);
		data.add(item1);
		JsonItem item2 = new JsonItem("天赋", "native", "gift", "http://static.example/ticon/icon_gift_h.png",null);
		data.add(item2);
		JsonItem item3 = new JsonItem("符文", "native", "runnes","http://static.example/ticon/icon_runnes_h.png",null);
		data.add(item3);
		JsonItem item4 = new JsonItem("召唤师技能", "native", "sum_ability","http://static.example/ticon/icon_sum_ability_h.png",null);
		data.add(item4);
		JsonItem item5 = new JsonItem("英雄胜率榜", "native", "hero_odds_week","http://static.example/ticon/icon_hero_odds_week_s_h.png",null);
		data.add(item5);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left view is handled; it closes the activity.
		if (v == titleView.getLeftView()) {
			finish();
		}
	}
}
