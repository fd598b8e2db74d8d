/*
 * Stores group members in the BoxGroupMemberInfo table, keyed by the pair of groupId and yyuid, so
 * one user can be in many groups but only once in each. Server MemberInfo objects become rows
 * through toBoxGroupMemberInfo. UserProfile objects are first turned into a MemberInfo by
 * toMemberInfo, so both paths pass the same checks and produce the same detail blob. The delete
 * helpers remove chosen users from one group, every member of one group, or the members of several
 * groups. load(long) returns one group's members sorted by join time and then yyuid.
 */
package com.duowan.imbox.db;

import MDW.MemberInfo;
import MDW.UserBase;
import MDW.UserBrief;
import MDW.UserProfile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class BoxGroupMemberInfoDao extends AbstractDao<BoxGroupMemberInfo>{

	public static final String TABLE_NAME = "BoxGroupMemberInfo";
	
	public static final String COLUMN_GROUP_ID = "groupId";

	public static final String COLUMN_YYUID = "yyuid";

	public static final String COLUMN_TYPE = "type";
	
	public static final String COLUMN_NICKNAME = "nickname";
	
	public static final String COLUMN_ICON = "icon";
	
	public static final String COLUMN_JOINTIME = "joinTime";
	
	public static final String COLUMN_DETAIL = "detail";
	
	public static final String[] ALL_COLUMN_NAMES = new String[] { COLUMN_GROUP_ID, COLUMN_YYUID, COLUMN_TYPE, COLUMN_NICKNAME, COLUMN_ICON, COLUMN_JOINTIME, COLUMN_DETAIL };

	public static final String[] PRIMARY_KEYS = new String[] { COLUMN_GROUP_ID, COLUMN_YYUID };
	
	public static void createTable(SQLiteDatabase database){
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS '").append(TABLE_NAME).append("' (");
		sql.append("'").append(COLUMN_GROUP_ID).append("' INTEGER,");
		sql.append("'").append(COLUMN_YYUID).append("' INTEGER,");
		sql.append("'").append(COLUMN_TYPE).append("' INTEGER,");
		sql.append("'").append(COLUMN_NICKNAME).append("' TEXT,");
		sql.append("'").append(COLUMN_ICON).append("' TEXT,");
		sql.append("'").append(COLUMN_JOINTIME).append("' INTEGER,");
		sql.append("'").append(COLUMN_DETAIL).append("' BLOB, ");
		// The key spans two columns, so it must be declared at table level and cannot be set on a
		// single column.
		sql.append("PRIMARY KEY ('").append(COLUMN_GROUP_ID);
		sql.append("', '").append(COLUMN_YYUID).append("'));");
		database.execSQL(sql.toString());
	}
	
	
	BoxGroupMemberInfoDao(){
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
	protected BoxGroupMemberInfo readEntity(Cursor cursor, Map<String, Integer> includedColumns) {
		BoxGroupMemberInfo entity = new BoxGroupMemberInfo();
		if(isActiveColumn(cursor, includedColumns, COLUMN_GROUP_ID)){
	        entity.setGroupId(cursor.getLong(includedColumns.get(COLUMN_GROUP_ID)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_YYUID)){
	        entity.setYyuid(cursor.getLong(includedColumns.get(COLUMN_YYUID)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_TYPE)){
	        entity.setType(cursor.getInt(includedColumns.get(COLUMN_TYPE)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_NICKNAME)){
	        entity.setNickname(cursor.getString(includedColumns.get(COLUMN_NICKNAME)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_ICON)){
	        entity.setIcon(cursor.getString(includedColumns.get(COLUMN_ICON)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_JOINTIME)){
	        entity.setJoinTime(cursor.getLong(includedColumns.get(COLUMN_JOINTIME)));
		}
		if(isActiveColumn(cursor, includedColumns, COLUMN_DETAIL)){
	        entity.setDetail(cursor.getBlob(includedColumns.get(COLUMN_DETAIL)));
		}
		return entity;
	}

	@Override
	protected ContentValuesWapper toContentValues(BoxGroupMemberInfo entity) {
		if(entity == null){
			return null;
		}else{
			ContentValuesWapper values = new ContentValuesWapper();
	        values.put(COLUMN_GROUP_ID, entity.getGroupId());
	        values.put(COLUMN_YYUID, entity.getYyuid());
	        values.put(COLUMN_TYPE, entity.getType());
	        values.put(COLUMN_NICKNAME, entity.getNickname());
	        values.put(COLUMN_ICON, entity.getIcon());
	        values.put(COLUMN_JOINTIME, entity.getJoinTime());
	        values.put(COLUMN_DETAIL, entity.getDetail());
	        return values;
		}
	}
	
	
	/**
	 * Returns null unless groupId and memberInfo.yyuid are both at least 1. The whole MemberInfo
	 * is serialized into detail, while name, icon, type and join time are also copied into
	 * queryable columns.
	 */
	public BoxGroupMemberInfo toBoxGroupMemberInfo(long groupId, MemberInfo memberInfo){
		BoxGroupMemberInfo boxGroupMemberInfo = null;
		if(groupId >= 1 && memberInfo != null && memberInfo.yyuid >= 1) {
			boxGroupMemberInfo = new BoxGroupMemberInfo();
			boxGroupMemberInfo.setGroupId(groupId);
			boxGroupMemberInfo.setYyuid(memberInfo.yyuid);
			boxGroupMemberInfo.setType(memberInfo.type);
			boxGroupMemberInfo.setNickname(memberInfo.sName);
			boxGroupMemberInfo.setIcon(memberInfo.sImgUrl);
			// The cast to long comes before the multiplication, so large values do not overflow
			// int: 1,700,000,000 times 1000 gives 1,700,000,000,000 instead of a wrapped int.
			boxGroupMemberInfo.setJoinTime((long)memberInfo.iJoinTimespan * 1000);
			boxGroupMemberInfo.setDetail(memberInfo.toByteArray());
		}
		return boxGroupMemberInfo;
	}
	
	
	/**
	 * Returns null when groupId is below 1, the profile or its tUserBase is null, or yyuid is 0 or
	 * less. groupId is only checked and is not stored in the result. The name prefers sNameRemark
	 * and falls back to sNickName when the remark is null or empty. type and iJoinTimespan are not
	 * set, so rows built from a profile get MemberInfo's defaults for them.
	 */
	public MemberInfo toMemberInfo(long groupId, UserProfile userProfile) {
		MemberInfo memberInfo = null;
		if(groupId >= 1 && userProfile != null && userProfile.tUserBase != null && userProfile.tUserBase.yyuid > 0) {
			UserBase userBase = userProfile.tUserBase;
			memberInfo = new MemberInfo();
			memberInfo.yyuid = userBase.yyuid;
			memberInfo.sName = userBase.sNameRemark;
			if(TextUtils.isEmpty(memberInfo.sName)) {
				memberInfo.sName = userBase.sNickName;
			}
			memberInfo.sImgUrl = userBase.sIconUrl;
			// The brief combines fields from UserBase with the location and player info that sit
			// on the outer UserProfile.
			UserBrief userBrief = new UserBrief();
			userBrief.eGender = userBase.eGender;
			userBrief.sAge = userBase.sAge;
			userBrief.sDistance = userBase.sDistance;
			userBrief.sRemark = userBase.sRemark;
			userBrief.tLocationInf = userProfile.tLocationInf;
			userBrief.tPlayer = userProfile.tPlayerInfo;
			memberInfo.tUserBrief = userBrief;
		}
		return memberInfo;
	}
	
	/**
	 * A null MemberInfo from a rejected profile goes on to insert(long, MemberInfo), whose
	 * converter rejects it, so the result is -1.
	 */
	public long insert(long groupId, UserProfile userProfile){
		MemberInfo memberInfo =  toMemberInfo(groupId, userProfile);
		return insert(groupId, memberInfo);
	}
	public long insertOrReplace(long groupId, UserProfile userProfile){
		MemberInfo memberInfo =  toMemberInfo(groupId, userProfile);
		return insertOrReplace(groupId, memberInfo);
	}
	public long insert(long groupId, MemberInfo memberInfo){
		BoxGroupMemberInfo boxGroupMemberInfo =  toBoxGroupMemberInfo(groupId, memberInfo);
		if(boxGroupMemberInfo != null){
			return insert(boxGroupMemberInfo);
		}else{
			return -1;
		}
	}
	
	public long insertOrReplace(long groupId, MemberInfo memberInfo){
		BoxGroupMemberInfo boxGroupMemberInfo =  toBoxGroupMemberInfo(groupId, memberInfo);
		if(boxGroupMemberInfo != null){
			return insertOrReplace(boxGroupMemberInfo);
		}else{
			return -1;
		}
	}
	
	/**
	 * Returns -1 for a null or empty list. The yyuids are written into the clause while groupId is
	 * bound, so group 5 with [10, 11] gives "yyuid in (10,11) and groupId=?" with argument "5".
	 */
	public int delete(long groupId, List<Long> yyuidList) {
		if (yyuidList == null || yyuidList.size() == 0) {
			return -1;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(COLUMN_YYUID).append(" in (");
		boolean isAppend = false;
		for (long yyuid : yyuidList) {
			if (isAppend == false) {
				sb.append(yyuid);
				isAppend = true;
			} else {
				sb.append(',').append(yyuid);
			}
		}
		sb.append(") and ").append(COLUMN_GROUP_ID).append("=?");

		return delete(sb.toString(), new String[]{groupId+""});
	}
	
	/**
	 * groupId is not validated, and every member row of that group is removed.
	 */
	public int delete(long groupId) {

		StringBuilder sb = new StringBuilder();
		sb.append(COLUMN_GROUP_ID).append("=?");

		return delete(sb.toString(), new String[]{groupId+""});
	}
	
	/**
	 * Returns -1 for a null or empty list; otherwise it builds "groupId in (...)" from the ids and
	 * removes every member of those groups.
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
	 * Sorting by joinTime and then yyuid, both ascending, gives the same order as
	 * BoxGroupMemberInfo.compareTo.
	 */
	public List<BoxGroupMemberInfo> load(long groupId){
		return load(COLUMN_GROUP_ID+"=?", new String[]{groupId+""},COLUMN_JOINTIME + " ASC,"+ COLUMN_YYUID + " ASC");
	}
}
