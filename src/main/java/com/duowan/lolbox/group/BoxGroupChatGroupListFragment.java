/*
 * Shows the user's groups in a list for selection. Each time the fragment resumes, it queries
 * groups of type EGroupType.E_BOTH through GroupListCallback, which receives this fragment. The
 * adapter built in onCreateView reads the shared groups list. Item clicks and the back button go
 * to GroupItemClickListener and GroupListBackClickListener, each holding this fragment.
 */
package com.duowan.lolbox.group;

import MDW.EGroupType;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duowan.imbox.GroupChatApi;
import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.lolbox.R;
import com.duowan.lolbox.group.adapter.BoxContactSelectGroupListAdaper;
import com.duowan.lolbox.utils.LogUtil;
import com.duowan.lolbox.view.TitleView;

import java.util.LinkedList;
import java.util.List;

public class BoxGroupChatGroupListFragment extends Fragment {
	
	private TitleView titleView;
	private View emptyView;
	private ListView listView;

	/**
	 * The adapter is built over this same list instance rather than a copy.
	 */
	List<BoxGroupInfo> groups = new LinkedList<BoxGroupInfo>();
	BoxContactSelectGroupListAdaper groupAdapter;
	/**
	 * Captured in onCreate, which the fragment lifecycle runs before onCreateView uses it to build
	 * the adapter.
	 */
	FragmentActivity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug("onresume");
		// Re-querying on every resume refreshes the list whenever the user comes back to this
		// screen.
		GroupChatApi.queryGroups(EGroupType.E_BOTH,  new GroupListCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(
				R.layout.box_contact_select_grouplist_layout, container, false);
		titleView = (TitleView)fragmentView.findViewById(R.id.title_tv);
		listView = (ListView)fragmentView.findViewById(R.id.box_chat_group_list_lv);
		emptyView = fragmentView.findViewById(R.id.box_chat_group_list_empty_view_tv);
		// The empty view is shown while the adapter has no groups, including before the first
		// query answers.
		listView.setEmptyView(emptyView);
		titleView.setTitle("选择一个群组");
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		groupAdapter = new BoxContactSelectGroupListAdaper(activity, groups);
		listView.setAdapter(groupAdapter);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, new GroupListBackClickListener(this));
		
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		return fragmentView;
	}
	
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
