/*
 * Shows the user's groups in a list and opens the chat of the group that is tapped. The adapter is
 * built once in onCreate over the groups list. Each onResume asks for groups of type E_BOTH again
 * and refills that same list in place, so the adapter picks up the new rows on
 * notifyDataSetChanged. Tapping a row navigates to the group chat by that group's id and closes
 * this screen.
 */
package com.duowan.lolbox.group;

import MDW.EGroupType;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.imbox.GroupClient;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.lolbox.R;
import com.duowan.lolbox.group.adapter.BoxContactSelectGroupListAdaper;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.TitleView;

import java.util.LinkedList;
import java.util.List;

public class BoxMyGroupListActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

	private TitleView titleTv;
	private ListView groupLv;
	private BoxContactSelectGroupListAdaper adapter;
	private TextView emptyTv;

	/**
	 * This list is filled in place and never reassigned, because this same instance was handed to
	 * the adapter in onCreate.
	 */
	private List<BoxGroupInfo> groups = new LinkedList<BoxGroupInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_contact_select_grouplist_layout);
		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle("群组");
		groupLv = (ListView) findViewById(R.id.box_chat_group_list_lv);
		emptyTv = (TextView) findViewById(R.id.box_chat_group_list_empty_view_tv);
		adapter = new BoxContactSelectGroupListAdaper(this, groups);
		groupLv.setAdapter(adapter);
		// The empty view shows whenever the adapter reports no rows, including before the first
		// callback fills groups.
		groupLv.setEmptyView(emptyTv);
		groupLv.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		DWLogPrint.debug("onresume");
		GroupClient.getGroupInfos(EGroupType.E_BOTH, new ImClient.ImCallback<List<BoxGroupInfo>>() {
			@Override
			public void onCallback(List<BoxGroupInfo> value) {
				// Clearing before adding replaces the whole set, so repeated resumes never
				// duplicate groups.
				groups.clear();
				groups.addAll(value);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position maps straight to an index of groups, since this list is given no header views
		// here.
		ActivityNavigationUtil.toGroupChat(this, groups.get(position).getGroupId());
		finish();
	}

}
