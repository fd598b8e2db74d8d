package com.duowan.imbox;

import MDW.EGroupType;

import com.duowan.imbox.db.BoxGroupInfo;

import java.util.List;
import java.util.concurrent.Future;

/**
 * The chat groups under the names the group chat pickers use; hands on to GroupClient.
 */
public class GroupChatApi {

	/**
	 * The account's groups of a type as the phone keeps them.
	 */
	public static Future<List<BoxGroupInfo>> queryGroups(EGroupType type, ImClient.ImCallback<List<BoxGroupInfo>> callback) {
		return GroupClient.getGroupInfos(type, callback);
	}

	public static Future<Integer> addMembers(long groupId, List<Long> yyuids, ImClient.ImCallback<Integer> callback) {
		return GroupClient.inviteJoinGroup(groupId, yyuids, callback);
	}

	public static Future<Boolean> createGroup(String name, List<Long> yyuids,
			ImClient.ImCallback2<Integer, BoxGroupInfo> callback) {
		return GroupClient.createGroup(name, yyuids, callback);
	}
}
