/*
 * Stores pending friend entries in the boxNewFriend table, each identified by the owner yyuid1,
 * the other user yyuid2 and an int type, together with a source, a state, a time and an
 * accessTime. toRecord and toContentValues convert between cursor rows and BoxNewFriend entities.
 * Most methods select on that three-part key, while others act on every row of one owner, for
 * example to move all rows from one state to another or to stamp one access time on all of them.
 * getUnreadCount counts an owner's rows whose state is 0. All callers share one instance obtained
 * through getInstance.
 */
package com.duowan.lolbox.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.duowan.lolbox.db.BoxContentValues;
import com.duowan.lolbox.db.entity.BoxNewFriend;

import java.util.List;
import java.util.Map;

public class BoxNewFriendDao extends BoxBaseDao<BoxNewFriend> {
	public static final String FIELD_YYUID1 = "yyuid1";
	public static final String FIELD_YYUID2 = "yyuid2";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_SOURCE = "source";
	public static final String FIELD_STATE = "state";
	public static final String FIELD_TIME = "time";
	public static final String FIELD_ACCESS_TIME = "accessTime";
	private static final String TABLE_NAME = "boxNewFriend";
	public static BoxNewFriendDao instance;

	private BoxNewFriendDao() {
	}

	public static synchronized BoxNewFriendDao getInstance() {
		if (instance == null)
			instance = new BoxNewFriendDao();
		return instance;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String[] getColumns() {
		return new String[] { FIELD_YYUID1, FIELD_YYUID2, FIELD_TYPE,
				FIELD_SOURCE, FIELD_STATE, FIELD_TIME, FIELD_ACCESS_TIME };
	}

	@Override
	protected BoxNewFriend toRecord(Cursor c, Map<String, Integer> columnIndexMap) {
		BoxNewFriend entity = new BoxNewFriend();
		// Fields whose columns have no index in the map keep the entity's defaults.
		if (columnIndexMap.get(FIELD_YYUID1) != null) {
			entity.setYyuid1(c.getLong(columnIndexMap.get(FIELD_YYUID1)));
		}
		if (columnIndexMap.get(FIELD_YYUID2) != null) {
			entity.setYyuid2(c.getLong(columnIndexMap.get(FIELD_YYUID2)));
		}
		if (columnIndexMap.get(FIELD_TYPE) != null) {
			entity.setType(c.getInt(columnIndexMap.get(FIELD_TYPE)));
		}
		if (columnIndexMap.get(FIELD_SOURCE) != null) {
			entity.setSource(c.getInt(columnIndexMap.get(FIELD_SOURCE)));
		}
		if (columnIndexMap.get(FIELD_STATE) != null) {
			entity.setState(c.getInt(columnIndexMap.get(FIELD_STATE)));
		}
		if (columnIndexMap.get(FIELD_TIME) != null) {
			entity.setTime(c.getLong(columnIndexMap.get(FIELD_TIME)));
		}
		if (columnIndexMap.get(FIELD_ACCESS_TIME) != null) {
			entity.setAccessTime(c.getLong(columnIndexMap
					.get(FIELD_ACCESS_TIME)));
		}
		return entity;
	}

	@Override
	protected ContentValues toContentValues(BoxNewFriend entity) {
		// A negative type yields null as well as ids below 1, because type is part of the key.
		if (entity == null || entity.getYyuid1() < 1 || entity.getYyuid2() < 1
				|| entity.getType() < 0) {
			return null;
		}

		BoxContentValues values = new BoxContentValues();
		values.put(FIELD_YYUID1, entity.getYyuid1());
		values.put(FIELD_YYUID2, entity.getYyuid2());
		values.put(FIELD_TYPE, entity.getType());
		// source and state are written when they are 0 or more, time only when it is above 0, and
		// accessTime when it is 0 or more. For example, state 0 is stored, but time 0 is left out.
		if (entity.getSource() >= 0) {
			values.put(FIELD_SOURCE, entity.getSource());
		}
		if (entity.getState() >= 0) {
			values.put(FIELD_STATE, entity.getState());
		}
		if (entity.getTime() > 0) {
			values.put(FIELD_TIME, entity.getTime());
		}
		if (entity.getAccessTime() >= 0) {
			values.put(FIELD_ACCESS_TIME, entity.getAccessTime());
		}
		return values.getContentValues();
	}

	public BoxNewFriend getNewFriend(long yyuid1, long yyuid2, int type) {
		// The three-part key (yyuid1, yyuid2, type) picks a single entry.
		String selection = FIELD_YYUID1 + "=? and " + FIELD_YYUID2 + "=? and "
				+ FIELD_TYPE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1),
				String.valueOf(yyuid2), String.valueOf(type) };
		return find(selection, selectionArgs);
	}

	public List<BoxNewFriend> getNewFriend(long yyuid1) {
		String selection = FIELD_YYUID1 + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1) };
		// An owner's entries are listed newest first by time.
		String orderBy = FIELD_TIME + " DESC";
		return getList(selection, selectionArgs, orderBy);
	}

	public int setNewFriend(BoxNewFriend entity) {
		if (entity == null || entity.getYyuid1() < 1 || entity.getYyuid2() < 1) {
			return -1;
		}

		// Keyed on the full triple, so the same two users can have one entry per type.
		String selection = FIELD_YYUID1 + "=? and " + FIELD_YYUID2 + "=? and "
				+ FIELD_TYPE + "=?";
		String[] selectionArgs = new String[] {
				String.valueOf(entity.getYyuid1()),
				String.valueOf(entity.getYyuid2()),
				String.valueOf(entity.getType()) };
		return set(entity, selection, selectionArgs);
	}

	public int delete(long yyuid1) {
		String selection = FIELD_YYUID1 + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1) };
		return delete(selection, selectionArgs);
	}

	public int delete(long yyuid1, long yyuid2, int type) {
		String selection = FIELD_YYUID1 + "=? and " + FIELD_YYUID2 + "=? and "
				+ FIELD_TYPE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1),
				String.valueOf(yyuid2), String.valueOf(type) };
		return delete(selection, selectionArgs);
	}

	/**
	 * Updates only the state of the one entry named by the triple.
	 */
	public int setState(long yyuid1, long yyuid2, int type, int state) {
		ContentValues values = new ContentValues();
		values.put(FIELD_STATE, state);

		String selection = FIELD_YYUID1 + "=? and " + FIELD_YYUID2 + "=? and "
				+ FIELD_TYPE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1),
				String.valueOf(yyuid2), String.valueOf(type) };
		return update(values, selection, selectionArgs);
	}

	/**
	 * @param yyuid1  你的ID
	 * @param fromState  原来的状态
	 * @param toState    要改变的状态
	 */
	public int setState(long yyuid1, int fromState, int toState) {
		// Bulk transition: every entry of yyuid1 currently in fromState moves to toState, and the
		// update's return value is passed back.
		ContentValues values = new ContentValues();
		values.put(FIELD_STATE, toState);

		String selection = FIELD_YYUID1 + "=? and " + FIELD_STATE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1),
				String.valueOf(fromState) };
		return update(values, selection, selectionArgs);
	}

	public int setAccessTime(long yyuid1, long yyuid2, int type, long time) {
		ContentValues values = new ContentValues();
		values.put(FIELD_ACCESS_TIME, time);

		String selection = FIELD_YYUID1 + "=? and " + FIELD_YYUID2 + "=? and "
				+ FIELD_TYPE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1),
				String.valueOf(yyuid2), String.valueOf(type) };
		return update(values, selection, selectionArgs);
	}

	/**
	 * Stamps the same accessTime on every entry of the owner, regardless of yyuid2 or type.
	 */
	public int setAccessTime(long yyuid1, long time) {
		ContentValues values = new ContentValues();
		values.put(FIELD_ACCESS_TIME, time);

		String selection = FIELD_YYUID1 + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1) };
		return update(values, selection, selectionArgs);
	}

	public int getUnreadCount(long yyuid1) {
		// Counts the owner's entries whose state is 0.
		String selection = FIELD_YYUID1 + "=? and " + FIELD_STATE + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1),
				String.valueOf(0) };
		return getCount(selection, selectionArgs);
	}

}
