/*
 * Shows the recommended celebrities of one wall in a pull-to-refresh list, with a search field
 * that opens CelebrityWallSearchActivity. onCreate reads an optional CelebrityWall passed as
 * "Extra_Data" and uses its description for the title and its sort order for the first loadWall
 * call. loadWall picks a cache policy from the load type and hands a CelebrityWallLoadCallback to
 * RequestSender. Results come back through postLoadResult and postLoadFinish, which wrap the
 * activity in task objects for CallbackDispatcher. The list, adapter and emptyTextView are
 * package-visible so those helper classes in the package can reach them.
 */
package com.duowan.lolbox.moment;

import MDW.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.CallbackDispatcher;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AccountModel;
import com.duowan.lolbox.moment.adapter.CelebrityWallAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestSender;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.WallListRequest;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 名人墙界面
 */
public class CelebrityWallActivity extends BoxBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	long wallId;// 名人墙标签id
	private Context context;
	private TitleView titleView;// 标题栏
	private EditText searchEditText;// 搜索栏
	private RelativeLayout listContainer;// 列表容器
	private ListView listView;// 列表
	PullToRefreshListView pullListView;// 可刷新列表
	TextView emptyTextView;// 无数据时的提示框
	/**
	 * Handed to the adapter in onCreate; it starts empty, so the list shows nothing until a load
	 * result arrives.
	 */
	List<CelebrityWall> wallList = new ArrayList<CelebrityWall>();// 标签列表
	CelebrityWallAdapter adapter;// 标签适配器
	/**
	 * Null when the activity is started without "Extra_Data"; onCreate then falls back to the
	 * plain title and sort order 0.
	 */
	CelebrityWall celebrityWall;// 点击进入时传入

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.celebrity_wall_activity);
		context = this;
		// The extra is cast straight to CelebrityWall, so callers put a CelebrityWall, or nothing,
		// under this key; CelebrityWallCategoryActivity does so when an entry with wall id 1 is
		// tapped.
		celebrityWall = (CelebrityWall) getIntent().getSerializableExtra("Extra_Data");
		adapter = new CelebrityWallAdapter(CelebrityWallActivity.this, wallList);
		// 设置标题
		titleView = (TitleView) findViewById(R.id.title_tv);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_default, this);

		// 初始化全局变量
		listContainer = (RelativeLayout) findViewById(R.id.celebrity_wall_list_rl);
		pullListView = (PullToRefreshListView) findViewById(R.id.celebrity_wall_lv);
		listView = pullListView.getRefreshableView();
		listView.setAdapter(adapter);
		emptyTextView = (TextView) findViewById(R.id.celebrity_wall_empty_tv);
		searchEditText = (EditText) findViewById(R.id.search_et);
		// The loading view is laid over listContainer, so it covers only the list area, not the
		// title bar or search field.
		loadingView = new LoadingView(this, null);
		loadingView.setMessage("正在加载数据");
		loadingView.attachToViewGroup(listContainer);
		
		if(celebrityWall != null){
			// The title is the wall description with "推荐" appended.
			titleView.setTitle(celebrityWall.getWallDesc()+"推荐");
		}else{
			titleView.setTitle("推荐");
		}
		pullListView.a(refreshListener);
		listView.setOnItemClickListener(this);
		// A click on the search field opens the separate search screen; onClick handles it.
		searchEditText.setOnClickListener(this);
		// Type 1 is the first load: the cache is allowed and the loading view is shown. The wall
		// id sent is -1; with no wall passed in, the sort order is 0, as on a refresh.
		loadWall(1, -1L, celebrityWall != null ? celebrityWall.getSortOrder() : 0);// 读取标签列表
	}

	// 点击监听器
	public void onClick(View view) {
		// The back arrow and the search field share this listener, so the clicked view's identity
		// picks the action; any other view does nothing.
		if (view == titleView.getLeftView()) {
			((Activity) view.getContext()).finish();
		} else if (view == searchEditText) {
			startActivity(new Intent(CelebrityWallActivity.this, CelebrityWallSearchActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CelebrityWall celebrityWall = (CelebrityWall) parent.getItemAtPosition(position);
		if (celebrityWall != null && celebrityWall.getProfile() != null) {
			com.umeng.analytics.MobclickAgent.onEvent(CelebrityWallActivity.this,
					"celebrity_wall_icon_click");
			UserProfile userProfile = celebrityWall.getProfile().tProfile;
			AccountModel.getInstance().getUserProfile();
			// The remark name is preferred; when it is null or empty the nickname is used instead,
			// e.g. remark "" and nickname "abc" gives "abc".
			String displayName = userProfile.tUserBase.sNameRemark;
			if (TextUtils.isEmpty(displayName)) {
				displayName = userProfile.tUserBase.sNickName;
			}
			com.duowan.lolbox.utils.PageNavigator.openUserHome(
					CelebrityWallActivity.this,
					userProfile.tUserBase.yyuid,
					displayName,
					userProfile.tUserBase.sIconUrl);
		}
	}

	// 可刷新列表监听器
	private PullToRefreshBase.d<ListView> refreshListener = new CelebrityWallRefreshListener(this);

	// 分发加载结果
	static void postLoadResult(CelebrityWallActivity activity, int loadViewType, DataFrom from, ResponseCode code, List list) {
		CallbackDispatcher.dispatch(new CelebrityWallResultTask(activity, from, code, list, loadViewType));
	}

	static void postLoadFinish(CelebrityWallActivity activity) {
		CallbackDispatcher.dispatch(new CelebrityWallFinishTask(activity));
	}

	// 获取标签列表
	final void loadWall(int loadViewType, long wallId,int sortOrder) {
		CachePolicy cachePolicy = CachePolicy.CACHE_NET;
		if (loadViewType == 3 || loadViewType == 2) {
			cachePolicy = CachePolicy.ONLY_NET;
		}
		if (loadViewType == 1) {
			loadingView.setVisibility(View.VISIBLE);
		}
		WallListRequest request = new WallListRequest(wallId,sortOrder);

		// The callback receives this activity, the request and the load type; the flag false and
		// the chosen policy are passed to RequestSender along with the request.
		RequestSender.send(new CelebrityWallLoadCallback(this, request, loadViewType), false, cachePolicy, request);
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
}
