/*
 * Searches game groups by the typed keyword and, on a tap, opens either the joined-group screen or
 * the group profile. onResume refreshes joinedGroups from the local database for the current user.
 * The search button shows loadingView and sends the query with a SearchResultCallback holding this
 * activity. The results list backs the adapter, and onItemClick reads from the same list.
 */
package com.duowan.lolbox.gamegroup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DbManager;
import com.duowan.lolbox.db.GroupDao;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.gamegroup.adapter.GameGroupSearchAdapter;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 游戏群搜索
 * 
 */
public class GameGroupSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TitleView titleView;
	EditText searchInput;
	private Button searchButton;
	private ListView resultList;
	GameGroupSearchAdapter resultAdapter;
	LoadingView loadingView;
	/**
	 * Shared with resultAdapter; onItemClick indexes it directly by position, as this list has no
	 * header.
	 */
	List results = new ArrayList();
	// 已加入圈子
	private List<BoxGroup> joinedGroups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		titleView = (TitleView) findViewById(R.id.title_tv);
		searchInput = (EditText) findViewById(R.id.et_search);
		searchButton = (Button) findViewById(R.id.iv_search);
		searchButton.setOnClickListener(this);
		titleView.addLeftView(R.drawable.btn_community_profile_back, this);
		titleView.setTitle("搜索");

		// Built once and attached to the activity root, hidden until a search starts.
		if (loadingView == null) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);

		}

		resultList = (ListView) findViewById(R.id.lv_user);
		resultList.setOnItemClickListener(this);
		resultAdapter = new GameGroupSearchAdapter(this, results);
		resultList.setAdapter(resultAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AccountManager.getInstance().getUserModel();
		if (MomentHelper.getCurrentUser() != null) {
			GroupDao groupDao = DbManager.getInstance().getGroupDao();
			AccountManager.getInstance().getUserModel();
			// Refreshed on each resume so that groups joined elsewhere count. It stays null,
			// sending every tap to the profile, when there is no current user.
			joinedGroups = groupDao.queryGroups(groupDao.lookupUser(MomentHelper.getCurrentUser().yyuid), 1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			if (!loadingView.isShown()) {
				loadingView.setVisibility(View.VISIBLE);
			}
			AccountManager.getInstance().getGroupModel().searchGroups(searchInput.getEditableText().toString(), new SearchResultCallback(this));
		} else if (v == titleView.getLeftView()) {// 返回
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BoxGroup group = (BoxGroup) results.get(position);
		// 是否已加入过该群
		if (joinedGroups != null) {
			Iterator<BoxGroup> it = joinedGroups.iterator();
			// Stops at the first id match and opens the joined-group screen, or opens the profile
			// once the iterator runs out. With joined ids 3 and 7, a tap on 7 opens the joined
			// screen and a tap on 5 opens the profile.
			while (true) {
				if (it.hasNext()) {
					BoxGroup box = it.next();
					if (group.getId() == box.getId()) {
						LoginRouter.toJoinedGroup(this, group);
						break;
					}
				} else {
					LoginRouter.toGroupProfile(this, group);
					break;
				}
			}
		} else {
			LoginRouter.toGroupProfile(this, group);
		}
	}
}
