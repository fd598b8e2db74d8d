/*
 * Lists the user's friends in a pull-to-refresh list whose header holds a search box and entries
 * for new friends, follow/fans and stars. onCreateView builds the list and header, requests the
 * friend list through ImboxApi.getFriendList with a FriendListCallback, and registers on EventBus.
 * Any FriendListChangeEvent reloads the list. Pulling to refresh does not reload the list; it
 * queries game states for the players in the static friendProfiles list. Tapping a row opens that
 * friend's profile.
 */
package com.duowan.lolbox.friend;

import MDW.GamePlayer;
import MDW.SGameState;
import MDW.UserBase;
import MDW.UserProfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.duowan.imbox.ImboxApi;
import com.duowan.imbox.event.FriendListChangeEvent;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.FriendListAdapter;
import com.duowan.lolbox.model.UserDataManager;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.Navigator;
import com.duowan.mobile.utils.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BoxMyFriendFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>
{
    /**
     * Static, so every instance shares it and it outlives any one fragment; requestFriendStates
     * reads it.
     */
    public static List<UserProfile> friendProfiles = new LinkedList<UserProfile>();

	PullToRefreshListView pullToRefreshList;
	View emptyView;
	FriendListAdapter adapter;
    private ListView listView;
	PreferenceService preferenceService;
	
	private HashMap<GamePlayer, SGameState> playerStateCache = new HashMap<GamePlayer, SGameState>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.friend_contacts_list, container, false);

		emptyView = rootView.findViewById(R.id.my_friend_empty);

		pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.contacts_list_lv);
		// 设置下拉刷新
		pullToRefreshList.setOnRefreshListener(this);

		listView = pullToRefreshList.getRefreshableView();
		preferenceService = new PreferenceService(getActivity());
		adapter = new FriendListAdapter(getActivity());
		// 返回值未使用
		preferenceService.getGameStateServerPublicCode();

		listView.setOnItemClickListener(this);
        // This local points to the same ListView as the field.
        ListView listView = this.listView;
		 // add header view
        final View view = inflater.inflate(R.layout.friend_contacts_list_header, null);
        EditText searchEt= (EditText) view.findViewById(R.id.contacts_search_et);
        searchEt.setOnClickListener(this);
        view.findViewById(R.id.new_friend_item).setOnClickListener(this);
        view.findViewById(R.id.follow_fans_item).setOnClickListener(this);
        view.findViewById(R.id.star_item).setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require. Header
        // rows also shift item positions.
        listView.addHeaderView(view);
		this.listView.setAdapter(adapter);
		
		// The first load happens before EventBus registration, so change events count only from
		// here on.
		loadFriendList();

		// Paired with unregister in onDestroyView, so change events are handled only while the
		// view exists.
		EventBus.getDefault().register(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	private void loadFriendList() {
        ImboxApi.getFriendList(new FriendListCallback(this));
    }

	/**
	 * Makes one GamePlayer per profile, copying the server and player names. Null profiles or
	 * profiles without tPlayerInfo are skipped, so 3 profiles with one lacking player info send 2
	 * players. An empty list is still passed to queryStates.
	 */
	final void requestFriendStates() {
		List<GamePlayer> players = new ArrayList<GamePlayer>();
		for (UserProfile profile : friendProfiles) {
		    if (profile == null || profile.tPlayerInfo == null) continue;
			
			GamePlayer player = new GamePlayer();
			player.sServerName = profile.tPlayerInfo.sServerName;
			player.sPlayerName = profile.tPlayerInfo.sPlayerName;
			players.add(player);
		}
		
		UserDataManager.getInstance().getGameStateManager().queryStates(players, new FriendStateCallback(this));
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
    {
		try {
    		// getItemAtPosition goes through the header-aware adapter. Tapping a header row yields
    		// no profile, and the resulting exception is caught and logged.
    		UserProfile profile = (UserProfile) parent.getItemAtPosition(position);
    		UserBase userBase = profile.tUserBase;
    		// The source value 0 is passed, the same default the profile screen uses for
    		// fromSource.
    		Navigator.toUserProfile(getActivity(), userBase.yyuid, 0);
		} catch (Exception e) {
			LogUtil.error(this, e);
		}
    }
	
    @Override
    public void onClick(View v)
    {
        // Dispatches by view id; the follow/fans and star entries also log a Umeng analytics event
        // before navigating.
        if (v.getId() == R.id.new_friend_item) {
        	Navigator.toNewFriends(getActivity());
        }
        else if(v.getId() == R.id.contacts_search_et){
        	Navigator.toFriendSearch(getActivity());
        } else if (v.getId() == R.id.follow_fans_item) {
            MobclickAgent.onEvent(getActivity(), "chat_focus_fans_item_click");
            Navigator.toFollowFans(getActivity());
        } else if (v.getId() == R.id.star_item) {
            MobclickAgent.onEvent(getActivity(), "chat_stars_item_click");
            Navigator.toStars(getActivity());
        }
    }
    
    /**
     * Any change reloads the whole list rather than patching it.
     */
    public void onEvent(FriendListChangeEvent event) {
        loadFriendList();
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        requestFriendStates();
    }
}
