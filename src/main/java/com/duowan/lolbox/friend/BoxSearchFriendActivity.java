/*
 * Shows the user's friends, fetched through UserClient, and filters them locally as search text
 * changes. The full list is cached in allUsers. A SearchViewController attached to the search box
 * calls doFilter, which passes search's result to the adapter. Resume and pause are reported to
 * MobclickAgent.
 */
package com.duowan.lolbox.friend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.BoxUserListAdapter2;
import com.duowan.lolbox.view.SearchViewController;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class BoxSearchFriendActivity extends Activity implements View.OnClickListener {
	private EditText searchEt;
	private Button cancleBtn;
	private ListView userLv;
	private SearchViewController searchViewController;
	private BoxUserListAdapter2 adapter;
	private List<BoxUserInfo> allUsers = new LinkedList<BoxUserInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_search_friend_activity);

		searchEt = (EditText) findViewById(R.id.contacts_search_et);
		cancleBtn = (Button) findViewById(R.id.contacts_cancle_btn);
		cancleBtn.setOnClickListener(this);
		userLv = (ListView) findViewById(R.id.contacts_list_lv);
		userLv.setEmptyView(findViewById(R.id.search_friend_empty));
		adapter = new BoxUserListAdapter2(this,false);
		userLv.setAdapter(adapter);
		initSearchBarController(searchEt, null);
		// Data is requested after the filter controller is set up; a filter run before the
		// callback arrives works on an empty list.
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void getData() {
		UserClient
				.getFriends(new ImClient.ImCallback<List<BoxUserInfo>>() {

					@Override
					public void onCallback(List<BoxUserInfo> list) {
						// Each callback replaces the cached list and shows all of it, regardless
						// of any text already in the search box.
						allUsers.clear();
						allUsers.addAll(list);
						adapter.setData(allUsers);
					}
				});
	}

	/**
	 * Matching is a case-insensitive substring test on alias, then nickname, then pinyin. Each
	 * user is added at most once. Example: " Ab " becomes "ab" and matches nickname "Cable". Blank
	 * input returns allUsers itself rather than a copy.
	 */
	private List<BoxUserInfo> search(String filterStr) {
		List<BoxUserInfo> filterDateList = new LinkedList<BoxUserInfo>();
		if (filterStr == null || "".equals(filterStr.trim())) {
			filterDateList = allUsers;
		} else {
			filterStr = filterStr.trim().toLowerCase();
			for (BoxUserInfo info : allUsers) {
				if (!isEmpty(info.getAlias())
						&& info.getAlias().toLowerCase().contains(filterStr)) {
					filterDateList.add(info);
				} else if (!isEmpty(info.getNickname())
						&& info.getNickname().toLowerCase().contains(filterStr)) {
					filterDateList.add(info);
				} else if (!isEmpty(info.getPinYin()) && info.getPinYin().toLowerCase().contains(filterStr)) {
						filterDateList.add(info);
				}
			}
		}
		return filterDateList;
	}

	/**
	 * Only null or zero length counts as empty; whitespace-only text is still matched against.
	 */
	private boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.contacts_cancle_btn) {
			finish();
		}

	}

	protected void initSearchBarController(EditText searchBar,
			Button cancelBtn) {
		searchViewController = new SearchViewController(this);
		searchViewController
				.setOnTextChangedForFilterListener(onChangedForFilterListener);
		searchViewController.handleSearchBar(searchBar, cancelBtn);
	}

	private SearchViewController.TextChangedForFilterListener onChangedForFilterListener = new SearchViewController.TextChangedForFilterListener() {

		@Override
		public void doFilter(String filterStr) {
			// Each change filters the full cached list again, so the result does not depend on the
			// previous filter.
			adapter.setData(search(filterStr));

		}

		@Override
		public void doFilterFinish() {
		}
	};
}
