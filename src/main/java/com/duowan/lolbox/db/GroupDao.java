package com.duowan.lolbox.db;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.db.entity.BoxGroupMember;

import java.util.List;

/**
 * Groups and their members as some screens read them; hands on to GroupManager.
 */
public class GroupDao {

	private GroupManager manager() {
		return DBManager.getInstance().getGroupManager();
	}

	public List<BoxGroup> getGroups() {
		return manager().getAllGroup();
	}

	public List<BoxGroupMember> getGroupMembers() {
		return manager().getAllGroupMember();
	}

	public void clearGroups() {
		manager().clearGroup();
	}

	public void clearGroupMembers() {
		manager().clearGroupMember();
	}

	public boolean isGroupMember(long groupId, long yyuid) {
		return manager().isMember(groupId, yyuid);
	}

	/**
	 * Records when the member last spoke in the group.
	 */
	public int updateMemberSpeakTime(long groupId, long yyuid, long time) {
		return manager().setGroupChatTime(groupId, yyuid, time);
	}

	/**
	 * The ids of the groups the user is in.
	 */
	public List<Long> lookupUser(long yyuid) {
		return manager().getMyGroupId(yyuid);
	}

	/**
	 * The groups of those ids that are of the group type, with their members.
	 */
	public List<BoxGroup> queryGroups(List<Long> groupIds, int groupType) {
		return manager().getGroup(groupIds, groupType);
	}
}
