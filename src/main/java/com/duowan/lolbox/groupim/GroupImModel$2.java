/*
 * Forwards group lifecycle and group-info events to the GroupImModel it was built with. Login and
 * join events add each listed group id, passing false and true respectively as the second addGroup
 * argument. Quit events remove each id, and logout clears all groups. All three info-change events
 * pass each group to updateGroupInfo.
 */
package com.duowan.lolbox.groupim;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

import java.util.List;

class GroupImModel$2 extends ServiceListener {
    /**
     * Target model, set once in the constructor; every handler delegates to it.
     */
    final GroupImModel groupImModel;

    GroupImModel$2(GroupImModel groupImModel) {
        super();
        this.groupImModel = groupImModel;
    }

    @ReceiveMessage(id = 14)
    public void onGroupLogin(List<Long> groupIds) {
        // Ids are processed in list order; an empty list does nothing.
        for (int i = 0; i < groupIds.size(); i++) {
            groupImModel.addGroup(groupIds.get(i).longValue(), false);
        }
    }

    @ReceiveMessage(id = 15)
    public void onGroupLogout() {
        groupImModel.clearGroups();
    }

    @ReceiveMessage(id = 16)
    public void onGroupAdd(List<Long> groupIds) {
        for (int i = 0; i < groupIds.size(); i++) {
            groupImModel.addGroup(groupIds.get(i).longValue(), true);
        }
    }

    @ReceiveMessage(id = 17)
    public void onGroupQuit(List<Long> groupIds) {
        for (int i = 0; i < groupIds.size(); i++) {
            groupImModel.removeGroup(groupIds.get(i).longValue());
        }
    }

    @ReceiveMessage(id = 3)
    public void onGroupInfoChange(BoxGroup group) {
        groupImModel.updateGroupInfo(group);
    }

    @ReceiveMessage(id = 12)
    public void onLocalGroupsInfoChange(List<BoxGroup> groups) {
        for (int i = 0; i < groups.size(); i++) {
            groupImModel.updateGroupInfo(groups.get(i));
        }
    }

    @ReceiveMessage(id = 13)
    public void onLocalGroupInfoChange(BoxGroup group) {
        groupImModel.updateGroupInfo(group);
    }
}
