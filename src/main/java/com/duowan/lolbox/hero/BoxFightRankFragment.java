/*
 * Shows a combat-power ranking for a chosen server and region scope, with a list header that
 * carries the user's own profile and rank. The selection state lives in five fields: server key,
 * display name, region type, region list position and server list position. onCreate fills them
 * from saved state or, on the activity's page 0, from the launching intent. onCreateView uses them
 * to label the selectors and calls loadRankData. The national scope goes through a network request
 * with RankResponseCallback, other scopes through the rank model with RankLoadCallback, and
 * handleRankResponse fills the header from the response that matches the current scope.
 */
package com.duowan.lolbox.hero;

import MDW.ERankType;
import MDW.ERegionType;
import MDW.GetVictoryTopNRsp;
import MDW.RankTopNRsp;
import MDW.UserProfile;
import MDW.VictoryRankUser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.SelectDialog;
import com.duowan.boxbase.widget.SelectDialog.OnSelectListener;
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

public class BoxFightRankFragment extends Fragment implements OnClickListener, OnItemClickListener{

	/**
	 * Pull-to-refresh is disabled, so the list reloads only when the server or region selection
	 * changes.
	 */
	private PullToRefreshListView rankListView;
	/**
	 * Used as the list's empty view. It carries a second pair of server and region texts, so the
	 * selection can still be changed when nothing is listed.
	 */
	private RelativeLayout selectLayout;
	TextView serverNameText;
	TextView areaSelectText;
	private SelectDialog areaDialog;
	private SelectDialog serverDialog;

	private AvatarView avatarView;
	private TextView nickNameText;
	private TextView playNameText;
	private TextView zdlText;
	private ImageView rankImage;
	private TextView rankText;
	private TextView myRankText;
	private LinearLayout myRankLine;
	private RelativeLayout myRankLayout;
	private RelativeLayout myProfileLayout;
	TextView reServerNameText;
	TextView reAreaSelectText;
	
	@SuppressWarnings("rawtypes")
	VictoryRankAdapter adapter;
	/**
	 * The backing list handed to the adapter. This class never adds to it; onItemClick accepts
	 * both VictoryRankUser and UserProfile entries from it.
	 */
	ArrayList<Object> items  = new ArrayList<Object>();
	/**
	 * Default selection: this server key paired with its display name, region type 0 and list
	 * position 3.
	 */
	public String serverName = "电信一";
	String serverDisplayName = "艾欧尼亚";
	/**
	 * regionType and regionPosition encode the same choice in reverse order: types 0, 1, 2, 3
	 * correspond to positions 3, 2, 1, 0 (see onCreate and areaSelectListener).
	 */
	public int regionType = 0;
	int regionPosition = 3;
	/**
	 * Set in onCreate only when an activity is attached. loadingView is taken from it and can stay
	 * null, which loadRankData checks.
	 */
	BoxRankListFragmentActivity rankActivity;
	LoadingView loadingView;
	/**
	 * Index into ServerList.getServers(). It marks the current entry when the server dialog opens.
	 */
	int serverPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mBaseView = inflater.inflate(R.layout.box_rank_list_fragment, container, false);
		rankListView = (PullToRefreshListView)mBaseView.findViewById(R.id.box_rank_plv);
		selectLayout  = (RelativeLayout)mBaseView.findViewById(R.id.box_rank_select_rl);
		reServerNameText = (TextView)mBaseView.findViewById(R.id.re_server_name_tv);
		reAreaSelectText = (TextView)mBaseView.findViewById(R.id.re_area_select_tv);
		// The empty view holds the second pair of selector texts wired up below.
		rankListView.setEmptyView(selectLayout);
		rankListView.setMode(PullToRefreshBase.Mode.DISABLED);
		//rankListView支持多种类型的Item加载，各种类型的item放入容器内随意加载
		
		
		@SuppressWarnings("static-access")
		View headerView = inflater.inflate(R.layout.box_rank_list_header_layout, null);
		serverNameText = (TextView)headerView.findViewById(R.id.server_name_tv);
		areaSelectText = (TextView)headerView.findViewById(R.id.area_select_tv);
		myRankLayout = (RelativeLayout)headerView.findViewById(R.id.my_rank_rl);
		myProfileLayout = (RelativeLayout)headerView.findViewById(R.id.my_profile_rl);
		nickNameText = (TextView)headerView.findViewById(R.id.nick_name_tv);
		avatarView = (AvatarView)headerView.findViewById(R.id.user_pic_iv);
		playNameText = (TextView)headerView.findViewById(R.id.playname_tv );
		zdlText = (TextView)headerView.findViewById(R.id.zdl_tv);
		rankImage = (ImageView)headerView.findViewById(R.id.rank_iv);
		rankText = (TextView)headerView.findViewById(R.id.rank_tv);
		myRankText = (TextView)headerView.findViewById(R.id.my_rank_tv);
		myRankLine = (LinearLayout)headerView.findViewById(R.id.my_rank_line_ll);
		
		rankImage.setVisibility(View.GONE);
		rankText.setVisibility(View.GONE);
		
		serverNameText.setOnClickListener(this);
		areaSelectText.setOnClickListener(this);
		
		// The header is added before setAdapter, which older ListView versions require. List
		// positions therefore include the header row, which is why onItemClick reads through
		// getItemAtPosition rather than indexing items.
		rankListView.getRefreshableView().addHeaderView(headerView);

        adapter = new VictoryRankAdapter(items, getActivity());
		rankListView.setAdapter(adapter);
		rankListView.setOnItemClickListener(this);
		reServerNameText.setOnClickListener(this);
		reAreaSelectText.setOnClickListener(this);
		// Header and empty-view selectors get identical labels, and both listeners keep them in
		// sync afterwards.
		areaSelectText.setText((TextUtils.isEmpty(getRegionTitle(regionPosition)) ? "" : getRegionTitle(regionPosition)));
		reAreaSelectText.setText((TextUtils.isEmpty(getRegionTitle(regionPosition)) ? "" : getRegionTitle(regionPosition)));
		serverNameText.setText((TextUtils.isEmpty(serverDisplayName) ? "" : serverDisplayName));
		reServerNameText.setText((TextUtils.isEmpty(serverDisplayName) ? "" : serverDisplayName));
		
		// Runs on every view creation, for example when returning from the back stack, using the
		// restored selection.
		loadRankData(regionType);
		return mBaseView;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved values are restored first, so on page 0 a complete intent selection below
		// overrides them.
		if (savedInstanceState != null) {
			serverName = savedInstanceState.getString("serverName");
			serverDisplayName = savedInstanceState.getString("serverDisplayName");
			regionType = savedInstanceState.getInt("regionType");
			regionPosition = savedInstanceState.getInt("reginPosition");
			serverPosition = savedInstanceState.getInt("serverPosition");
		}
		if(getActivity() != null) {
			rankActivity = (BoxRankListFragmentActivity)getActivity();
			loadingView = rankActivity.loadingView;
			
			// The intent selection applies only when the activity's currentPage is 0, the region
			// is not -1 and a server name is present.
			int currentPage = rankActivity.currentPage;
			if (currentPage == 0) {
				Intent intent = rankActivity.getIntent();
				int regionType = intent.getIntExtra("region", -1);
				String serverName = intent.getStringExtra("server_name");
				if(regionType != -1 && !TextUtils.isEmpty(serverName)) {
					this.regionType = regionType;
					this.serverName = serverName;
					// 地区类型转换为筛选列表中的位置
					regionPosition = this.regionType == 0 ?
							3 : this.regionType == 1 ?
									2 : this.regionType == 3 ?
											0 : this.regionType == 2 ?
													1 : 0;
					if (!TextUtils.isEmpty(this.serverName)) {
						List<String> servers = ServerList.getServers();
						// The first server entry whose text contains the name wins, and
						// parseServerName splits it. If nothing matches, serverPosition and the
						// display name keep their earlier values.
						for (int i=0; i<servers.size(); i++) {
							String server = servers.get(i);
							if (server.contains(this.serverName)) {
								serverPosition = i;
								parseServerName(server);
								break;
							}
						}
					}
				}
			}
		}
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("serverName", serverName);
		outState.putString("serverDisplayName", serverDisplayName);
		outState.putInt("regionType", regionType);
		// The key spelling must match the read in onCreate; renaming only one side would lose the
		// region position on restore.
		outState.putInt("reginPosition", regionPosition);
		outState.putInt("serverPosition", serverPosition);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Sections missing from the profile leave the header widgets showing their previous values.
	 */
	private void updateUserProfile(UserProfile luserProfile) {
		if (luserProfile != null) {
			if(luserProfile.tUserBase != null) {
				avatarView.setIcon(luserProfile.tUserBase.sIconUrl, luserProfile.tUserBase.iAuthType, luserProfile.tUserBase.sAuthIconUrl, luserProfile.tUserBase.iLevel);
				nickNameText.setText(TextUtils.isEmpty(luserProfile.tUserBase.sNickName) ? "" : luserProfile.tUserBase.sNickName);
			}
			if (luserProfile.tPlayerInfo != null) {
				playNameText.setText(TextUtils.isEmpty(luserProfile.tPlayerInfo.sPlayerName) ? "" : luserProfile.tPlayerInfo.sPlayerName);
				zdlText.setText(luserProfile.tPlayerInfo.uZDL+"");
			}
		}
	}
	/**
	 * Server entries hold a display name and a key separated by one space, for example "A B" gives
	 * display "A" and key "B". Any split that is not exactly two parts leaves both fields
	 * unchanged.
	 */
	private void parseServerName(String serverName) {
		if (!TextUtils.isEmpty(serverName)) {
			String[] results = serverName.split(" ");
			if (results != null && results.length == 2) {
				serverDisplayName = results[0];
				this.serverName = results[1];
			}
		}
	}
	/**
	 * Positions 0 to 3 give county, city, province and national titles; any other position gives
	 * an empty string.
	 */
	private static String getRegionTitle(int position) {
		String title = "";
		if (position == 0)
			title +="县/区排行";
		else if (position == 1)
			title += "市排行";
		else if (position == 2)
			title += "省排行";
		else if (position == 3)
			title += "全国排行";

		return title;
	}
	
	/**
	 * The national branch uses the regionType argument, while the model branch converts the field
	 * this.regionType. Every caller here passes the field, so both read the same value.
	 */
	final void loadRankData(int regionType) { 
		if (loadingView != null) 
			loadingView.setVisibility(View.VISIBLE);
		if (regionType == ERegionType.REGION_TYPE_NATION.value()) {
    		// The national request is type 0 with an empty hero id and uses the network only, so
    		// no cached ranking is shown.
    		HeroRankRequest rankRequest = new HeroRankRequest (0, serverName, "", serverDisplayName);
    		NetworkTaskRunner.execute(new RankResponseCallback(this,rankRequest), CachePolicy.ONLY_NET, rankRequest);
    	} else {
			ModelManager.getInstance().getRankModel().requestRank(ERankType.RANK_TYPE_ZDL, ERegionType.convert(this.regionType), serverName, new RankLoadCallback(this));
    	}
	}
	
	/**
	 * The response is chosen by the current regionType: 0 reads GetVictoryTopNRsp, other values
	 * read RankTopNRsp, and the other argument is ignored. A null response or a missing profile
	 * leaves the header untouched.
	 */
	protected final void handleRankResponse(GetVictoryTopNRsp rsp, RankTopNRsp rankTopNRsp) {
		// 全国排行
    	if (regionType == 0) {
	    	if (rsp != null && rsp.tProfile != null ) {
	    		updateMyRankVisibility(rsp.tProfile, rsp.sSelfRank);
	    		updateUserProfile(rsp.tProfile);
	    		myRankText.setText(TextUtils.isEmpty(rsp.sSelfRank) ? "" : rsp.sSelfRank);
	    	}
    	} else {
	    	if (rankTopNRsp != null && rankTopNRsp.tProfile != null) {
	    		updateMyRankVisibility(rankTopNRsp.tProfile, rankTopNRsp.sSelfRank);
	    		updateUserProfile(rankTopNRsp.tProfile);
	    		myRankText.setText(TextUtils.isEmpty(rankTopNRsp.sSelfRank) ? "" : rankTopNRsp.sSelfRank);
	    	}
    	}
	}

	/**
	 * The own-rank rows appear only when the user is logged in (yyuid above 0), the profile's
	 * server name equals the selected server key, and the rank text is non-empty; otherwise all
	 * three are hidden. For example, browsing another server hides them.
	 */
	private void updateMyRankVisibility(UserProfile profile, String sorce) {
		ModelManager.getInstance();
		boolean isLogin = (UserSession.getYyuid() > 0L);
		if (isLogin && profile != null 
				&& profile.tPlayerInfo != null
				&& !TextUtils.isEmpty(profile.tPlayerInfo.sServerName) 
				&& profile.tPlayerInfo.sServerName.equals(serverName)
				&& !TextUtils.isEmpty(sorce)) {
			myProfileLayout.setVisibility(View.VISIBLE);
			myRankLayout.setVisibility(View.VISIBLE);
			myRankLine.setVisibility(View.VISIBLE);
		} else {
			myProfileLayout.setVisibility(View.GONE);
			myRankLayout.setVisibility(View.GONE);
			myRankLine.setVisibility(View.GONE);
		}
	}

	private OnSelectListener serverSelectListener = new OnSelectListener() {
		@Override
		public void onSelectChanged(View v, int index) {
			// The index refers to the same ServerList.getServers() list the dialog was built from.
			serverPosition = index;
			parseServerName(ServerList.getServers().get(index));
			serverNameText.setText((TextUtils.isEmpty(serverDisplayName) ? "" : serverDisplayName));
            reServerNameText.setText((TextUtils.isEmpty(serverDisplayName) ? "" : serverDisplayName));
			loadRankData(regionType);
		}
	};

	private OnSelectListener areaSelectListener = new OnSelectListener() {
		@Override
		public void onSelectChanged(View v, int index) {
			// This is the reverse of the onCreate mapping: index 0 gives type 3 and index 3 gives
			// type 0. An index outside 0 to 3 keeps the old type, while the position is still
			// stored and its title becomes empty.
			if (index == 0)
				regionType = 3;
			else if(index == 1)
				regionType = 2;
			else if(index == 2)
				regionType = 1;
			else if(index == 3)
				regionType = 0;
			regionPosition = index;
			areaSelectText.setText(getRegionTitle(regionPosition));
			reAreaSelectText.setText(getRegionTitle(regionPosition));
			loadRankData(regionType);
		}
	};

	@Override
	public void onClick(View v) {
		if(v == serverNameText || v == reServerNameText) {
			// Any open dialog is dismissed before a new one is built, so at most one server dialog
			// is showing.
			if (!getActivity().isFinishing()) {
				if (serverDialog != null && serverDialog.isShowing()) {
                    serverDialog.dismiss();
                }

				serverDialog = new SelectDialog(getActivity());
				List<String> profSelects = ServerList.getServers();
				serverDialog.setItems(profSelects, serverPosition);
				serverDialog.setOnSelectListener(serverSelectListener);
				serverDialog.show();
			}
		} else if (v == areaSelectText || v == reAreaSelectText){
            if (areaDialog != null && areaDialog.isShowing()) {
                areaDialog.dismiss();
            }

            areaDialog = new SelectDialog(getActivity());
            ArrayList<String> areaSelects = new ArrayList<String>();
            areaSelects.add("县/区排行");
            areaSelects.add("市排行");
            areaSelects.add("省排行");
            areaSelects.add("全国排行");
            // The item order must match getRegionTitle and the index mapping in
            // areaSelectListener.
            areaDialog.setItems(areaSelects, regionPosition);
            areaDialog.setOnSelectListener(areaSelectListener);
            areaDialog.setTitle("筛选地区");
            areaDialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For the header row, getItemAtPosition returns null, so a header tap does nothing.
		Object object = parent.getItemAtPosition(position);
		if (object != null && object instanceof VictoryRankUser) {
			VictoryRankUser user = (VictoryRankUser) object;
			UserProfile userProfile = user.tUserProfile; 
			if (userProfile != null && rankActivity != null) 
				rankActivity.openProfile(getActivity(), userProfile);
		}else if(object != null && object instanceof UserProfile) {
			UserProfile userProfile = (UserProfile)object;
			if (userProfile != null && rankActivity != null) { 
				rankActivity.openProfile(getActivity(), userProfile);
			}
		}
	}
	
}
