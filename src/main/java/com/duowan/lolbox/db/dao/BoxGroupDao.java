/*
 * Stores group records in the boxGroup table, keyed by a numeric group id. toContentValues writes
 * only the fields that pass its range checks, so when setGroup falls back to an update, the
 * skipped columns keep their stored values. toRecord reads back only the columns the query
 * returned. Lookups fetch one group, a list of ids (optionally filtered by group type) or all
 * groups. Each single-field setter updates one column for one group id and returns the number of
 * rows changed, or -1 on error.
 */
package com.duowan.lolbox.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.duowan.lolbox.db.BoxContentValues;
import com.duowan.lolbox.db.entity.BoxGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoxGroupDao extends BoxBaseDao<BoxGroup> {

	private static final String TABLE_NAME = "boxGroup";

	public static final String FIELD_GROUPID = "groupId";
	public static final String FIELD_YYUID_MASTER = "yyuidMaster";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_REMARK = "remark";
	public static final String FIELD_TYPE_TAG = "typeTag";
	public static final String FIELD_ICON_URL = "iconUrl";
	public static final String FIELD_LNG = "lng";
	public static final String FIELD_LAT = "lat";
	public static final String FIELD_MAX_COUNT = "maxCount";
	public static final String FIELD_IS_DISPLAY_NAME = "isDisplayName";
	public static final String FIELD_IS_NOTIFICATION = "isNotification";
	public static final String FIELD_VERISON = "version";
	public static final String FIELD_CREATE_TIME = "createTime";
	public static final String FIELD_UPDATE_TIME = "updateTime";
	public static final String FIELD_GROUP_TYPE = "e1";//组类型
	public static final String FIELD_LOCATION = "e2";//地点
	public static final String FIELD_MEMBERCOUNT = "e3";//组成员数
	public static final String FIELD_DISTANCE = "e4";//距离

	/**
	 * Lazily created single instance, guarded by the synchronized getInstance.
	 */
	private static BoxGroupDao instance;

	private BoxGroupDao() {
	}

	public static synchronized BoxGroupDao getInstance() {
		if (instance == null) {
			instance = new BoxGroupDao();
		}
		return instance;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String[] getColumns() {
		String[] columns = { FIELD_GROUPID, FIELD_YYUID_MASTER, FIELD_NAME, FIELD_REMARK, FIELD_TYPE_TAG, FIELD_ICON_URL, FIELD_LNG, FIELD_LAT, FIELD_MAX_COUNT, FIELD_IS_DISPLAY_NAME,
				FIELD_IS_NOTIFICATION, FIELD_VERISON, FIELD_CREATE_TIME, FIELD_UPDATE_TIME,
				FIELD_GROUP_TYPE,FIELD_LOCATION,FIELD_MEMBERCOUNT,FIELD_DISTANCE };
		return columns;
	}

	@Override
	protected BoxGroup toRecord(Cursor cursor, Map<String, Integer> map) {
		BoxGroup data = new BoxGroup();
		// Each field is read only when its column came back from the query, so a narrower
		// projection passed to getList still builds a record and leaves the other fields
		// untouched.
		if (map.get(FIELD_GROUPID) != null) {
			data.setGroupId(cursor.getLong(map.get(FIELD_GROUPID)));
		}
		if (map.get(FIELD_YYUID_MASTER) != null) {
			data.setYyuidMaster(cursor.getLong(map.get(FIELD_YYUID_MASTER)));
		}
		if (map.get(FIELD_NAME) != null) {
			data.setName(cursor.getString(map.get(FIELD_NAME)));
		}
		if (map.get(FIELD_REMARK) != null) {
			data.setRemark(cursor.getString(map.get(FIELD_REMARK)));
		}
		if (map.get(FIELD_TYPE_TAG) != null) {
			data.setTypeTag(cursor.getString(map.get(FIELD_TYPE_TAG)));
		}
		if (map.get(FIELD_ICON_URL) != null) {
			data.setIconUrl(cursor.getString(map.get(FIELD_ICON_URL)));
		}
		if (map.get(FIELD_LNG) != null) {
			data.setLng(cursor.getDouble(map.get(FIELD_LNG)));
		}
		if (map.get(FIELD_LAT) != null) {
			data.setLat(cursor.getDouble(map.get(FIELD_LAT)));
		}
		if (map.get(FIELD_MAX_COUNT) != null) {
			data.setMaxCount(cursor.getInt(map.get(FIELD_MAX_COUNT)));
		}
		if (map.get(FIELD_IS_DISPLAY_NAME) != null) {
			data.setIsDisplayName(cursor.getInt(map.get(FIELD_IS_DISPLAY_NAME)));
		}
		if (map.get(FIELD_IS_NOTIFICATION) != null) {
			data.setIsNotification(cursor.getInt(map.get(FIELD_IS_NOTIFICATION)));
		}
		if (map.get(FIELD_VERISON) != null) {
			data.setVersion(cursor.getInt(map.get(FIELD_VERISON)));
		}
		if (map.get(FIELD_CREATE_TIME) != null) {
			data.setCreateTime(cursor.getLong(map.get(FIELD_CREATE_TIME)));
		}
		if (map.get(FIELD_UPDATE_TIME) != null) {
			data.setUpdateTime(cursor.getLong(map.get(FIELD_UPDATE_TIME)));
		}
		if (map.get(FIELD_GROUP_TYPE) != null) {
			data.setGroupType(cursor.getInt(map.get(FIELD_GROUP_TYPE)));
		}
		if (map.get(FIELD_LOCATION) != null) {
			data.setLocation(cursor.getString(map.get(FIELD_LOCATION)));
		}
		if (map.get(FIELD_MEMBERCOUNT) != null) {
			data.setMemberCount((cursor.getInt(map.get(FIELD_MEMBERCOUNT))));
		}
		if (map.get(FIELD_DISTANCE) != null) {
			data.setDistance((cursor.getString(map.get(FIELD_DISTANCE))));
		}
		return data;
	}

	@Override
	protected ContentValues toContentValues(BoxGroup data) {
		ContentValues contentValues = null;
		// A group id below 1 rejects the record: null is returned, so insert and set give -1.
		if (data != null && data.getGroupId() >= 1) {
			BoxContentValues values = new BoxContentValues();
			values.put(FIELD_GROUPID, data.getGroupId());
			// yyuidMaster, maxCount, version and both times are written only when positive; lng
			// and lat are written only when not negative.
			if(data.getYyuidMaster()>0){
			values.put(FIELD_YYUID_MASTER, data.getYyuidMaster());
			}
			// Name, remark, type tag and icon URL are always written, so on the update path a null
			// here replaces the stored value.
			values.put(FIELD_NAME, data.getName());
			values.put(FIELD_REMARK, data.getRemark());
			values.put(FIELD_TYPE_TAG, data.getTypeTag());
			values.put(FIELD_ICON_URL, data.getIconUrl());
			if (data.getLng() >= 0d) {
				values.put(FIELD_LNG, data.getLng());
			}
			if (data.getLat() >= 0d) {
				values.put(FIELD_LAT, data.getLat());
			}
			if (data.getMaxCount() > 0) {
				values.put(FIELD_MAX_COUNT, data.getMaxCount());
			}
			// The display-name, notification and group-type flags are written only when they are 0
			// or 1; any other value leaves the column as stored.
			if (data.getIsDisplayName() == 0 || data.getIsDisplayName() == 1) {
				values.put(FIELD_IS_DISPLAY_NAME, data.getIsDisplayName());
			}
			if (data.getIsNotification() == 0 || data.getIsNotification() == 1) {
				values.put(FIELD_IS_NOTIFICATION, data.getIsNotification());
			}
			if (data.getVersion() > 0) {
				values.put(FIELD_VERISON, data.getVersion());
			}
			if (data.getCreateTime() > 0) {
				values.put(FIELD_CREATE_TIME, data.getCreateTime());
			}
			if (data.getUpdateTime() > 0) {
				values.put(FIELD_UPDATE_TIME, data.getUpdateTime());
			}
			if (data.getGroupType() == 0 || data.getGroupType() == 1) {
				values.put(FIELD_GROUP_TYPE, data.getGroupType());
			}
			// Member count is always written, even when it is 0.
			values.put(FIELD_MEMBERCOUNT, data.getMemberCount());
			if(data.getLocation() != null){
				values.put(FIELD_LOCATION, data.getLocation());
			}
			if(data.getDistance() != null){
				values.put(FIELD_DISTANCE, data.getDistance());
			}
			contentValues = values.getContentValues();
		}
		return contentValues;
	}

	public BoxGroup getGroup(long groupId) {
		String selection = FIELD_GROUPID + "=?";
		String[] selectionArgs = { String.valueOf(groupId) };
		BoxGroup group = find(selection, selectionArgs);
		return group;
	}


	/**
	 * Ids are joined straight into the SQL text, so [3, 7] becomes "groupId in( 3, 7)", and
	 * results come back in descending id order. An empty or null list returns an empty list
	 * without running a query.
	 */
	public List<BoxGroup> getGroup(List<Long> groupIds) {
		List<BoxGroup> users = null;
		if (isEmpty(groupIds)) {
			users = new ArrayList<BoxGroup>();
		} else {
			StringBuilder groupName = new StringBuilder();
			int i = 0;
			int size = groupIds.size();
			for (Long l : groupIds) {
				groupName.append(" " + l);
				if (++i != size) {
					groupName.append(",");
				}
			}

			String selection = FIELD_GROUPID + " in(" + groupName.toString() + ")";
			String orderBy = FIELD_GROUPID + " DESC";
			users = getList(selection, null, orderBy);
		}
		return users;
	}
	
	public List<BoxGroup> getGroup(List<Long> groupIds,int groupType) {
		List<BoxGroup> users = null;
		if (isEmpty(groupIds)) {
			users = new ArrayList<BoxGroup>();
		} else {
			StringBuilder groupName = new StringBuilder();
			int i = 0;
			int size = groupIds.size();
			for (Long l : groupIds) {
				groupName.append(" " + l);
				if (++i != size) {
					groupName.append(",");
				}
			}

			// Only the group type is bound as an argument; the ids are inlined in the same way as
			// in getGroup(List).
			String selection = FIELD_GROUP_TYPE + " = ? " +" and "+ FIELD_GROUPID + " in(" + groupName.toString() + ")";
			String orderBy = FIELD_GROUPID + " DESC";
			String[] selectionArgs={groupType+""};
			users = getList(selection, selectionArgs, orderBy);
		}
		return users;
	}


	/**
	 * Returns the number of rows removed, or -1 if the delete throws.
	 */
	public int delete(long groupId) {
		String selection = FIELD_GROUPID + "=?";
		String[] selectionArgs = { String.valueOf(groupId) };
		int code = delete(selection, selectionArgs);
		return code;
	}

	/**
	 * Rejects a null record or a group id below 1 with -1. Otherwise it inserts, and on a
	 * constraint conflict it updates the row with that group id; the result is 0 for an insert, 1
	 * for an update and -1 when nothing matched or the record was rejected.
	 */
	public int setGroup(BoxGroup data) {
		int code = -1;
		if (data != null && data.getGroupId() >= 1) {
			String selection = FIELD_GROUPID + "=?";
			String[] selectionArgs = { String.valueOf(data.getGroupId()) };
			code = set(data, selection, selectionArgs);
		}
		return code;
	}



	/**
	 * Stores 1 for true and 0 for false; returns 0 when no group has that id.
	 */
	public int setDisplayName(long groupId, boolean isDisplayName) {
		ContentValues values = new ContentValues();
		values.put(FIELD_IS_DISPLAY_NAME, isDisplayName ? 1 : 0);
		String selection = FIELD_GROUPID + "=?";
		String[] selectionArgs = { String.valueOf(groupId) };
		int code = update(values, selection, selectionArgs);
		return code;
	}

	/**
	 * The name is trimmed before it is stored; a null name returns -1 without touching the
	 * database.
	 */
	public int setName(long groupId, String name) {
		int code = -1;
		if (name != null) {
			ContentValues values = new ContentValues();
			values.put(FIELD_NAME, name.trim());
			String selection = FIELD_GROUPID + "=?";
			String[] selectionArgs = { String.valueOf(groupId) };
			code = update(values, selection, selectionArgs);
		}
		return code;
	}
	
	public int setIcon(long groupId, String icon) {
		int code = -1;
		// As with setName, the icon is trimmed and a null one returns -1 without a query.
		if (icon != null) {
			ContentValues values = new ContentValues();
			values.put(FIELD_ICON_URL, icon.trim());
			String selection = FIELD_GROUPID + "=?";
			String[] selectionArgs = { String.valueOf(groupId) };
			code = update(values, selection, selectionArgs);
		}
		return code;
	}

	public int setNotification(long groupId, boolean isNotification) {
		ContentValues values = new ContentValues();
		values.put(FIELD_IS_NOTIFICATION, isNotification ? 0 : 1);
		String selection = FIELD_GROUPID + "=?";
		String[] selectionArgs = { String.valueOf(groupId) };
		int code = update(values, selection, selectionArgs);
		return code;
	}

	/**
	 * Writes the version as given, without the positive-only check that toContentValues applies.
	 */
	public int setVersion(long groupId, int version) {
		ContentValues values = new ContentValues();
		values.put(FIELD_VERISON, version);
		String selection = FIELD_GROUPID + "=?";
		String[] selectionArgs = { String.valueOf(groupId) };
		int code = update(values, selection, selectionArgs);
		return code;
	}

	/**
	 * Every group row, in whatever order SQLite returns them.
	 */
	public List<BoxGroup> getAll() {
		return getList(null, null);
	}
	
}
