/*
 * Shows the victory-point ranking for one game server inside BoxRankListFragmentActivity, which it
 * casts its host to and reads loadingView, currentPage and the intent from. The server comes from
 * saved state, then the "server_name" intent extra, then the picker dialog. Each change updates
 * serverName and serverDisplayName and reloads. loadData sends a HeroRankRequest whose
 * VictoryRankCallback receives the reply, and showRank fills the "my rank" header from it. The
 * chosen display name is pushed to the activity title through setServerName.
 */
package com.duowan.lolbox.hero;

import MDW.GetVictoryTopNRsp;
import MDW.UserBase;
import MDW.UserProfile;
import MDW.VictoryRankUser;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.SelectDialog;
import com.duowan.imbox.UserSession;
import com.duowan.lolbox.R;
import com.duowan.lolbox.data.ServerList;
import com.duowan.lolbox.hero.adapter.VictoryRankAdapter;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.HeroRankRequest;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LoadingView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BoxVictoryRankFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshListView listView;
	TextView serverNameView;
	private TextView areaSelectView;
	private RelativeLayout selectLayout;
	/**
	 * The server code sent in requests, kept separate from serverDisplayName, which is the text
	 * shown on screen.
	 */
	public String serverName = "电信一";
	String serverDisplayName = "艾欧尼亚";

	TextView headerServerName;
	private TextView headerAreaSelect;
	private TextView zdlView;
	private TextView nickNameView;
	private AvatarView avatarView;
	private TextView playNameView;
	private ImageView rankIcon;
	private TextView rankView;
	private TextView rankNameView;
	private RelativeLayout myRankLayout, myProfileLayout;

	private SelectDialog serverPicker;
	/**
	 * Index of the current server in ServerList.getServers(), used to preselect it in the picker
	 * and saved across recreation.
	 */
	int position;
	private LinearLayout myRankLine;

	VictoryRankAdapter adapter;
	ArrayList<Object> dataList = new ArrayList<Object>();
	BoxRankListFragmentActivity activity;
	LoadingView loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Saved state is read before the intent extra, so on page 1 a "server_name" extra
			// overrides the restored server.
			serverName = savedInstanceState.getString("serverName");
			serverDisplayName = savedInstanceState.getString("serverDisplayName");
			position = savedInstanceState.getInt("serverPosition");
		}
		if (getActivity() != null) {
			activity = (BoxRankListFragmentActivity) getActivity();
			// onCreateView later uses activity without a null check, so it relies on the host
			// being attached here.
			loadingView = activity.loadingView;
			// 如果从外部传入了serverName
			if (activity.currentPage == 1) {
				String serverName = activity.getIntent().getStringExtra("server_name");
				if (!TextUtils.isEmpty(serverName)) {
					this.serverName = serverName;
					setDisplayServerName(this.serverName);
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("serverName", serverName);
		outState.putString("serverDisplayName", serverDisplayName);
		outState.putInt("serverPosition", position);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_rank_list_fragment, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.box_rank_plv);
		selectLayout = (RelativeLayout) view.findViewById(R.id.box_rank_select_rl);
		serverNameView = (TextView) view.findViewById(R.id.re_server_name_tv);
		areaSelectView = (TextView) view.findViewById(R.id.re_area_select_tv);

		// When the list is empty the server selector layout is shown in its place, so the user can
		// still change server; pull-to-refresh is turned off.
		listView.setEmptyView(selectLayout);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		areaSelectView.setVisibility(View.GONE);
		selectLayout.setOnClickListener(this);

		View headerView = inflater.inflate(R.layout.box_rank_list_header_layout, null);
		myRankLayout = (RelativeLayout) headerView.findViewById(R.id.my_rank_rl);
		headerServerName = (TextView) headerView.findViewById(R.id.server_name_tv);
		headerAreaSelect = (TextView) headerView.findViewById(R.id.area_select_tv);
		nickNameView = (TextView) headerView.findViewById(R.id.nick_name_tv);
		avatarView = (AvatarView) headerView.findViewById(R.id.user_pic_iv);
		playNameView = (TextView) headerView.findViewById(R.id.playname_tv);
		zdlView = (TextView) headerView.findViewById(R.id.zdl_tv);
		rankIcon = (ImageView) headerView.findViewById(R.id.rank_iv);
		rankView = (TextView) headerView.findViewById(R.id.rank_tv);
		rankNameView = (TextView) headerView.findViewById(R.id.box_rank_name_tv);
		myRankLine = (LinearLayout) headerView.findViewById(R.id.my_rank_line_ll);
		myProfileLayout = (RelativeLayout) headerView.findViewById(R.id.my_profile_rl);

		headerServerName.setOnClickListener(this);
		serverNameView.setOnClickListener(this);

		headerAreaSelect.setVisibility(View.GONE);
		myRankLayout.setVisibility(View.GONE);

		rankIcon.setVisibility(View.GONE);
		rankView.setVisibility(View.GONE);
		rankNameView.setText("段位/胜点");
		headerServerName.setText(TextUtils.isEmpty(serverDisplayName) ? "" : serverDisplayName);
		serverNameView.setText(TextUtils.isEmpty(serverDisplayName) ? "" : serverDisplayName);
		// Reports the initial display name to the activity, which applies it only if page 1 is
		// current.
		activity.setServerName(TextUtils.isEmpty(serverDisplayName) ? "" : serverDisplayName);

		ListView refreshablelistview = listView.getRefreshableView();
		refreshablelistview.addHeaderView(headerView);

		adapter = new VictoryRankAdapter(dataList, getActivity());
		adapter.init();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Runs after the header views are found, so showRank can fill them when the reply arrives.
		loadData();

		return view;
	}

	/**
	 * Picks the first server entry that contains the given text as a substring, then records its
	 * index and splits it into names; with no match, position and both names keep their previous
	 * values.
	 */
	private void setDisplayServerName(String serverName) {
		if (TextUtils.isEmpty(serverName)) {
			return;
		}
		List<String> serverList = ServerList.getServers();
		for (int i = 0; i < serverList.size(); i++) {
			String server = serverList.get(i);
			if (server.contains(serverName)) {
				position = i;
				parseServerName(server);
				break;
			}
		}
	}

	private void parseServerName(String serverName) {
		if (!TextUtils.isEmpty(serverName)) {
			String[] serverInfo = serverName.split(" ");
			// An entry must have exactly one space; "X Y" gives display name X and code Y, and any
			// other shape is ignored.
			if (serverInfo != null && serverInfo.length == 2) {
				this.serverDisplayName = serverInfo[0];
				this.serverName = serverInfo[1];
			}
		}
	}

	final void loadData() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		// ONLY_NET skips any cached reply, so each server change fetches fresh data.
		HeroRankRequest request = new HeroRankRequest(6, this.serverName, "", this.serverDisplayName);
		NetworkTaskRunner.execute(new VictoryRankCallback(this, request), CachePolicy.ONLY_NET, request);
	}

	protected final void showRank(GetVictoryTopNRsp data) {
		if (data != null) {
			if (data.tProfile != null) {
				UserProfile myProfile = data.tProfile;
				ModelManager.getInstance();
				// The user's own rows show only when someone is logged in and the profile's server
				// equals the current server code; a reply without tProfile leaves their visibility
				// unchanged.
				if (UserSession.getYyuid() > 0 && myProfile != null && myProfile.tPlayerInfo != null && !TextUtils.isEmpty(myProfile.tPlayerInfo.sServerName) && myProfile.tPlayerInfo.sServerName.equals(this.serverName)) {
					myProfileLayout.setVisibility(View.VISIBLE);
					myRankLine.setVisibility(View.VISIBLE);
				} else {
					myProfileLayout.setVisibility(View.GONE);
					myRankLine.setVisibility(View.GONE);
				}
			}

		}

		if (data != null) {
			if (data.tProfile != null) {
				if (data.tProfile.tUserBase != null) {
					UserBase userBean = data.tProfile.tUserBase;
					avatarView.setIcon(userBean.sIconUrl, userBean.iAuthType, userBean.sAuthIconUrl, userBean.iLevel);
					nickNameView.setText(TextUtils.isEmpty(data.tProfile.tUserBase.sNickName) ? "" : data.tProfile.tUserBase.sNickName);
				}
				if (data.tProfile.tPlayerInfo != null) {
					playNameView.setText(TextUtils.isEmpty(data.tProfile.tPlayerInfo.sPlayerName) ? "" : data.tProfile.tPlayerInfo.sPlayerName);
				}
			}
			// The self score is set even when tProfile is null, and a missing score shows as empty
			// text.
			zdlView.setText(TextUtils.isEmpty(data.sSelfScore) ? "" : data.sSelfScore);
		}
	}

	@Override
	public void onClick(View v) {
		// This local variable hides the activity field; only isFinishing is checked on it.
		Activity activity = getActivity();
		if (v == headerServerName || v == serverNameView) {
			if (activity.isFinishing()) {
				return;
			}
			// An open picker is dismissed before a new one is built, so two dialogs never stack.
			if (serverPicker != null && serverPicker.isDialogShowing()) {
				serverPicker.dismissDialog();
			}
			serverPicker = new SelectDialog(getActivity());
			List<String> serverList = ServerList.getServers();
			serverPicker.setItems(serverList, position);
			serverPicker.setOnSelectListener(pickerListener);
			serverPicker.showDialog();
		}
	}

	private SelectDialog.OnSelectListener pickerListener = new SelectDialog.OnSelectListener() {

        public void onSelect(Object item, int pos) {
        	position = pos;
        	if (item instanceof String) {
        		String str = (String)item;
        		parseServerName(str);
        		// The fixed suffix is removed only from the shown text; serverDisplayName keeps it
        		// for the next request.
        		headerServerName.setText(serverDisplayName.replace("双线区", ""));
        		serverNameView.setText(serverDisplayName.replace("双线区", ""));
        		loadData();
        	}
        	// Called even when the item is not a String, in which case the previous display name
        	// is reported again.
        	activity.setServerName(serverDisplayName.replace("双线区", ""));
        }

        public void onCancel() {
        }
    };

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header row gives no VictoryRankUser, so taps on it are ignored; only rows with a
		// profile open it through the activity.
		Object object = parent.getItemAtPosition(position);
		if(object!=null&&object instanceof VictoryRankUser){
			VictoryRankUser user = (VictoryRankUser)object;
			if(activity!=null&&user.tUserProfile!=null){
				activity.openProfile(getActivity(), user.tUserProfile);
			}
		}
	}

}
