/*
 * Entry screen for finding friends: four buttons lead to adding a friend, the two filtered friend
 * lists opened through LoginRouter, and the group-invite list, while the title bar's left view
 * closes the screen. Which of the two filtered buttons are shown is decided in onCreate from the
 * login model's friend-entry bit flags. A login listener is registered at the end of onCreate and
 * unregistered in onDestroy, so the two calls stay paired with the activity's lifetime.
 */
package com.duowan.lolbox.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.group.KaiheiInviteListActivity;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.LoginListener;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.TitleView;

public class BoxFindFriendListActivity extends BoxBaseActivity implements View.OnClickListener {
    
    private TitleView titleView;
    
    private View addFriendButton;
    
    private View girlButton;
    
    private View expertButton;
    
    private View inviteButton;

    private LoginListener friendListPresenter = new FindFriendLoginListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.box_findfriend_layout);
        titleView = (TitleView) findViewById(R.id.title_tv);
        addFriendButton = findViewById(R.id.add_friend_button);
        girlButton = findViewById(R.id.girl_friend_button);
        expertButton = findViewById(R.id.expert_friend_button);
        inviteButton = findViewById(R.id.friend_invite_button);
        
        titleView.setTitle("找朋友");
        titleView.addLeftView(R.drawable.mode_titlebar_back_icon, this);
        // Runs before the listener is registered, so the buttons start from the flags known when
        // the screen is created.
        updateVisibilityFlags(AccountManager.getInstance().getLoginModel().getFriendEntryFlags());
        addFriendButton.setOnClickListener(this);
        girlButton.setOnClickListener(this);
        expertButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        
        friendListPresenter.register();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.add_friend_button:
            // 加好友
            intent = new Intent(this, BoxAddFriendActivity.class);
            startActivity(intent);
            break; 
        case R.id.girl_friend_button:
            // 美女朋友
            com.umeng.analytics.b_2.a(this, "friend_girl_open");
            // The 2 here and the 1 below are the same values as the flag bits that show the girl
            // and expert buttons in updateVisibilityFlags.
            LoginRouter.openFriendList(this, 2);
            break;
        case R.id.expert_friend_button:
            // 大神朋友
            com.umeng.analytics.b_2.a(this, "friend_dashen_open");
            LoginRouter.openFriendList(this, 1);
            break;
        case R.id.friend_invite_button:
        	intent = new Intent(BoxFindFriendListActivity.this, KaiheiInviteListActivity.class);
        	startActivity(intent);
            break;
        default:
            // The back icon added to the title has no layout id case, so it is matched by identity
            // here.
            if(v == titleView.getLeftView()){
                this.finish();
            }
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        friendListPresenter.unregister();
        super.onDestroy();
    }
    
    /**
     * Bit 1 controls the expert button and bit 2 the girl button; for example flags 3 show both, 2
     * shows only the girl button and 0 hides both.
     */
    final void updateVisibilityFlags(int navigationFlags) {
        // Does nothing until both button fields have been set by onCreate.
        if (girlButton != null && expertButton != null) {
            if ((navigationFlags & 1) != 0) {
                expertButton.setVisibility(View.VISIBLE);
            } else {
                expertButton.setVisibility(View.GONE);
            }
            if ((navigationFlags & 2) != 0) {
                girlButton.setVisibility(View.VISIBLE);
            } else {
                girlButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
