package com.duowan.lolbox.group;

import MDW.UserProfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.duowan.lolbox.BoxBaseFragmentActivity;

import java.util.ArrayList;

/**
 * Hosts the group member operation fragment and holds the intent extras in public fields for that
 * fragment to read.
 */
public class BoxContactSelectFragmentActivity extends BoxBaseFragmentActivity {
    
	public long mGroupId = 0;
	public int mOpType = 0;
	public ArrayList<UserProfile> mExsistMembers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // A fragment found by tag was restored with the activity and is already added; a new one
        // is created and added only when none is found.
        Fragment fg = getSupportFragmentManager().findFragmentByTag("groupChatMainFragment");
        if (fg == null) {
            fg = new BoxImGroupMembersOperationFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fg, "groupChatMainFragment").commitAllowingStateLoss();
        }
    }
    @Override
    public void initView() {
        
    }

    @Override
    public void initData() {
        mGroupId = getIntent().getLongExtra("im_group_id", 0);
        mOpType = getIntent().getIntExtra("im_group_op_type", 0);
        // This is null when the intent has no "im_group_members" extra.
        mExsistMembers = (ArrayList<UserProfile>) getIntent().getSerializableExtra("im_group_members");
    }

    @Override
    public void initListener() {
        
    }
}
