/*
 * Shows the user's favourite players loaded from a FavoriteStore file in the data cache, or a
 * single prompt item when there are none. onCreateView registers an EventBus receiver, loads the
 * store, and picks showEmptyState or showFocusList by list size; the receiver repeats that choice
 * when a change event arrives, and onDestroyView unregisters it. Pull-to-refresh, enabled only for
 * the non-empty list, sends every favourite as server and name to the players API and hands the
 * response to a FocusResponseHandler built with this fragment. Taps open either the add-favourite
 * screen or the tapped player's detail web page.
 */
package com.duowan.lolbox.player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.duowan.lolbox.LolBoxAddFocusActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.net.PlayersApiRequest;
import com.duowan.lolbox.player.adapter.FocusPlayerAdapter;
import com.duowan.lolbox.player.adapter.MenuAdapter;
import com.duowan.lolbox.utils.FavoriteStore;
import com.duowan.lolbox.utils.Navigator;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.EventReceiver;
import com.duowan.mobile.service.Subscribe;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏-收藏角色列表
 */
public class PlayerFocusFragment extends Fragment implements AdapterView.OnItemClickListener,
    PullToRefreshBase.OnRefreshListener {

  PullToRefreshListView pullListView;
  BaseAdapter adapter;
  private LolBoxApplication app;
  FavoriteStore focusCache;
  private File cacheDir;
  /**
   * Replaced by the list loaded from the store in onCreateView and again on every change event.
   */
  ArrayList<Player> focusPlayers = new ArrayList<Player>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Registered once per created view under LolBoxAddFocusActivity.class, and removed in
    // onDestroyView so a recreated view does not leave a second receiver behind.
    EventBus.register(LolBoxAddFocusActivity.class, focusChangeReceiver);
    app = LolBoxApplication.getInstance();
    // Inflating with a null root means the layout's root layout parameters are not applied from a
    // parent.
    View myFocusView = inflater.inflate(R.layout.layout_lol_player_focus, null);
    pullListView = (PullToRefreshListView) myFocusView.findViewById(R.id.focus_pull_lv);
    cacheDir = app.getDataCache();
    focusCache = new FavoriteStore(cacheDir, "playerFocus.data", 20, Player.class);

    // The result is cast to ArrayList and its size read at once, so load must return a non-null
    // ArrayList.
    focusPlayers = (ArrayList<Player>) focusCache.load();

    if (focusPlayers.size() == 0) {
      showEmptyState();
    }
    else {
      showFocusList();
    }
    return myFocusView;
  }

  /**
   * Besides showing the single prompt, it turns pull-to-refresh off and clears the long-click
   * listener so the prompt row cannot trigger a refresh or a favourite action.
   */
  final void showEmptyState() {
    ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> item = new HashMap<String, String>();
    item.put("tag", "addFocus");
    item.put("title", "您还未添加收藏");
    item.put("description", "点击添加您想收藏的角色");
    item.put("iconId", String.valueOf(R.drawable.mw_player_add_focus));
    items.add(item);

    adapter = new MenuAdapter(getActivity(), items);
    pullListView.setAdapter(adapter);
    pullListView.setOnItemClickListener(this);
    pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
    pullListView.getRefreshableView().setOnItemLongClickListener(null);
  }

  /**
   * Restores what showEmptyState turned off: refresh from the top is re-enabled and a long-click
   * listener built with this fragment is set on the inner list.
   */
  final void showFocusList() {
    adapter = new FocusPlayerAdapter(focusPlayers, getActivity(), cacheDir);
    pullListView.setAdapter(adapter);
    pullListView.setOnItemClickListener(this);
    pullListView.setOnRefreshListener(this);
    pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    pullListView.getRefreshableView().setOnItemLongClickListener(new FocusLongClickListener(
        this));
  }

  /**
   * 收藏栏点击事件
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (adapter instanceof MenuAdapter) {// 显示的是提示页
      Adapter menuAdapter = (Adapter) parent.getAdapter();
      HashMap<String, String> info = (HashMap<String, String>) menuAdapter
          .getItem(position);
      if ("addFocus".equals(info.get("tag"))) {
        final Intent addIntent = new Intent(getActivity(), LolBoxAddFocusActivity.class);
        // The "from" extra is "Focus", the same value the main activity's add button sends.
        addIntent.putExtra("from", "Focus");
        startActivity(addIntent);
      }
    }
    else if (adapter instanceof FocusPlayerAdapter) {
      Adapter menuAdapter = (Adapter) parent.getAdapter();
      Player info = (Player) menuAdapter.getItem(position);
      
      // Same detail-page URL as in the bound-player list: encoded server and player name, session
      // key, version and current time.
      String url = app.getWebHost()
          + "/phone/playerDetail20.php?sn="
          + URLEncoder.encode(info.serverName)
          + "&target="
          + URLEncoder.encode(info.pn)
          + "&sk="
          + app.getSK()
          + "&v="
          + app.getVersionName()
          + "&timestamp="
          + System.currentTimeMillis();
      
      Navigator.openWebPage(getActivity(), url, getString(R.string.lol_player_view_title));
    }
  }

  @Override
  public final void onRefresh(PullToRefreshBase view) {
    // Builds "server:name|" per favourite, e.g. players A on S1 and B on S2 give "S1:A|S2:B|" with
    // a trailing bar, then URL-encodes the whole string as one query value.
    StringBuilder sb = new StringBuilder();
    for (Player player : focusPlayers) {
      sb.append(player.serverName);
      sb.append(":");
      sb.append(player.pn);
      sb.append("|");
    }

    PlayersApiRequest apiRequest = new PlayersApiRequest(app.getApiHost()
        + "/phone/apiPlayers.php?players=" + URLEncoder.encode(sb.toString()));

    // Unlike the bound-player list, the request type here is fixed at 3 on every refresh.
    apiRequest.setRequestType(3);
    apiRequest.setCacheDir(cacheDir);
    apiRequest.setListener(new FocusResponseHandler(this));
    apiRequest.execute();
  }

  /** 收藏发生改变的事件接收器 */
  private EventReceiver focusChangeReceiver = new EventReceiver() {

    @Subscribe(type = 1)
    public void focusChange() {
      // Re-reads the store and rebuilds the adapter so the list matches the change; an empty store
      // falls back to the prompt, which also disables pull-to-refresh.
      focusPlayers = (ArrayList<Player>) focusCache.getList();
      if (focusPlayers.size() > 0) {
        showFocusList();
      }
      else {
        showEmptyState();
      }
    }
  };

  @Override
  public void onDestroyView() {
    EventBus.unregister(focusChangeReceiver);
    super.onDestroyView();
  }
}
