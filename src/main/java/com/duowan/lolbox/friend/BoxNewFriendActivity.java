/*
 * Lists new-friend entries fetched from UserClient, lets the user clear them all with the trash
 * icon, and opens a profile when a row is tapped. The list is loaded in onCreate and again in each
 * onResume, and each result replaces the contents of boxNewFriends, the list the adapter reads.
 * While resumed, the activity marks a NEW_FRIEND conversation as begun on ConversationModel and
 * ends it in onPause. It reports open, resume, pause and clear-click events to MobclickAgent.
 */
package com.duowan.lolbox.friend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.db.BoxNewFriendInfo;
import com.duowan.imbox.message.ConversationType;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.BoxNewFriendListAdapter;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.utils.YLog;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class BoxNewFriendActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView newFriendLv;
    private BaseAdapter adapter;
    /**
     * Backing list shared with BoxNewFriendListAdapter. It is cleared and refilled in place, so
     * the adapter keeps the same reference.
     */
    private List<BoxNewFriendInfo> boxNewFriends = new LinkedList<BoxNewFriendInfo>();
    private ImageView returnIv;
    private ImageView trashIv;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_new_list);
        TitleView titleView = (TitleView) findViewById(R.id.new_title);
        titleView.setTitle(getResources().getString(R.string.lolbox_new_friend));
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, null);
        titleView.addRightView(R.drawable.box_icon_trash, null);
        returnIv = (ImageView) titleView.getLeftView();
        trashIv = (ImageView) titleView.getRightView();
        returnIv.setOnClickListener(this);
        trashIv.setOnClickListener(this);
        newFriendLv = (ListView) findViewById(R.id.new_friend_lv);
        newFriendLv.setEmptyView(findViewById(R.id.new_friend_empty));
        newFriendLv.setOnItemClickListener(this);
        getData();
        adapter = new BoxNewFriendListAdapter(this, boxNewFriends);
        newFriendLv.setAdapter(adapter);
        // Created hidden. showLoadingView and hideLoadingView toggle it.
        loadingView = new LoadingView(this, null);
        loadingView.setMessage("正在处理中...");
        loadingView.attachToViewGroup((RelativeLayout) findViewById(R.id.new_friend_panel));
        loadingView.setVisibility(View.GONE);
        MobclickAgent.onEvent(this, "new_friend_open");
    }
    
    /**
     * Both toggles do nothing if called before onCreate has created loadingView.
     */
    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Begins the NEW_FRIEND conversation each time the activity comes to the front.
        // endConversation in onPause closes it.
        AppModel.getInstance().getConversationModel().beginConversation(new ConversationModel.ConversationBasic(ConversationType.NEW_FRIEND, 3L));
        // Reloads on every resume, so entries added while the activity was paused appear.
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AppModel.getInstance().getConversationModel().endConversation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null result keeps the current rows. Any other result replaces them and notifies the
     * adapter.
     */
    public void getData() {
        UserClient.getNewFriends(new ImClient.ImCallback<List<BoxNewFriendInfo>>() {
            @Override
            public void onCallback(List<BoxNewFriendInfo> value) {
                if (value != null) {
                    boxNewFriends.clear();
                    boxNewFriends.addAll(value);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == returnIv) {
            finish();
        } else if (v == trashIv) {
            MobclickAgent.onEvent(this, "new_friend_clean_click");
            // A clear is requested only when rows exist. The local list is emptied only when the
            // callback reports TRUE; null or FALSE shows an error toast.
            if (boxNewFriends.size() > 0) {
                UserClient.deleteAllNewFriends(new ImClient.ImCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean value) {
                        if (Boolean.TRUE.equals(value)) {
                            boxNewFriends.clear();
                            adapter.notifyDataSetChanged();
                            DuoWanToast.makeDuoWanSuccessToast(getApplicationContext(), "已清空新的撸友", Toast.LENGTH_SHORT).show();
                        } else {
                            DuoWanToast.makeDuoWanErrorToast(getApplicationContext(), "清空新的撸友失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position is used directly, since this list adds no header rows. Any exception is
            // logged and the tap is ignored.
            BoxNewFriendInfo boxNewFriend = boxNewFriends.get(position);
            ActivityNavigationUtil.toFriendProfile(this, boxNewFriend.getUserProfile(), boxNewFriend.getSource());
        } catch (Exception e) {
            YLog.error(this, e);
        }
    }
}
