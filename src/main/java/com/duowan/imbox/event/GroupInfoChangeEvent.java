/*
 * Wraps one BoxGroupInfo reference, passed in and returned unchanged; the constructor does not
 * check it for null.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.BoxGroupInfo;

public class GroupInfoChangeEvent {

    private BoxGroupInfo groupInfo;

    public GroupInfoChangeEvent(BoxGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public BoxGroupInfo getGroupInfo() {
        return groupInfo;
    }
}
