/*
 * Searches for items by keyword and shows the results as an expandable pull-to-refresh list,
 * grouped into modules, with a search box as the list header. loadData builds a SearchRequest from
 * the keyword and yyUid and runs it over the network only, passing a SearchResultCallback that
 * carries the request type. handleSearchResult then updates groupItems and childItems in place and
 * refreshes the adapter. keyword is only set by the search button, so pull actions only show a
 * toast until a search has been made.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;
import MDW.BarModuleItem;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BarExpandableAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.SearchRequest;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SearchInputHelper;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;

public class BoxBarExpandableListViewActivity extends BoxBaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, BarListPullListener, PullToRefreshBase.d<ExpandableListView> {

	private TitleView titleView;

	PullToRefreshExpandableListView pullList;

	BarExpandableAdapter adapter;

	/**
	 * Kept parallel to groupItems: entry i holds the children of group i. Both lists are handed to
	 * the adapter and mutated in place.
	 */
	ArrayList<ArrayList<Object>> childItems = new ArrayList<ArrayList<Object>>();

	ArrayList<BoxBarModuleItem> groupItems = new ArrayList<BoxBarModuleItem>();

	TextView emptyView;

	private EditText searchEdit;

	private Button searchButton;

	private String keyword;

	LoadingView loadingView;
	private View searchHeader;
	private SearchInputHelper searchInputHelper;

	private final long invalidId = -1;
	/**
	 * Stays 0 when the intent has no EXTRA_YYUID.
	 */
	private long yyUid = 0;
	private String from = "";

	/**
	 * Handles the search response: type 1 (search) and 2 (pull down) replace the list, other types append.
	 */
	static void handleSearchResult(BoxBarExpandableListViewActivity activity, ResponseCode code, DataFrom dataFrom, SearchRequest request, int type) {
		// On any non-success code the current items stay as they were; only a toast is shown.
		if (code == ResponseCode.SUCCESS) {
			if (request.hasData(dataFrom) && request.getResponse(dataFrom) != null) {
				ArrayList<BarModuleItem> vItems = request.getResponse(dataFrom).vItems;
				if (vItems != null) {
					if (type == 1 || type == 2) {
						activity.groupItems.clear();
						activity.childItems.clear();
					}
					ArrayList<BoxBarModuleItem> list = BarModuleConverter.convert(vItems);
					// Children and groups are appended in the same order, so the indices in
					// childItems keep matching groupItems.
					for (BoxBarModuleItem item : list) {
						ArrayList children = item.children;
						activity.childItems.add(children);
					}
					activity.groupItems.addAll(list);
				}
				// Runs even when vItems is null, in which case the lists are unchanged.
				activity.adapter.notifyDataSetChanged();
				// Every group is expanded after each update; together with onGroupClick consuming
				// group clicks, children stay visible.
				for (int i = 0; i < activity.groupItems.size(); i++) {
					activity.pullList.j().expandGroup(i);
				}
			}
		} else if (code == ResponseCode.NETWORK_ERROR) {
			ToastUtil.makeText("网络异常！", Toast.LENGTH_SHORT).show();
		} else {
			ToastUtil.makeText("获取数据失败！", Toast.LENGTH_SHORT).show();
		}
		// The empty view reflects the final list size after every outcome, errors included.
		if (activity.groupItems.size() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_bar_expandable_list_activity);

		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_default, this);

		pullList = (PullToRefreshExpandableListView) findViewById(R.id.ptr_expandable_lv);
		emptyView = (TextView) findViewById(R.id.boxbar_nodata_tv);

		ExpandableListView lv = pullList.j();

		searchHeader = LayoutInflater.from(this).inflate(R.layout.search_view_layout, null);
		searchEdit = (EditText) searchHeader.findViewById(R.id.search_et);
		searchButton = (Button) searchHeader.findViewById(R.id.search_btn);
		lv.addHeaderView(searchHeader);

		loadingView = new LoadingView(this, null);
		loadingView.attachToRoot(this);
		loadingView.setMessage("正在加载数据");
		loadingView.setVisibility(View.GONE);

		searchInputHelper = new SearchInputHelper(this);
		searchInputHelper.bindEditText(searchEdit);

		yyUid = getIntent().getLongExtra("EXTRA_YYUID", 0L);
		from = getIntent().getStringExtra("EXTRA_FROM");
		// from may be null, so the isEmpty check must come before equalsIgnoreCase. Opening from
		// search allows only pull-from-start; otherwise both directions are enabled.
		if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("search")) {
			pullList.a(PullToRefreshBase.Mode.PULL_FROM_START);
			titleView.setTitle("搜索");
		} else {
			pullList.a(PullToRefreshBase.Mode.BOTH);
			titleView.setTitle("盒吧");
		}

		adapter = new BarExpandableAdapter(this, groupItems, childItems);
		adapter.setListener(this);
		pullList.j().setGroupIndicator(null);
		pullList.j().setAdapter(adapter);
		pullList.j().setDividerHeight(0);

		// groupItems is always empty at this point, so the empty view starts out visible.
		if (groupItems.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		pullList.a(this);
		pullList.j().setOnGroupClickListener(this);
		pullList.j().setOnChildClickListener(this);
		searchButton.setOnClickListener(this);
	}

	private void loadData(final int type, String keyword) {
		// Only a button search (type 1) shows the loading view here; hiding it is left to
		// showLoading(2).
		if (type == 1) {
			loadingView.setVisibility(View.VISIBLE);
		}
		SearchRequest request = new SearchRequest(keyword, yyUid);
		SearchResultCallback callback = new SearchResultCallback(this, request, type);
		NetworkTaskRunner.execute(callback, CachePolicy.ONLY_NET, request);
	}

	@Override
	public void onClick(View view) {
		if (view == titleView.getLeftView()) {
			finish();
		} else if (view == searchButton) {
			if (searchInputHelper != null) {
				searchInputHelper.hideSoftInput();
			}
			// A null text and an empty keyword both end in the same toast, and no request is sent.
			if (searchEdit.getText() != null) {
				keyword = searchEdit.getText().toString();
				if (!TextUtils.isEmpty(keyword)) {
					loadData(1, keyword);
				} else {
					Toast.makeText(this, "关键字不能为空", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "关键字不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onDestroy() {
		// Hides the soft keyboard before the activity is torn down.
		if (searchInputHelper != null) {
			searchInputHelper.hideSoftInput();
		}
		super.onDestroy();
	}

	@Override
	public final void a_() {
		// Repeats the last searched keyword as type 2, which replaces the list.
		if (keyword != null) {
			loadData(2, keyword);
		} else {
			pullList.p();
			Toast.makeText(this, "关键字不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void b() {
		// Loads with type 3, which appends the results to the current list.
		if (keyword != null) {
			loadData(3, keyword);
		} else {
			pullList.p();
			Toast.makeText(this, "关键字不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		try {
			// Indexes childItems by group and child; non-BarInfo children are ignored but the
			// click is still consumed.
			Object obj = childItems.get(groupPosition).get(childPosition);
			if (obj != null && obj instanceof BarInfo) {
				BarInfo info = (BarInfo) obj;
				// A nonzero iBarState opens the profile; a zero state opens the recruit screen
				// instead.
				if (info != null && info.iBarState != 0) {
					ViewGenerator.openBarProfile(this, info);
				} else {
					ViewGenerator.openBarRecruit(this, info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors such as out-of-range indices leave the click unhandled.
			return false;
		}
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes group clicks, so groups cannot collapse.
		return true;
	}

	@Override
	public final void showLoading(int flag) {
		// Flag 1 shows the loading view, flag 2 hides it, and other values are ignored.
		if (flag == 1) {
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
		} else if (flag == 2) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
		}
	}

}
