/*
 * Shows the celebrity wall categories in a pull-to-refresh list, with a search field, a back arrow
 * and a right-hand link to an explanation page. loadCategory sends a CategoryRequest through
 * RequestSender with a CelebrityWallCategoryLoadCallback. The outcome returns through
 * postLoadResult and postLoadFinish as tasks for CallbackDispatcher. Tapping an entry either opens
 * a user's home page or, for an entry with wall id 1, opens CelebrityWallActivity for that wall.
 * reloadFromNet is the static entry point for a network-only reload.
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
import com.duowan.lolbox.protocolwrapper.CategoryRequest;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CelebrityWallCategoryActivity extends BoxBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	private TitleView titleView;// 标题栏
	private EditText searchEditText;// 搜索栏
	private RelativeLayout listContainer;// 列表容器
	private ListView listView;// 列表
	PullToRefreshListView pullListView;// 可刷新列表
	TextView emptyTextView;// 无数据时的提示框
	/**
	 * Holds two kinds of entries: people that carry a profile and entries without one; onItemClick
	 * tells them apart.
	 */
	List<CelebrityWall> wallList = new ArrayList<CelebrityWall>();// 标签列表
	CelebrityWallAdapter adapter;// 标签适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.celebrity_wall_category_activity);
		context = this;
		adapter = new CelebrityWallAdapter(CelebrityWallCategoryActivity.this, wallList);
		// 设置标题
		titleView = (TitleView) findViewById(R.id.title_tv);
		titleView.setTitle("名人墙");
		titleView.addLeftView(R.drawable.lolbox_titleview_return_default, this);
		// The right view also uses this activity as its listener; onClick matches it against
		// getRightView.
		titleView.addRightView("认证说明", this);

		// 初始化全局变量
		listContainer = (RelativeLayout) findViewById(R.id.celebrity_wall_category_list_rl);
		pullListView = (PullToRefreshListView) findViewById(R.id.celebrity_wall_category_lv);
		listView = pullListView.getRefreshableView();
		listView.setAdapter(adapter);
		emptyTextView = (TextView) findViewById(R.id.celebrity_wall_category_empty_tv);
		searchEditText = (EditText) findViewById(R.id.search_et);
		loadingView = new LoadingView(this, null);
		loadingView.setMessage("正在加载数据");
		// Attached to listContainer, the loading view covers only the list, and loadCategory(1)
		// below makes it visible.
		loadingView.attachToViewGroup(listContainer);

		pullListView.a(refreshListener);
		listView.setOnItemClickListener(this);
		searchEditText.setOnClickListener(this);
		// Type 1 is the first load: cache then network, with the loading view shown.
		loadCategory(1);// 读取标签列表
	}

	// 点击监听器
	public void onClick(View view) {
		// One listener serves the back arrow, the right-hand text and the search field, so the
		// clicked view's identity picks the action; any other view is ignored.
		if (view == titleView.getLeftView()) {
			((Activity) view.getContext()).finish();
		} else if (view == titleView.getRightView()) {
			// Opens a fixed page through PageNavigator; the address is a constant, not taken from
			// the loaded data.
			com.duowan.lolbox.utils.PageNavigator.openWebPage(
					this,
					"http://static.example/newsDetailShare.php?newsId=8683&from=box");
		} else if (view == searchEditText) {
			startActivity(new Intent(CelebrityWallCategoryActivity.this, CelebrityWallSearchActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CelebrityWall celebrityWall = (CelebrityWall) parent.getItemAtPosition(position);
		// Entries with a profile go to the user's home page first. Only entries without a profile
		// reach the wall id check, so an entry with both a profile and wall id 1 opens the user
		// page.
		if (celebrityWall != null && celebrityWall.getProfile() != null) {
			com.umeng.analytics.MobclickAgent.onEvent(this,
					"celebrity_wall_icon_click");
			UserProfile userProfile = celebrityWall.getProfile().tProfile;
			AccountModel.getInstance().getUserProfile();
			String displayName = userProfile.tUserBase.sNameRemark;
			// Remark name first, and the nickname if the remark is null or empty.
			if (TextUtils.isEmpty(displayName)) {
				displayName = userProfile.tUserBase.sNickName;
			}
			com.duowan.lolbox.utils.PageNavigator.openUserHome(
					CelebrityWallCategoryActivity.this,
					userProfile.tUserBase.yyuid,
					displayName,
					userProfile.tUserBase.sIconUrl);
		} else if (celebrityWall!=null && celebrityWall.getWallId() == 1){
			Intent intent=new Intent();
			// CelebrityWallActivity reads this same key as a CelebrityWall for its title and sort
			// order, so the key string must match on both sides.
			intent.putExtra("Extra_Data", celebrityWall);
			intent.setClass(CelebrityWallCategoryActivity.this, CelebrityWallActivity.class);
			startActivity(intent);
		}
	}

	// 可刷新列表监听器
	private PullToRefreshBase.d<ListView> refreshListener = new CelebrityWallCategoryRefreshListener(this);

	// 仅从网络重新加载
	static void reloadFromNet(CelebrityWallCategoryActivity activity) {
		// Type 2 selects network-only loading and leaves the loading view hidden.
		activity.loadCategory(2);
	}

	// 分发加载结果
	static void postLoadResult(CelebrityWallCategoryActivity activity, int loadViewType, DataFrom from, ResponseCode code, List list) {
		// Bundles the activity, data source, response code, list and load type into one task for
		// the dispatcher.
		CallbackDispatcher.dispatch(new CelebrityWallCategoryResultTask(activity, from, code, list, loadViewType));
	}

	static void postLoadFinish(CelebrityWallCategoryActivity activity) {
		CallbackDispatcher.dispatch(new CelebrityWallCategoryFinishTask(activity));
	}

	// 获取分类列表
	final void loadCategory(int loadViewType) {
		CachePolicy cachePolicy = CachePolicy.CACHE_NET;
		if (loadViewType == 3 || loadViewType == 2) {
			cachePolicy = CachePolicy.ONLY_NET;
		}
		if (loadViewType == 1) {
			loadingView.setVisibility(View.VISIBLE);
		}
		CategoryRequest request = new CategoryRequest();

		RequestSender.send(new CelebrityWallCategoryLoadCallback(this, request, loadViewType), false, cachePolicy, request);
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
