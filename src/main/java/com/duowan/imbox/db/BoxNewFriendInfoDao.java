/*
 * Keeps recommended-friend entries in the BoxNewFriendInfo table, one row per yyuid.
 * toBoxNewFrindInfo turns a server RecomFriend into an entity and stores the whole UserProfile as
 * the userInfo blob, next to plain columns for type, source, state and time. insert(RecomFriend,
 * int) wraps that conversion, and readEntity and toContentValues do the cursor and column mapping
 * for AbstractDao's generic calls.
 */
package com.duowan.imbox.db;

import MDW.RecomFriend;
import MDW.UserProfile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class BoxNewFriendInfoDao extends AbstractDao<BoxNewFriendInfo>{

	public static final String TABLE_NAME = "BoxNewFriendInfo";

	public static final String COLUMN_YYUID = "yyuid";

	public static final String COLUMN_TYPE = "type";

	public static final String COLUMN_SOURCE = "source";

	public static final String COLUMN_STATE = "state";

	public static final String COLUMN_TIME = "time";

	public static final String COLUMN_USER_INFO = "userInfo";

	public static final String[] ALL_COLUMN_NAMES = new String[] { COLUMN_YYUID, COLUMN_TYPE, COLUMN_SOURCE, COLUMN_STATE, COLUMN_USER_INFO, COLUMN_TIME };

	public static final String[] PRIMARY_KEYS = new String[] { COLUMN_YYUID };

	public static void createTable(SQLiteDatabase database){
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS '").append(TABLE_NAME).append("' (");
		// yyuid is the INTEGER PRIMARY KEY, so the table holds at most one entry per user.
		sql.append("'").append(COLUMN_YYUID).append("' INTEGER PRIMARY KEY ,");
		sql.append("'").append(COLUMN_TYPE).append("' INTEGER,");
		sql.append("'").append(COLUMN_SOURCE).append("' INTEGER,");
		sql.append("'").append(COLUMN_STATE).append("' INTEGER,");
		sql.append("'").append(COLUMN_USER_INFO).append("' BLOB,");
		sql.append("'").append(COLUMN_TIME).append("' INTEGER);");
		database.execSQL(sql.toString());
	}


	BoxNewFriendInfoDao(){
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String[] getColumnNames() {
		return ALL_COLUMN_NAMES;
	}

	@Override
	protected String[] getPrimaryKeys() {
		return PRIMARY_KEYS;
	}

	@Override
	protected SQLiteDatabase getDatabase() {
		return ImDBManager.getInstance().getImDatabase();
	}


	@Override
	protected BoxNewFriendInfo readEntity(Cursor cursor, Map<String, Integer> includedColumns) {
		BoxNewFriendInfo entity = new BoxNewFriendInfo();
		if(isActiveColumn(cursor, includedColumns, COLUMN_YYUID)){
			entity.setYyuid(cursor.getLong(includedColumns.get(COLUMN_YYUID)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_TYPE)){
			entity.setType(cursor.getInt(includedColumns.get(COLUMN_TYPE)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_SOURCE)){
			entity.setSource(cursor.getInt(includedColumns.get(COLUMN_SOURCE)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_STATE)){
			entity.setState(cursor.getInt(includedColumns.get(COLUMN_STATE)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_USER_INFO)){
			entity.setUserInfo(cursor.getBlob(includedColumns.get(COLUMN_USER_INFO)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_TIME)){
			entity.setTime(cursor.getLong(includedColumns.get(COLUMN_TIME)));
		}
		return entity;
	}

	@Override
	protected ContentValuesWapper toContentValues(BoxNewFriendInfo entity) {
		if(entity == null){
			return null;
		}else{
			ContentValuesWapper values = new ContentValuesWapper();
			values.put(COLUMN_YYUID, entity.getYyuid());
			values.put(COLUMN_TYPE, entity.getType());
			values.put(COLUMN_SOURCE, entity.getSource());
			values.put(COLUMN_STATE, entity.getState());
			values.put(COLUMN_TIME, entity.getTime());
			values.put(COLUMN_USER_INFO, entity.getUserInfo());
			return values;
		}
	}

	/**
	 * Returns -1 when the conversion yields null, and otherwise the result of the base insert.
	 * type is supplied by the caller and stored unchanged.
	 */
	public long insert(RecomFriend recomFriend, int type){
		long flag = -1;
		BoxNewFriendInfo boxNewFriendInfo = toBoxNewFrindInfo(recomFriend, type);
		if(boxNewFriendInfo != null){
			flag = insert(boxNewFriendInfo);
		}
		return flag;
	}

	/**
	 * Returns null unless recomFriend, its tProfile and that profile's tUserBase are all present
	 * and yyuid is above 0. time is the local clock when the conversion runs.
	 */
	public BoxNewFriendInfo toBoxNewFrindInfo(RecomFriend recomFriend, int type){
		BoxNewFriendInfo boxNewFriendInfo = null;
		if(recomFriend != null && recomFriend.tProfile != null){
			UserProfile userProfile = recomFriend.tProfile;
			if(userProfile.tUserBase != null && userProfile.tUserBase.yyuid > 0){
				boxNewFriendInfo = new BoxNewFriendInfo();
				boxNewFriendInfo.setYyuid(userProfile.tUserBase.yyuid);
				boxNewFriendInfo.setType(type);
				boxNewFriendInfo.setSource(recomFriend.iRecomSource);
				// Every entry built here starts with state 0, whatever the recommendation holds.
				boxNewFriendInfo.setState(0);
				boxNewFriendInfo.setUserInfo(userProfile.toByteArray());
				boxNewFriendInfo.setTime(System.currentTimeMillis());
			}
		}
		return boxNewFriendInfo;
	}
}
