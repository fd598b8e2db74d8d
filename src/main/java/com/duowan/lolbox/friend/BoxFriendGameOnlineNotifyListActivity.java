/*
 * Shows the players the user has subscribed to for game-online reminders, loaded once from the
 * common model when the activity is created. The list starts empty and its ArrayList is shared
 * with the adapter, so every update changes that list in place and then notifies the adapter.
 * While the activity lives it is registered on EventBus, and relation-change events update the
 * reminder state of the matching row. Tapping a row opens that user's friend profile, and the
 * title's left button closes the screen.
 */
package com.duowan.lolbox.friend;

import MDW.EFollowType;
import MDW.GameOnlineItem;
import MDW.UserProfile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.imbox.event.RelationChangeEvent;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.BoxFriendGameOnlineNotifyAdapter;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BoxFriendGameOnlineNotifyListActivity extends BoxBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    TitleView titleView;
    ListView gameOnlineNotifyListView;
    List<GameOnlineItem> gameOnlineList;
    BoxFriendGameOnlineNotifyAdapter adapter;
    TextView emptyView;
    public LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_game_online_notify_list);
        // Paired with the unregister in onDestroy; without that pairing the bus would keep a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    /*
     * (non-Javadoc)
     * @see com.duowan.lolbox.BoxBaseActivity#initView()
     */
    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_tv);
        emptyView = (TextView) findViewById(R.id.game_online_notify_list_null_data_tips);
        gameOnlineNotifyListView = (ListView) findViewById(R.id.game_online_notify_list);

        // The tip appears whenever the adapter has no rows, which includes a failed or empty
        // response.
        gameOnlineNotifyListView.setEmptyView(emptyView);
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);

        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        // Stays visible until the network callback hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    /*
     * (non-Javadoc)
     * @see com.duowan.lolbox.BoxBaseActivity#initData()
     */
    @Override
    protected void initData() {
        titleView.setTitle("游戏上线提醒订阅");
        gameOnlineList = new ArrayList<GameOnlineItem>();

        adapter = new BoxFriendGameOnlineNotifyAdapter(this, gameOnlineList);
        gameOnlineNotifyListView.setAdapter(adapter);

        AppModel.getInstance().getComModel().getGameOnlineNotifyList(new UICallback<List<GameOnlineItem>>() {

            @Override
            public void onResponse(final int code, final List<GameOnlineItem> rsp) {
                // The list and adapter are changed only inside runOnUiThread, because ListView
                // data may only change on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A nonzero code or a null body leaves the list empty, but the loading
                        // view is still hidden below, so the empty tip shows instead of a spinner.
                        if (code == 0 && rsp != null) {
                            gameOnlineList.addAll(rsp);
                            adapter.notifyDataSetChanged();
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RelationChangeEvent event) {
        for (int i = 0; i < gameOnlineList.size(); i++) {
            GameOnlineItem item = gameOnlineList.get(i);
            UserProfile profile = item.tProfile;
            if (profile != null) {
                // Only the first row whose user id matches is updated, and the break skips any
                // later row for the same user.
                if (profile.tUserBase != null && profile.tUserBase.yyuid == event.getYyuid()) {
                    // The E_SUB_NOTIFY bit in the new relation gives state 2 and its absence gives
                    // state 1, so a relation without that bit resets a row in state 2 to 1.
                    if ((event.getNewRelation() & EFollowType.E_SUB_NOTIFY.value()) != 0) {
                        item.iNotifyState = 2;
                    } else {
                        item.iNotifyState = 1;
                    }
                    break;
                }
            }
        }

        // Runs even when no row matched, which only redraws the unchanged list.
        adapter.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see com.duowan.lolbox.BoxBaseActivity#initListener()
     */
    @Override
    protected void initListener() {
        gameOnlineNotifyListView.setOnItemClickListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v == titleView.getLeftView()) {
            finish();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View,
     * int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is used as a direct index into gameOnlineList, which matches the adapter's rows
        // as long as the ListView has no header views.
        GameOnlineItem onlineItem = gameOnlineList.get(position);
        if (onlineItem != null && onlineItem.tProfile != null) {
            ActivityNavigationUtil.toFriendProfile(this, onlineItem.tProfile);
        }
    }


}
