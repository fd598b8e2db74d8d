/*
 * Carries a list of BoxNewFriendInfo entries that is never null, because both constructors fall
 * back to an empty ArrayList.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.BoxNewFriendInfo;

import java.util.ArrayList;
import java.util.List;

public class NewFriendChangeEvent {
    private List<BoxNewFriendInfo> newFriends;

    /**
     * A non-null list is kept as the same reference, so later changes to it show through
     * getNewFriends.
     */
    public NewFriendChangeEvent(List<BoxNewFriendInfo> newFriends) {
        this.newFriends = newFriends == null ? new ArrayList<BoxNewFriendInfo>() : newFriends;
    }

    /**
     * A null single entry gives an empty list rather than a list that holds null.
     */
    public NewFriendChangeEvent(BoxNewFriendInfo newFriendInfo) {
        this.newFriends = new ArrayList<BoxNewFriendInfo>();
        if (newFriendInfo != null) {
            this.newFriends.add(newFriendInfo);
        }
    }

    public List<BoxNewFriendInfo> getNewFriends() {
        return newFriends;
    }
}
