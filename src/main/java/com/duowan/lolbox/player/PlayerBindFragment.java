/*
 * Shows a pull-to-refresh list that either offers bind and login prompts or lists the account's
 * bound players, and opens a player's detail web page on tap. On view creation it attaches the
 * lifecycle helper, sets up a loading view and shows the prompt menu, then requests bind status
 * keyed by the account's yyuid, handing the response to a BindResponseHandler built with this
 * fragment. The static showBoundPlayers works only through the fragment passed in, using its
 * players, cacheDir and pullListView. Pull-to-refresh changes requestType and reloads. onItemClick
 * chooses its action by the class of the current adapter.
 */
package com.duowan.lolbox.player;

import MDW.UserId;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.model.AppModels;
import com.duowan.lolbox.model.ViewLifecycleHelper;
import com.duowan.lolbox.net.ApiRequest2;
import com.duowan.lolbox.player.adapter.BoundPlayerAdapter;
import com.duowan.lolbox.player.adapter.MenuAdapter;
import com.duowan.lolbox.utils.Navigator;
import com.duowan.lolbox.view.LoadingView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 战绩-已绑定角色列表
 */
public class PlayerBindFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener {

    PullToRefreshListView pullListView;
    BaseAdapter adapter;
    File cacheDir;
    /**
     * Starts empty and is the list given to BoundPlayerAdapter whenever showBoundPlayers runs.
     */
    ArrayList<Player> players = new ArrayList<Player>();
    LoadingView loadingView;
    /**
     * Auto-unboxed in loadBindStatus to decide whether the loading view is made visible before
     * each request.
     */
    Boolean showLoading = true;
    private LolBoxApplication app;
    /**
     * Is 3 for the first load; onRefresh sets it to 4 and nothing here sets it back, so every load
     * after the first refresh uses 4.
     */
    private int requestType = 3;

    /**
     * Attached in onCreateView and detached in onDestroyView, so each created view gets one
     * matching attach and detach.
     */
    private ViewLifecycleHelper lifecycle = new BindViewCallback(PlayerBindFragment.this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View bindView = inflater.inflate(R.layout.layout_lol_player_fragment_layout, container, false);
        lifecycle.attach();
        pullListView = (PullToRefreshListView) bindView.findViewById(R.id.player_fragment_lv);

        app = LolBoxApplication.getInstance();

        // The loading view outlives the fragment's view: it is built once, hidden, and only
        // re-attached to each newly inflated layout below.
        if (loadingView == null) {
            loadingView = new LoadingView(this.getActivity(), null);
            loadingView.setVisibility(View.GONE);
        }

        RelativeLayout view = (RelativeLayout) bindView.findViewById(R.id.lol_rl_player_fragment_layout);
        loadingView.attachToViewGroup(view);

        // Must be set before loadBindStatus, which passes it to the request as its cache
        // directory, and before showBoundPlayers uses it.
        cacheDir = app.getDataCache();

        // The prompt menu is installed first so the list has an adapter and click and refresh
        // listeners while the request is in flight.
        showOptions();
        loadBindStatus();
        return bindView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 显示提示项
     */
    final void showOptions() {

        // Each menu item is a string map; onItemClick later reads only its "tag" value to decide
        // what to open.
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> bindItem = new HashMap<String, String>();
        bindItem.put("tag", "addBind");
        bindItem.put("title", "您还未绑定游戏角色");
        bindItem.put("description", "点击进入绑定教程");
        bindItem.put("iconId", "2130838272");
        items.add(bindItem);

        // The login prompt is added only when an account exists and is not logged in; with no
        // account the list holds just the bind prompt.
        if (AppModels.getInstance().getAccount() != null) {
            if (!AppModels.getInstance().getAccount().isLoggedIn()) {

                HashMap<String, String> loginItem = new HashMap<String, String>();
                loginItem.put("tag", "login");
                loginItem.put("title", "您还未登录示例账号");
                loginItem.put("description", "点击进行登录");
                loginItem.put("iconId", String.valueOf(R.drawable.mw_player_not_login));
                items.add(loginItem);
            }
        }

        // When the fragment is detached getActivity returns null; then no adapter is built and the
        // field keeps whatever adapter it had.
        if (getActivity() != null) {
            adapter = new MenuAdapter(getActivity(), items);
            this.pullListView.setAdapter(adapter);
            this.pullListView.setOnItemClickListener(this);
            this.pullListView.setOnRefreshListener(this);
        }
    }

    /**
     * 显示已绑定战绩角色列表
     */
    static void showBoundPlayers(PlayerBindFragment fragment) {
        // Replacing the adapter field with a BoundPlayerAdapter makes onItemClick take its player
        // branch; the listeners are set again on the list.
        fragment.adapter = new BoundPlayerAdapter(fragment.players, fragment.getActivity(), fragment.cacheDir);
        fragment.pullListView.setAdapter(fragment.adapter);
        fragment.pullListView.setOnItemClickListener(fragment);
        fragment.pullListView.setOnRefreshListener(fragment);
    }

    /**
     * 加载是否绑定战绩账号状态
     */
    final void loadBindStatus() {
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // With no account object no request is made and the loading view, if shown, stays visible.
        if (AppModels.getInstance().getAccount() != null) {
            // yyuid stays 0 unless the user id is present and positive; in that case the prompt
            // menu is re-shown and the request is still sent with yyuid=0.
            long yyuid = 0;
            final UserId yyuserid = AppModels.getInstance().getAccount().getUserId();
            if (yyuserid != null && yyuserid.yyuid > 0) {
                yyuid = yyuserid.yyuid;
            } else {
                showOptions();
            }
            // For example, a yyuid of 12345 gives the API host followed by
            // "/phone/apiBindSnPn.php?yyuid=12345".
            String url = app.getApiHost() + "/phone/apiBindSnPn.php?yyuid=" + yyuid;

            ApiRequest2 playersRequest = new ApiRequest2(url);
            playersRequest.setCacheEnabled(true);
            playersRequest.setRequestType(requestType);
            playersRequest.setCacheDir(cacheDir);
            playersRequest.setCallback(new BindResponseHandler(this), true);
            playersRequest.execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The branch depends on the adapter field, which showOptions and showBoundPlayers replace,
        // not on the type of the list's own adapter.
        if (adapter instanceof MenuAdapter) {// 显示的是提示页
            Adapter menuAdapter = (Adapter) parent.getAdapter();
            @SuppressWarnings("unchecked")
            HashMap<String, String> info = (HashMap<String, String>) menuAdapter.getItem(position);
            if (info != null) {
                String tag = info.get("tag");
                if ("addBind".equals(tag)) {
                    Navigator.showBindTutorial(getActivity());
                } else if ("login".equals(tag)) {
                    Navigator.showLogin(getActivity());
                }
            }
        } else if (adapter instanceof BoundPlayerAdapter) {// 显示的是已绑定战绩角色列表
            Adapter menuAdapter = (Adapter) parent.getAdapter();
            Player player = (Player) menuAdapter.getItem(position);
            // Server name and player name go through the one-argument URLEncoder.encode, which
            // uses the platform default charset; sk and version are appended unencoded, and the
            // current time makes each opened URL differ.
            String url = app.getWebHost()
                    + "/phone/playerDetail20.php?sn="
                    + URLEncoder.encode(player.serverName)
                    + "&target="
                    + URLEncoder.encode(player.pn)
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
    public void onDestroyView() {
        // The helper is detached before the superclass tears down the view, mirroring the attach
        // done in onCreateView.
        lifecycle.detach();
        super.onDestroyView();
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        // Changing requestType before reloading makes this and all later loads use type 4 instead
        // of the initial 3.
        requestType = 4;
        loadBindStatus();
    }

}
