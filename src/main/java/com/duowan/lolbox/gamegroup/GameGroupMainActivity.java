/*
 * Builds the game-group home screen: a list of the user's own groups, a paged list of nearby
 * groups, and title-bar actions to go back or create a group. onCreate registers a
 * GroupEventListener on the event bus and a login listener, then starts both loads; onDestroy
 * undoes both registrations. The lists, views and flags are package-private because
 * GroupEventListener and the load callbacks read and rebuild them directly. The my-groups section
 * collapses to its first two rows through setVisibleCount, driven by the expand button.
 */
package com.duowan.lolbox.gamegroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.LocalStore;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.GroupModel;
import com.duowan.lolbox.model.LoginListener;
import com.duowan.lolbox.model.UserSession;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceListener;

import java.util.ArrayList;
import java.util.List;

public class GameGroupMainActivity extends Activity implements View.OnClickListener {
    private TitleView titleView;
    private EditText searchInput;
    private LinearLayout headerLayout;

    /**
     * Fields without private are read and rewritten by GroupEventListener and the load callbacks
     * in this package.
     */
    RelativeLayout expandButton;
    LinearLayout myGroupsContainer;
    ImageView expandArrow;
    TextView emptyMyGroupsText;
    TextView myGroupsTitle;
    TextView expandText;
    ImageView collapseIcon;

    private RelativeLayout refreshButton;
    LinearLayout joinedGroupsContainer;
    ProgressBar progressBar;
    ImageView refreshIcon;
    TextView emptyJoinedGroupsText;

    /**
     * Its lifetime is bracketed by register in onCreate and unregister in onDestroy.
     */
    private LoginListener groupListener = new MainLoginListener(this);
    /**
     * Both hold BoxGroup entries. myGroups backs myGroupsContainer and joinedGroups backs
     * joinedGroupsContainer, with one row per entry at the same index.
     */
    List myGroups = new ArrayList();
    List joinedGroups = new ArrayList();
    /**
     * Starts true. GroupEventListener reads it to pick the arrow and label after a rebuild, and
     * sets it to false when it finds it true.
     */
    boolean expanded = true;
    /**
     * This class only reads it, as the begin id for the next nearby-groups page requested from the
     * refresh footer.
     */
    long groupListBeginId;
    

    //创建圈子等消息通知，后台Service 通知 
    private ServiceListener groupEventListener = new GroupEventListener(this);

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate so group events and login changes stop
        // reaching this activity once it is destroyed.
        super.onDestroy();
        // 取消监听
        EventBus.unregister(groupEventListener);
        groupListener.unregister();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_group_main_container);
        //注册群事件监听
        EventBus.register(GroupModel.class, groupEventListener);
        groupListener.register();
        LocalStore store = LocalStore.getInstance();
        // A stored begin id is reset to -1, the same value passed to the first nearby load below.
        // When the key is absent nothing is written.
        if (store.get("getNearbyGroupList_beginid") != null) {
            store.put("getNearbyGroupList_beginid", -1);
        }

        //标题栏
        titleView = (TitleView) findViewById(R.id.group_title);
        titleView.setTitle("游戏圈");
        titleView.addLeftView(R.drawable.title_left_button, this);
        titleView.addRightView("创建圈子", this);

        //搜索栏
        searchInput = (EditText) findViewById(R.id.group_search_input);
        searchInput.setOnTouchListener(new SearchTouchListener(this));

        headerLayout = (LinearLayout) findViewById(R.id.group_ll_main_header);
        expandButton = (RelativeLayout) findViewById(R.id.group_btn_header);
        myGroupsContainer = (LinearLayout) findViewById(R.id.my_groups_container);
        expandArrow = (ImageView) findViewById(R.id.expand_arrow);
        emptyMyGroupsText = (TextView) findViewById(R.id.empty_my_groups_text);
        myGroupsTitle = (TextView) findViewById(R.id.my_group_title);
        expandText = (TextView) findViewById(R.id.expand_text);
        // Looked up with the same id as expandArrow, so both fields refer to one ImageView.
        collapseIcon = (ImageView) findViewById(R.id.expand_arrow);

        // Without a logged-in user the whole my-groups section is hidden: button, rows and empty
        // hint. The my-groups load below still starts.
        AccountManager.getInstance().refreshAccount();
        if (UserSession.getCurrentUser() == null) {
            expandButton.setVisibility(View.GONE);
            myGroupsContainer.setVisibility(View.GONE);
            emptyMyGroupsText.setVisibility(View.GONE);
        }

        //附近圈子列表
        refreshButton = (RelativeLayout) findViewById(R.id.group_btn_nearby_footer);
        joinedGroupsContainer = (LinearLayout)findViewById(R.id.nearby_group_list_container);
        progressBar = (ProgressBar)findViewById(R.id.refresh_progress);
        refreshIcon = (ImageView)findViewById(R.id.refresh_icon);
        emptyJoinedGroupsText = (TextView)findViewById(R.id.empty_nearby_groups_text);

        // Both loads report through callbacks that hold this activity. -1 requests the first page
        // of nearby groups.
        loadGroups();
        loadGroupsFrom(-1);

        expandButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    //设置显示圈子数量
    private void setVisibleCount(int count) {
        // The expand controls are enabled and shown only when there are more than two rows. With
        // two or fewer they become INVISIBLE, which keeps their space, and the button is disabled.
        // With no rows the loop body never runs and nothing changes.
        for (int i = 0; i < myGroupsContainer.getChildCount(); i++) {
            if (myGroupsContainer.getChildCount() > 2) {
                expandButton.setEnabled(true);
                if (!expandText.isShown()) {
                    expandText.setVisibility(View.VISIBLE);
                }
                if (!collapseIcon.isShown()) {
                    collapseIcon.setVisibility(View.VISIBLE);
                }
            } else {
                expandText.setVisibility(View.INVISIBLE);
                collapseIcon.setVisibility(View.INVISIBLE);
                expandButton.setEnabled(false);
            }
            // Rows at index count and above become GONE. Example: 5 rows and count 2 leave rows 0
            // and 1 visible and hide rows 2 to 4.
            myGroupsContainer.getChildAt(i).setVisibility(
                    i > (count - 1) ? View.GONE : View.VISIBLE);
        }
    }

    //加载我的圈子列表
    final void loadGroups() {
        AccountManager.getInstance().getGroupService().loadMyGroups(new MyGroupsCallback(this));
    }
    
    /**
     * onClick starts a refresh only while the progress bar is GONE. Showing it here blocks further
     * refresh taps until something hides it again.
     */
    private void loadGroupsFrom(long beginId) {
        progressBar.setVisibility(View.VISIBLE);
        refreshIcon.setVisibility(View.GONE);
        AccountManager.getInstance().getGroupService().loadNearbyGroups(beginId, new NearbyGroupsCallback(this));
    }

    // 点击监听
    @Override
    public void onClick(View v) {
        if (v == expandButton) {
            // Exactly two visible rows means the section is collapsed, so the tap expands to every
            // row. Any other count collapses back to two. Example: 5 rows all visible counts 5, so
            // the tap collapses to rows 0 and 1.
            int visibleCount = 0;
            for (int i = 0; i < myGroupsContainer.getChildCount(); i++) {
                if (myGroupsContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                    visibleCount++;
                }
            }
            if (visibleCount == 2) {
                setVisibleCount(myGroupsContainer.getChildCount());
                expandArrow.setImageResource(R.drawable.group_button_expand_up);
                expandText.setText("收   起");
            } else {
                setVisibleCount(2);
                expandArrow.setImageResource(R.drawable.group_button_expand_down);
                expandText.setText("展   开");
            }
        } else if (v == refreshButton) {
            if (progressBar.getVisibility() == View.GONE) {
                loadGroupsFrom(groupListBeginId);
            }
        } else if (v == titleView.getLeftView()) {
            finish();
        } else if (v == titleView.getRightView()) {
            // The account is refreshed before the check, so the create action goes to the login
            // flow whenever no current user is set.
            AccountManager.getInstance().refreshAccount();
            if (UserSession.getCurrentUser() == null) {
                LoginRouter.startLogin(this);
            } else {
                startActivity(new Intent(this, CreateGameGroupActivity.class));
            }
        }
    }
    
}
