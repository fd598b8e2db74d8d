package com.duowan.lolbox.friend;

import MDW.UserProfile;

import android.support.v4.app.Fragment;

/**
 * 好友界面和陌生人界面的交互
 */
public interface BoxIFriendProfile {

    /**
     * 关系变化
     * @param fragment
     * @param userProfile
     * @param oldRelationship
     * @param newRelationship
     */
    void onRelationshipChange(Fragment fragment, UserProfile userProfile, int oldRelationship, int newRelationship);

}
