/*
 * Maps groups to rows of the BoxGroupInfo table in the IM database, and converts server GroupInfo
 * and GroupBrief objects into those rows. readEntity and toContentValues translate between cursor,
 * entity and column values for the generic load and write calls of AbstractDao. The converters
 * serialize a whole GroupInfo into the detail blob and also copy id, name, icon and type into
 * plain columns that can be queried. insertOrReplace(GroupBrief) reads the stored row before
 * writing, so the brief's fields are laid over the existing GroupInfo and its other fields are
 * kept.
 */
package com.duowan.imbox.db;

import MDW.EGroupType;
import MDW.GroupBrief;
import MDW.GroupInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class BoxGroupInfoDao extends AbstractDao<BoxGroupInfo>{

	public static final String TABLE_NAME = "BoxGroupInfo";
	
	public static final String COLUMN_GROUP_ID = "groupId";

	public static final String COLUMN_NAME = "name";

	public static final String COLUMN_ICON = "icon";
	
	public static final String COLUMN_TYPE = "type";

	public static final String COLUMN_DETAIL = "detail";
	
	public static final String COLUMN_SHOW_MEMBER_NAME = "showMemberName";
	
	public static final String COLUMN_NOTIFICATION = "notification";
	
	public static final String COLUMN_UPDATE_TIME = "updateTime";
	
	/**
	 * Lists the same eight columns that createTable declares and that readEntity and
	 * toContentValues map.
	 */
	public static final String[] ALL_COLUMN_NAMES = new String[] { COLUMN_GROUP_ID, COLUMN_NAME, COLUMN_ICON, COLUMN_TYPE, COLUMN_DETAIL, COLUMN_SHOW_MEMBER_NAME, COLUMN_NOTIFICATION, COLUMN_UPDATE_TIME };

	public static final String[] PRIMARY_KEYS = new String[] { COLUMN_GROUP_ID };
	
	/**
	 * IF NOT EXISTS makes repeated calls harmless, but it also means an existing table keeps its
	 * old columns when this schema changes.
	 */
	public static void createTable(SQLiteDatabase database){
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS '").append(TABLE_NAME).append("' (");
		// In SQLite an INTEGER PRIMARY KEY column is the rowid alias, so there is exactly one row
		// per groupId.
		sql.append("'").append(COLUMN_GROUP_ID).append("' INTEGER PRIMARY KEY ,");
		sql.append("'").append(COLUMN_NAME).append("' TEXT,");
		sql.append("'").append(COLUMN_ICON).append("' TEXT,");
		sql.append("'").append(COLUMN_TYPE).append("' INTEGER,");
		sql.append("'").append(COLUMN_DETAIL).append("' BLOB,");
		sql.append("'").append(COLUMN_SHOW_MEMBER_NAME).append("' INTEGER,");
		sql.append("'").append(COLUMN_NOTIFICATION).append("' INTEGER,");
		sql.append("'").append(COLUMN_UPDATE_TIME).append("' INTEGER);");
		database.execSQL(sql.toString());
	}
	
	
	BoxGroupInfoDao(){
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
		// Every DAO in this package shown here returns the same ImDBManager database, so all of
		// their tables share one connection.
		return ImDBManager.getInstance().getImDatabase();
	}


	@Override
	protected BoxGroupInfo readEntity(Cursor cursor, Map<String, Integer> includedColumns) {
		BoxGroupInfo entity = new BoxGroupInfo();
		if(isActiveColumn(cursor, includedColumns, COLUMN_GROUP_ID)){
	        entity.setGroupId(cursor.getLong(includedColumns.get(COLUMN_GROUP_ID)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_NAME)){
	        entity.setName(cursor.getString(includedColumns.get(COLUMN_NAME)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_ICON)){
	        entity.setIcon(cursor.getString(includedColumns.get(COLUMN_ICON)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_TYPE)){
	        entity.setType(cursor.getInt(includedColumns.get(COLUMN_TYPE)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_DETAIL)){
	        entity.setDetail(cursor.getBlob(includedColumns.get(COLUMN_DETAIL)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_SHOW_MEMBER_NAME)){
	        // Booleans are stored as INTEGER, and only a stored value of exactly 1 reads back as
	        // true; 0, 2 and any other value read as false.
	        entity.setShowMemberName(cursor.getInt(includedColumns.get(COLUMN_SHOW_MEMBER_NAME)) == 1);
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_NOTIFICATION)){
	        entity.setNotification(cursor.getInt(includedColumns.get(COLUMN_NOTIFICATION)) == 1);
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_UPDATE_TIME)){
	        entity.setUpdateTime(cursor.getLong(includedColumns.get(COLUMN_UPDATE_TIME)));
		}
		return entity;
	}

	@Override
	protected ContentValuesWapper toContentValues(BoxGroupInfo entity) {
		if(entity == null){
			return null;
		}else{
			ContentValuesWapper values = new ContentValuesWapper();
	        values.put(COLUMN_GROUP_ID, entity.getGroupId());
	        values.put(COLUMN_NAME, entity.getName());
	        values.put(COLUMN_ICON, entity.getIcon());
	        values.put(COLUMN_TYPE, entity.getType());
	        values.put(COLUMN_DETAIL, entity.getDetail());
	        values.put(COLUMN_SHOW_MEMBER_NAME, entity.getShowMemberName());
	        values.put(COLUMN_NOTIFICATION, entity.getNotification());
	        values.put(COLUMN_UPDATE_TIME, entity.getUpdateTime());
	        return values;
		}
	}
	/**
	 * Rejects null input and groupId of 0 or less by returning null. updateTime is the local clock
	 * at conversion time, and showMemberName and notification are not set here.
	 */
	public BoxGroupInfo toBoxGroupInfo(GroupInfo groupInfo){
		BoxGroupInfo boxGroupInfo = null;
		if(groupInfo != null && groupInfo.groupId > 0){
			boxGroupInfo = new BoxGroupInfo();
			boxGroupInfo.setDetail(groupInfo.toByteArray());
			boxGroupInfo.setGroupId(groupInfo.groupId);
			boxGroupInfo.setIcon(groupInfo.sPicUrl);
			boxGroupInfo.setName(groupInfo.sName);
			boxGroupInfo.setType(groupInfo.iGroupType);
			boxGroupInfo.setUpdateTime(System.currentTimeMillis());
		}
		return boxGroupInfo;
	}
	/**
	 * Returns -1 when the conversion rejects the GroupInfo, and otherwise passes on the result of
	 * the base insert unchanged.
	 */
	public long insert(GroupInfo groupInfo){
		BoxGroupInfo boxGroupInfo = toBoxGroupInfo(groupInfo);
		if(boxGroupInfo != null){
			return insert(boxGroupInfo);
		}else{
			return -1;
		}
	}
	
	public long insertOrReplace(GroupInfo groupInfo){
		BoxGroupInfo boxGroupInfo = toBoxGroupInfo(groupInfo);
		if(boxGroupInfo != null){
			return insertOrReplace(boxGroupInfo);
		}else{
			return -1;
		}
	}
	
	public long insert(GroupBrief groupBrief){
		BoxGroupInfo boxGroupInfo = toBoxGroupInfo(groupBrief, null);
		if(boxGroupInfo != null){
			return insert(boxGroupInfo);
		}else{
			return -1;
		}
	}
	
	/**
	 * Returns the stored entity, or null when the brief is null, its groupId is 0 or less, the
	 * write returns 0 or less, or callInTx throws. Loading before merging keeps the GroupInfo
	 * fields a brief does not carry: if group 42 is stored with a full GroupInfo and a brief
	 * renames it, the new detail has the new name and the old remaining fields.
	 */
	public BoxGroupInfo insertOrReplace(final GroupBrief groupBrief){
		BoxGroupInfo boxGroupInfo = null;
		if(groupBrief != null && groupBrief.groupId > 0){
			try {
				boxGroupInfo = callInTx(new Callable<BoxGroupInfo>() {
					
					@Override
					public BoxGroupInfo call(){
						BoxGroupInfo boxGroupInfo = null;
						// This is a lookup by primary key; when no row exists oldGroupInfo stays
						// null, and the converter then builds a fresh GroupInfo.
						BoxGroupInfo oldBoxGroupInfo = BoxGroupInfoDao.this.loadUnique(groupBrief.groupId);
						GroupInfo oldGroupInfo = null;
						if(oldBoxGroupInfo != null){
							oldGroupInfo = oldBoxGroupInfo.getGroupInfo();
						}
						boxGroupInfo = BoxGroupInfoDao.this.toBoxGroupInfo(groupBrief, oldGroupInfo);
						if(boxGroupInfo != null){
							// A result of zero or below is treated as failure, so the caller never
							// receives an entity that was not written.
							if (insertOrReplace(boxGroupInfo) <= 0){
								boxGroupInfo = null;
							}
						}
						return boxGroupInfo;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return boxGroupInfo;
	}
	
	/**
	 * 用 groupBrief 的基本信息覆盖 groupInfo（为空时新建），并以此填充 detail
	 */
	public BoxGroupInfo toBoxGroupInfo(GroupBrief groupBrief, GroupInfo groupInfo){
		BoxGroupInfo boxGroupInfo = null;
		if(groupBrief != null && groupBrief.groupId > 0){
			boxGroupInfo = new BoxGroupInfo();
			boxGroupInfo.setGroupId(groupBrief.groupId);
			boxGroupInfo.setIcon(groupBrief.sPicUrl);
			boxGroupInfo.setName(groupBrief.sName);
			boxGroupInfo.setType(groupBrief.iGroupType);
			boxGroupInfo.setUpdateTime(System.currentTimeMillis());
			
			// A GroupInfo passed in by the caller is changed in place: the nine fields below are
			// overwritten and every other field is left as it was.
			if(groupInfo == null){
				groupInfo = new GroupInfo();
			}
			groupInfo.groupId = groupBrief.groupId;
			groupInfo.sName = groupBrief.sName;
			groupInfo.sPicUrl = groupBrief.sPicUrl;
			groupInfo.iMemberCountLimit = groupBrief.iMemberCountLimit;
			groupInfo.iMemberCount = groupBrief.iMemberCount;
			groupInfo.sDistance = groupBrief.sDistance;
			groupInfo.sLocation = groupBrief.sLocation;
			groupInfo.tLocationInf = groupBrief.tLocationInf;
			groupInfo.iGroupType = groupBrief.iGroupType;

			// Serializing after the overlay makes detail hold the merged object, so getGroupInfo
			// on this entity returns the brief's values.
			boxGroupInfo.setDetail(groupInfo.toByteArray());
		}
		return boxGroupInfo;
	}

	/**
	 * Projects only groupId, so each returned entity has just its id filled; an empty table yields
	 * an empty list.
	 */
	public List<Long> getAllGroupIds(){
		List<BoxGroupInfo> infolist =  load(new String[]{COLUMN_GROUP_ID}, null, null, null, null);
		List<Long> groupIdList = new ArrayList<Long>();
		for(BoxGroupInfo info : infolist){
			groupIdList.add(info.getGroupId());
		}
		return groupIdList;
	}
	
	/**
	 * Returns -1 for a null or empty list without touching the database. The ids are written
	 * straight into the clause, so [3, 7, 9] becomes "groupId in (3,7,9)" with no bound arguments.
	 */
	public int delete(List<Long> groupIdList) {
		if (groupIdList == null || groupIdList.size() == 0) {
			return -1;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(COLUMN_GROUP_ID).append(" in (");
		boolean isAppend = false;
		for (long groupId : groupIdList) {
			if (isAppend == false) {
				sb.append(groupId);
				isAppend = true;
			} else {
				sb.append(',').append(groupId);
			}
		}
		sb.append(')');

		return delete(sb.toString(), null);
	}

	/**
	 * Throws if eGroupType is null. A type whose value() is 2 returns every row; any other type
	 * returns only the rows whose type column equals its value.
	 */
	public List<BoxGroupInfo> load(EGroupType eGroupType){
		List<BoxGroupInfo> result;
		if(eGroupType.value()==2){
			result = loadAll();
		}else{
			result = load(COLUMN_TYPE + "=?", new String[]{String.valueOf(eGroupType.value())});
		}
		return result;
	}
}
