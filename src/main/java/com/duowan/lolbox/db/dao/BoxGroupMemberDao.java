/*
 * Maps rows of the boxGroupMember table, one per (groupId, yyuid) pair, to BoxGroupMember entities
 * and back, on top of the query, update and delete methods inherited from BoxBaseDao. toRecord
 * fills an entity from a cursor, and toContentValues turns an entity into column values, refusing
 * any entity whose ids are below 1. The public methods build selection strings with ? placeholders
 * and hand them to the inherited methods. Lookups and writes are keyed by the pair, while the list
 * methods select by one id and reduce the rows to plain id lists. All callers share one instance
 * obtained through getInstance.
 */
package com.duowan.lolbox.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.duowan.lolbox.db.BoxContentValues;
import com.duowan.lolbox.db.entity.BoxGroupMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群
 * 
 */
public class BoxGroupMemberDao extends BoxBaseDao<BoxGroupMember> {
	public static final String FIELD_GROUPID = "groupId";
	public static final String FIELD_YYUID = "yyuid";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_NICKNAME = "nickName";
	public static final String FIELD_JOIN_TIME = "joinTime";
	public static final String FIELD_ICON = "icon";
	public static final String FIELD_LATEST_CHAT_TIME = "latestChatTime";
	private static final String TABLE_NAME = "boxGroupMember";
	/**
	 * Created lazily by getInstance, which is synchronized so that two threads calling it at the
	 * same time cannot each build their own instance.
	 */
	private static BoxGroupMemberDao instance;

	private BoxGroupMemberDao() {
	}

	public static synchronized BoxGroupMemberDao getInstance() {
		if (instance == null)
			instance = new BoxGroupMemberDao();
		return instance;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String[] getColumns() {
		// Names the seven columns this DAO handles; toRecord reads the same seven names and
		// toContentValues writes them.
		return new String[] { FIELD_GROUPID, FIELD_YYUID, FIELD_TYPE,
				FIELD_NICKNAME, FIELD_JOIN_TIME, FIELD_ICON,
				FIELD_LATEST_CHAT_TIME };
	}

	@Override
	protected BoxGroupMember toRecord(Cursor c, Map<String, Integer> columnIndexMap) {
		BoxGroupMember entity = new BoxGroupMember();
		// Each field is read only when its column has an index in the map, so a field whose column
		// has no index stays at the entity's default value instead of failing on the cursor.
		if (columnIndexMap.get(FIELD_GROUPID) != null) {
			entity.setGroupId(c.getLong(columnIndexMap.get(FIELD_GROUPID)));
		}
		if (columnIndexMap.get(FIELD_YYUID) != null) {
			entity.setYyuid(c.getLong(columnIndexMap.get(FIELD_YYUID)));
		}
		if (columnIndexMap.get(FIELD_TYPE) != null) {
			entity.setType(c.getInt(columnIndexMap.get(FIELD_TYPE)));
		}
		if (columnIndexMap.get(FIELD_NICKNAME) != null) {
			entity.setNickName(c.getString(columnIndexMap.get(FIELD_NICKNAME)));
		}
		if (columnIndexMap.get(FIELD_JOIN_TIME) != null) {
			entity.setJoinTime(c.getLong(columnIndexMap.get(FIELD_JOIN_TIME)));
		}
		if (columnIndexMap.get(FIELD_ICON) != null) {
			entity.setIcon(c.getString(columnIndexMap.get(FIELD_ICON)));
		}
		if (columnIndexMap.get(FIELD_LATEST_CHAT_TIME) != null) {
			entity.setLatestChatTime(c.getLong(columnIndexMap
					.get(FIELD_LATEST_CHAT_TIME)));
		}
		return entity;
	}

	@Override
	protected ContentValues toContentValues(BoxGroupMember entity) {
		// Both key ids must be at least 1; otherwise null is returned in place of column values.
		if (entity == null || entity.getGroupId() < 1 || entity.getYyuid() < 1) {
			return null;
		}
		BoxContentValues values = new BoxContentValues();
		values.put(FIELD_GROUPID, entity.getGroupId());
		values.put(FIELD_YYUID, entity.getYyuid());
		// The optional numeric columns use sentinels: a type of -1 or below is left out, a
		// joinTime of 0 or below is left out, and a latestChatTime is written when it is 0 or
		// more. For example, type -1, joinTime 0 and latestChatTime 0 produce values holding
		// groupId, yyuid, nickName, icon and latestChatTime, but no type or joinTime.
		if (entity.getType() > -1) {
			values.put(FIELD_TYPE, entity.getType());
		}
		// nickName and icon are put with no condition, whatever the getter returns.
		values.put(FIELD_NICKNAME, entity.getNickName());
		if (entity.getJoinTime() > 0) {
			values.put(FIELD_JOIN_TIME, entity.getJoinTime());
		}
		values.put(FIELD_ICON, entity.getIcon());
		if (entity.getLatestChatTime() >= 0) {
			values.put(FIELD_LATEST_CHAT_TIME, entity.getLatestChatTime());
		}
		return values.getContentValues();
	}

	public BoxGroupMember getMember(long groupId, long yyuid) {
		// The pair groupId and yyuid identifies one membership row; both values are bound as text
		// arguments.
		String selection = FIELD_GROUPID + "=? and " + FIELD_YYUID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(groupId),
				String.valueOf(yyuid) };
		return find(selection, selectionArgs);
	}

	public List<BoxGroupMember> getMember(long groupId) {
		String selection = FIELD_GROUPID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(groupId) };
		// Members come back oldest join first, because rows are sorted by joinTime ascending.
		String orderBy = FIELD_JOIN_TIME + " ASC";
		return getList(selection, selectionArgs, orderBy, null);
	}

	public List<Long> getMemberId(long groupId) {
		String selection = FIELD_GROUPID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(groupId) };
		String orderBy = FIELD_YYUID + " ASC";
		// Only the yyuid column is requested, so each returned entity carries just the member id
		// that the loop below collects.
		String[] returnColumns = new String[] { FIELD_YYUID };
		List<BoxGroupMember> members = getList(returnColumns, selection,
				selectionArgs, orderBy, null);
		List<Long> ids = new ArrayList<Long>();
		// When the query gives no rows, the result is an empty list rather than null.
		if (!isEmpty(members)) {
			for (BoxGroupMember member : members) {
				ids.add(member.getYyuid());
			}
		}
		return ids;
	}

	public List<Long> getGroupId(long yyuid) {
		String selection = FIELD_YYUID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid) };
		String orderBy = FIELD_GROUPID + " ASC";
		// This uses the three-argument getList with no column list, then keeps only groupId from
		// each row, in ascending groupId order.
		List<BoxGroupMember> members = getList(selection, selectionArgs, orderBy);
		List<Long> ids = new ArrayList<Long>();
		if (!isEmpty(members)) {
			for (BoxGroupMember member : members) {
				ids.add(member.getGroupId());
			}
		}
		return ids;
	}

	public int setMember(BoxGroupMember entity) {
		// Uses the same id guard as toContentValues; -1 means set was never called. Matching on
		// the pair makes the pair the row's key for this write.
		if (entity == null || entity.getGroupId() < 1 || entity.getYyuid() < 1) {
			return -1;
		}
		String whereClause = FIELD_GROUPID + "=? and " + FIELD_YYUID + "=?";
		String[] whereArgs = new String[] { String.valueOf(entity.getGroupId()),
				String.valueOf(entity.getYyuid())					};
		return set(entity, whereClause, whereArgs);
	}

	public int setLatestChatTime(long groupId, long yyuid, long time) {
		ContentValues values = new ContentValues();
		values.put(FIELD_LATEST_CHAT_TIME, time);

		String whereClause = FIELD_GROUPID + "=? and " + FIELD_YYUID
				+ "=?";
		String[] whereArgs = new String[] { String.valueOf(groupId),
				String.valueOf(yyuid) };
		return update(values, whereClause, whereArgs);
	}

	public int delete(long groupId, long yyuid) {
		String whereClause = FIELD_GROUPID + "=? and " + FIELD_YYUID
				+ "=?";
		String[] whereArgs = new String[] { String.valueOf(groupId),
				String.valueOf(yyuid) };
		return delete(whereClause, whereArgs);
	}

	public int delete(long groupId, List<Long> yyuids) {
		// A null or empty id list returns -1 without touching the table.
		if (yyuids == null || yyuids.size() == 0) {
			return -1;
		}
		String whereClause = FIELD_GROUPID + "=? AND " + FIELD_YYUID
				+ " IN (";
		String[] whereArgs = new String[] { String.valueOf(groupId) };
		int size = yyuids.size();
		int index = 0;
		// The ids are appended straight into the IN list, with a comma after each one except the
		// last. For example, group 9 with ids [5, 7] gives "groupId=? AND yyuid IN (5,7)" with the
		// single argument "9".
		for (Long yyuid : yyuids) {
			// One null id aborts the whole call with -1 before anything is deleted, even if
			// earlier ids were already appended.
			if (yyuid == null) {
				return -1;
			}
			index++;
			if (index != size)
				whereClause = whereClause + yyuid + ",";
			else
				whereClause = whereClause + yyuid + ")";
		}
		return delete(whereClause, whereArgs);
	}

	public int delete(List<Long> groupIds, long yyuid) {
		if (groupIds == null || groupIds.size() == 0) {
			return -1;
		}
		// Mirrors the method above with the roles swapped: yyuid is the bound argument and the
		// group ids are written into the IN list.
		String whereClause = FIELD_YYUID + "=? AND " + FIELD_GROUPID
				+ " IN (";
		String[] whereArgs = new String[] { String.valueOf(yyuid) };
		int size = groupIds.size();
		int index = 0;
		for (Long groupId : groupIds) {
			if (groupId == null) {
				return -1;
			}
			index++;
			if (index != size)
				whereClause = whereClause + groupId + ",";
			else
				whereClause = whereClause + groupId + ")";
		}
		return delete(whereClause, whereArgs);
	}

	/**
	 * Removes every member row of the group, whatever the yyuid.
	 */
	public int delete(long groupId) {
		String whereClause = FIELD_GROUPID + "=?";
		String[] whereArgs = new String[] { String.valueOf(groupId) };
		return delete(whereClause, whereArgs);
	}

	/**
	 * 获得最近聊天群ID列表
	 */
	public List<Long> getRecentChatGroupId(long myYyuid, long intevalTime) {
		String[] returnColumns = new String[] { FIELD_GROUPID };

		// The window runs from now minus intevalTime up to now, both ends included. For example,
		// if now is 10000 and intevalTime is 3000, only rows with a latestChatTime from 7000 to
		// 10000 match.
		String selection = FIELD_YYUID + "=? and " + FIELD_LATEST_CHAT_TIME
				+ ">=? and " + FIELD_LATEST_CHAT_TIME + "<=?";
		// System.currentTimeMillis is read twice here, so the two bounds can differ by the few
		// milliseconds between the calls.
		String[] selectionArgs = new String[] {
				String.valueOf(myYyuid),
				String.valueOf(System.currentTimeMillis() - intevalTime),
				String.valueOf(System.currentTimeMillis()) };
		// Most recent chats come first, and only groupId is projected, which is all the loop
		// needs.
		String orderBy = FIELD_LATEST_CHAT_TIME + " DESC";

		List<BoxGroupMember> members = getList(returnColumns, selection,
				selectionArgs, orderBy, null);
		List<Long> ids = new ArrayList<Long>();
		if (!isEmpty(members)) {
			for (BoxGroupMember member : members) {
				ids.add(member.getGroupId());
			}
		}
		return ids;
	}

	public boolean isExist(long group, long yyuid) {
		// Same pair key as getMember and setMember.
		String selection = FIELD_GROUPID + "=? and " + FIELD_YYUID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(group),
				String.valueOf(yyuid) };
		return isExist(selection, selectionArgs);
	}

	public List<BoxGroupMember> getAll() {
		// Null selection and null arguments ask getList for rows of the table with no filter.
		return getList(null, null);
	}

}
