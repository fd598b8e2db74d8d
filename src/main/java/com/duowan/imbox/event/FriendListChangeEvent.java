/*
 * Reports friend ids that were added and removed, either as two lists from the caller or as one id
 * wrapped in a new one-element list.
 */
package com.duowan.imbox.event;

import java.util.ArrayList;
import java.util.List;

public class FriendListChangeEvent {
    private List<Long> addIds = null;
    private List<Long> deleteIds = null;

    /**
     * Only one of the two lists is filled and the other stays null, so readers must null-check
     * both getters.
     */
    public FriendListChangeEvent(long yyUid, boolean isAdd) {
        List<Long> uids = new ArrayList<Long>();
        uids.add(yyUid);
        if (isAdd) {
            this.addIds = uids;
        } else {
            this.deleteIds = uids;
        }
    }

    /**
     * Both lists are stored as given, not copied, and either may be null.
     */
    public FriendListChangeEvent(List<Long> addIds, List<Long> deleteIds) {
        this.addIds = addIds;
        this.deleteIds = deleteIds;
    }

    public List<Long> getAddIds() {
        return addIds;
    }

    public List<Long> getDeleteIds() {
        return deleteIds;
    }
}
