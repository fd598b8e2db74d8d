/*
 * Searches users by nickname. The trimmed keyword goes out as a NickSearchRequest run by
 * NetworkTaskRunner with CachePolicy.ONLY_NET, and NickSearchCallback receives the result. The
 * list shows entries from a BoxUserListWithHeziIdAdapter, and tapping a row opens that user's
 * profile by yyuid. Back returns RESULT_CANCELED with an empty intent.
 */
package com.duowan.lolbox.friend;

import MDW.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.BoxUserListWithHeziIdAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.NickSearchRequest;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastUtil;
import com.duowan.mobile.utils.MLog;
import com.umeng.analytics.MobclickAgent;

public class BoxAddFriendByYYActivity extends BoxBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TitleView titleView;
	private EditText searchEditText;
	TextView nullDataTipsView;
	Button searchButton;
	LoadingView loadingView;
	private ListView resultListView;
	BoxUserListWithHeziIdAdapter resultAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.box_add_friend_by_yy_activity);

		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle(getString(R.string.boxfriend_add_friend_by_yy_title));
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);

		searchEditText = (EditText) findViewById(R.id.box_nick_search_et);
		resultListView = (ListView) findViewById(R.id.box_nick_search_lv);
		searchButton = (Button) findViewById(R.id.box_nick_search_btn);
		nullDataTipsView = (TextView) findViewById(R.id.box_nick_search_null_data_tips);

		// Created unconditionally, attached to the root and hidden until a search starts.
		loadingView = new LoadingView(this, null);
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);

		resultAdapter = new BoxUserListWithHeziIdAdapter(this);
		resultListView.setAdapter(resultAdapter);

		searchButton.setOnClickListener(this);
		resultListView.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); /*Umeng AutoPage*/
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); /*Umeng AutoPage*/
	}

	/**
	 * 点击事件.
	 */
	@Override
	public void onClick(final View v) {
		if (v == titleView.getLeftView()) {
			setResult(Activity.RESULT_CANCELED, new Intent());
			finish();
		} else if (v == searchButton) {
			String keyword = searchEditText.getText().toString();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before validation, so even an empty search closes it.
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

			// A null, empty or whitespace-only keyword stops here with a toast and leaves the
			// button clickable.
			if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
				getApplicationContext();
				ToastUtil.textToast("关键字不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The button is disabled and loading shown before the request; this class does not
			// undo either itself.
			searchButton.setClickable(false);
			loadingView.setVisibility(View.VISIBLE);

			NickSearchRequest request = new NickSearchRequest(keyword.trim());
			// The same request object is given to both the callback and the runner.
			NetworkTaskRunner.execute(new NickSearchCallback(this, request), CachePolicy.ONLY_NET, request);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {
			// Any failure, such as a row that is not a UserProfile or one with no tUserBase, is
			// logged and opens nothing.
			UserProfile bsn = (UserProfile) parent.getItemAtPosition(position);
			IntentRouter.openUserProfile(BoxAddFriendByYYActivity.this, bsn.tUserBase.yyuid, 0);
		} catch (Exception e) {
			MLog.error(BoxAddFriendByYYActivity.this, e);
		}
	}

	/**
	 * Left empty; the views and listeners are set up in onCreate.
	 */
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
