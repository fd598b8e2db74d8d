/*
 * Screen that lists best hero combinations, fetched as JSON from the static host, and opens a
 * detail screen for the entry that is tapped. onCreate builds the list, the adapter and the
 * loading overlay, then calls loadData with cache type 4; a pull to refresh calls loadData with
 * cache type 1. The request's callback runs on the UI thread. It parses the response into one
 * string map per entry, swaps these into the entitys list the adapter was built on, and hides the
 * loading overlay. A tapped row's map is passed whole as the "data" extra.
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
import com.duowan.lolbox.hero.adapter.HeroBestGroupAdapter;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 英雄最佳组合列表界面
 */
public class HeroBestGroupActivity extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView ptrListView;
	private HeroBestGroupAdapter adapter;
	/**
	 * This list is refilled in place on every load, since the adapter was constructed with this
	 * very list.
	 */
	private ArrayList<HashMap<String, String>> entitys = new ArrayList<HashMap<String, String>>();
	private LoadingView loadingView;
	private TitleView titleTv;
	private String staticHost;
	private File cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cache = LolBoxApplication.getInstance().getDataCache();
		staticHost = LolBoxApplication.getInstance().getStaticHost();
		setContentView(R.layout.hero_best_group_list);
		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle(R.string.label_best_group);
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		// The loading view is created once and attached to the activity root, starting hidden
		// until the first load shows it.
		if (loadingView == null) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		ptrListView = (PullToRefreshListView) findViewById(R.id.best_group_ptr);
		ptrListView.setOnRefreshListener(this);
		ptrListView.setOnItemClickListener(this);
		TextView emptyView = (TextView) findViewById(R.id.best_group_empty);
		ptrListView.setEmptyView(emptyView);
		adapter = new HeroBestGroupAdapter(this, entitys);
		ptrListView.setAdapter(adapter);

		// It is shown just before the first request; handleData hides it once parsing succeeds.
		loadingView.setVisibility(View.VISIBLE);
		loadData(4);
	}

	@Override
	public void onClick(View v) {
		if (v == titleTv.getLeftView()) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The row object is read through the parent rather than by indexing entitys, so the
			// position is resolved by the list's own adapter.
			HashMap<String, String> entity = (HashMap<String, String>) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, HeroBestGroupDetailActivity.class);
			// HashMap is Serializable, so the whole entry travels as one extra and is read back
			// with getSerializableExtra on the detail screen.
			intent.putExtra("data", entity);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh uses the same request path, with cache type 1 instead of the 4 used on first
		// load.
		loadData(1);
	}

	private void loadData(int cacheType) {
		String url = staticHost + "/apiHeroBestGroup.php";
		StringRequest request = new StringRequest(url);
		request.setCacheType(cacheType);
		request.setCachePath(cache);
		// Callbacks arrive on the UI thread, so handleData can touch views and the adapter
		// directly.
		request.setIsCallBackInUiThread(true);
		request.setRequestCallBack(new IRequstListenser() {

			@Override
			public boolean isRecycle() {
				return false;
			}

			@Override
			public void notNetConnection(Request request) {
			}

			@Override
			public void handleData(Request request, Object obj, boolean isCache) {
				try {
					if (ptrListView != null) {
						// The pull-to-refresh spinner is ended before parsing, so it stops even
						// when the response is malformed.
						ptrListView.onRefreshComplete();
					}
					// Parsed entries go into a separate list first, so a failure partway through
					// leaves the entries on screen untouched.
					ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
					// The body must be a JSON array of objects, each holding all twelve keys:
					// title, des, hero1 to hero5 and des1 to des5. getString throws on any missing
					// key, and the catch then shows the failure toast.
					JSONArray mainArr = new JSONArray(obj.toString());
					int len = mainArr.length();
					for (int i = 0; i < len; i++) {
						HashMap<String, String> item = new HashMap<String, String>();
						JSONObject jsonItem = mainArr.getJSONObject(i);
						item.put("title", jsonItem.getString("title"));
						item.put("des", jsonItem.getString("des"));
						item.put("hero1", jsonItem.getString("hero1"));
						item.put("hero2", jsonItem.getString("hero2"));
						item.put("hero3", jsonItem.getString("hero3"));
						item.put("hero4", jsonItem.getString("hero4"));
						item.put("hero5", jsonItem.getString("hero5"));
						item.put("des1", jsonItem.getString("des1"));
						item.put("des2", jsonItem.getString("des2"));
						item.put("des3", jsonItem.getString("des3"));
						item.put("des4", jsonItem.getString("des4"));
						item.put("des5", jsonItem.getString("des5"));
						items.add(item);
					}
					// Entries are replaced rather than appended, so repeated callbacks do not
					// duplicate them.
					entitys.clear();
					entitys.addAll(items);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					loadingView.setVisibility(View.GONE);
				} catch (Exception e) {
					DuoWanToast.makeDuoWanErrorToast(HeroBestGroupActivity.this, "数据加载失败").show();
					e.printStackTrace();
				}
			}

			@Override
			public void finish(Request request) {
				// finish also ends the refresh spinner, whether or not data was handled.
				if (ptrListView != null) {
					ptrListView.onRefreshComplete();
				}
			}

			@Override
			public void error(Request request) {
			}
		});
		request.postItSelf();
	}

}
