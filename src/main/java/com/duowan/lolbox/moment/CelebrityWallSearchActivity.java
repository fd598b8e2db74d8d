/*
 * Searches celebrity walls by keyword and lists the matches. The keyword comes from
 * searchEditText, which has a SearchInputHelper bound to it. A click on the search button or on
 * the helper's search action runs onClick, which sends a SearchWallRequest over the network only.
 * Results come back through CelebrityWallSearchCallback and are passed on as tasks via
 * postLoadResult and postLoadFinish. Tapping a match opens that user's home page.
 */
package com.duowan.lolbox.moment;

import MDW.UserProfile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.download.util.StringUtils;
import com.duowan.lolbox.heziui.callback.CallbackDispatcher;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AccountModel;
import com.duowan.lolbox.moment.adapter.CelebrityWallAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestSender;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.SearchWallRequest;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SearchInputHelper;
import com.duowan.lolbox.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CelebrityWallSearchActivity extends BoxBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private EditText searchEditText;// 搜索栏
	private Button searchButton;// 搜索按钮
	private ListView listView;// 列表
	TextView emptyTextView;// 无数据时的提示框
	private RelativeLayout listContainer;// 列表容器
	/**
	 * Given to the adapter in onCreate and starts empty; onItemClick checks that it is non-empty
	 * before reading a row.
	 */
	List<CelebrityWall> wallList = new ArrayList<CelebrityWall>();// 名人墙列表
	CelebrityWallAdapter adapter;// 名人墙适配器
	/**
	 * Popup helper bound to searchEditText; onClick hides its popup before each search.
	 */
	private SearchInputHelper keywordPopup;// 关键字辅助

	/**
	 * Wraps the activity in a CelebrityWallSearchFinishTask for CallbackDispatcher to run.
	 */
	static void postLoadFinish(CelebrityWallSearchActivity activity) {
		CallbackDispatcher.dispatch(new CelebrityWallSearchFinishTask(activity));
	}

	// 分发搜索结果
	static void postLoadResult(CelebrityWallSearchActivity activity, int loadViewType, DataFrom from, ResponseCode code, List list) {
		CallbackDispatcher.dispatch(new CelebrityWallSearchResultTask(activity, from, code, list, loadViewType));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.celebrity_wall_search_activity);
		context = this;
		adapter = new CelebrityWallAdapter(this, wallList);

		listContainer = (RelativeLayout) findViewById(R.id.celebrity_wall_search_rl);
		searchEditText = (EditText) findViewById(R.id.search_et);
		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.celebrity_wall_search_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		emptyTextView = (TextView) findViewById(R.id.celebrity_wall_search_empty_tv);
		loadingView = new LoadingView(this, null);
		loadingView.setMessage("正在加载数据");
		loadingView.attachToViewGroup(listContainer);
		// Nothing loads when the screen opens, so the loading view starts hidden and is shown only
		// once a search is sent.
		loadingView.setVisibility(View.GONE);

		// 为搜索框构建关键词弹出辅助控件
		keywordPopup = new SearchInputHelper(this);
		// The helper reports its search action to this activity's onClick, the same method the
		// search button uses, so both go through one search path.
		keywordPopup.setOnSearchClickListener(this);
		keywordPopup.bindEditText(searchEditText, null);
	}

	@Override
	public void onClick(View v) {
		// Every click, from either source, hides the popup first, even when the keyword is then
		// rejected.
		keywordPopup.hidePopup();
		Editable editable = searchEditText.getText();
		String keyword = null;
		if (editable != null) {
			keyword = editable.toString();
			// No request is sent for an empty keyword; a null Editable gets the same toast.
			if (!StringUtils.isEmpty(keyword)) {
				// Search results are never taken from the cache: each search goes to the network.
				CachePolicy cachePolicy = CachePolicy.ONLY_NET;
				loadingView.setVisibility(View.VISIBLE);
				SearchWallRequest req = new SearchWallRequest(keyword);
				// Only the request is given to the callback; unlike the list screens, no load type
				// is passed.
				RequestSender.send(new CelebrityWallSearchCallback(this, req), false, cachePolicy, req);
			} else {
				ToastUtil.makeText("请输入非空关键字", Toast.LENGTH_SHORT).show();
			}
		} else {
			ToastUtil.makeText("请输入非空关键字", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps while no results are loaded.
		if (wallList != null && wallList.size() > 0) {
			CelebrityWall celebrityWall = (CelebrityWall) parent.getItemAtPosition(position);
			// Also checks tProfile, unlike the list screens, before its tUserBase fields are read.
			if (celebrityWall != null && celebrityWall.getProfile() != null && celebrityWall.getProfile().tProfile != null) {
				UserProfile userProfile = celebrityWall.getProfile().tProfile;
				AccountModel.getInstance().getUserProfile();
				String displayName = userProfile.tUserBase.sNameRemark;
				// Falls back to the nickname when the remark name is null or empty.
				if (TextUtils.isEmpty(displayName)) {
					displayName = userProfile.tUserBase.sNickName;
				}
				com.duowan.lolbox.utils.PageNavigator.openUserHome(CelebrityWallSearchActivity.this, userProfile.tUserBase.yyuid, displayName,
						userProfile.tUserBase.sIconUrl);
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
}
