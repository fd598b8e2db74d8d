package com.duowan.imbox.db;

import MDW.UserBase;
import MDW.UserProfile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.imbox.utils.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DAO for cached user profiles keyed by yyuid. The full serialized profile is kept in the detail
 * column, while nickname, icon and zdl are copied out for sorting and display.
 */
public class BoxUserInfoDao extends AbstractDao<BoxUserInfo> {

	public static final String TABLE_NAME = "BoxUserInfo";

	public static final String COLUMN_YYUID = "yyuid";

	public static final String COLUMN_NICKNAME = "nickname";

	public static final String COLUMN_ICON = "icon";

	public static final String COLUMN_ZDL = "zdl";

	public static final String COLUMN_DETAIL = "detail";

	public static final String COLUMN_RELATION = "relation";

	public static final String COLUMN_UPDATE_TIME = "updateTime";

	public static final String COLUMN_ALIAS = "alias";

	public static final String[] ALL_COLUMN_NAMES = { COLUMN_YYUID, COLUMN_NICKNAME, COLUMN_ICON, COLUMN_ZDL,
			COLUMN_DETAIL, COLUMN_RELATION, COLUMN_UPDATE_TIME, COLUMN_ALIAS };

	public static void createTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' (" + 
			"'" + COLUMN_YYUID + "' INTEGER PRIMARY KEY ,"+
			"'" + COLUMN_NICKNAME + "' TEXT," +
			"'" + COLUMN_ICON + "' TEXT," +
			"'" + COLUMN_DETAIL + "' BLOB," +
			"'" + COLUMN_ZDL + "' INTEGER," +
			"'" + COLUMN_RELATION + "' INTEGER," +
			"'" + COLUMN_UPDATE_TIME + "' INTEGER," +
			"'" + COLUMN_ALIAS + "' TEXT" +
		");");
	}

	BoxUserInfoDao(){
		super();
	}

	@Override
	public String getTableName(){
		return TABLE_NAME;
	}

	@Override
	protected String[] getColumnNames(){
		return ALL_COLUMN_NAMES;
	}

	@Override
	protected SQLiteDatabase getDatabase() {
		return ImDBManager.getInstance().getImDatabase();
	}

	@Override
	protected BoxUserInfo readEntity(Cursor cursor, Map<String, Integer> indexs) {
		BoxUserInfo ret = new BoxUserInfo();
		if(isActiveColumn(cursor, indexs, COLUMN_YYUID)){
			ret.setYyuid(cursor.getLong(indexs.get(COLUMN_YYUID)));
		}
		if(isActiveColumn(cursor, indexs, COLUMN_NICKNAME)){
			ret.setNickname(cursor.getString(indexs.get(COLUMN_NICKNAME)));
		}
		if(isActiveColumn(cursor, indexs, COLUMN_ICON)){
			ret.setIcon(cursor.getString(indexs.get(COLUMN_ICON)));
		}
		if(isActiveColumn(cursor, indexs, COLUMN_ZDL)){
			ret.setZdl(cursor.getLong(indexs.get(COLUMN_ZDL)));
		}
		if(isActiveColumn(cursor, indexs, COLUMN_DETAIL)){
			ret.setDetail(cursor.getBlob(indexs.get(COLUMN_DETAIL)));
		}
		if(isActiveColumn(cursor, indexs, COLUMN_RELATION)){
			ret.setRelation(cursor.getInt(indexs.get(COLUMN_RELATION)));
		}
		if(isActiveColumn(cursor, indexs, COLUMN_UPDATE_TIME)){
			ret.setUpdateTime(cursor.getLong(indexs.get(COLUMN_UPDATE_TIME)));
		}
        if(isActiveColumn(cursor, indexs, COLUMN_ALIAS)){
            ret.setAlias(cursor.getString(indexs.get(COLUMN_ALIAS)));
        }
		return ret;
	}

	@Override
	protected ContentValuesWapper toContentValues(BoxUserInfo entity) {
		if(entity == null){
			return null;
		}
		ContentValuesWapper ret = new ContentValuesWapper();

		ret.put(COLUMN_YYUID, entity.getYyuid());

		ret.put(COLUMN_NICKNAME, entity.getNickname());

		ret.put(COLUMN_ICON, entity.getIcon());

		ret.put(COLUMN_ZDL, entity.getZdl());

		ret.put(COLUMN_DETAIL, entity.getDetail());

		ret.put(COLUMN_RELATION, entity.getRelation());
	
		ret.put(COLUMN_UPDATE_TIME, entity.getUpdateTime());

		ret.put(COLUMN_ALIAS, entity.getAlias());

		return ret;
	}

	public static final String[] PRIMARY_KEYS = {COLUMN_YYUID};

	@Override
	protected String[] getPrimaryKeys(){
		return PRIMARY_KEYS;
	}

	public long insert(UserProfile entity){
		BoxUserInfo ui = toBoxUserInfo(entity, null);
		if(ui == null){
			return -1;
		}
		return insert(ui);
	}

	public BoxUserInfo toBoxUserInfo(UserProfile uf, Integer relation){
		// Profiles without a base, a positive yyuid or player info are rejected, and every insert
		// wrapper then returns -1.
		if(uf == null 
				|| uf.tUserBase == null
				|| uf.tUserBase.yyuid<=0 
				|| uf.tPlayerInfo == null
				){
			return null;
		}
		BoxUserInfo ui = new BoxUserInfo();
		UserBase tUserBase = uf.tUserBase;
		ui.setYyuid(tUserBase.yyuid);
		ui.setNickname(tUserBase.sNickName);
		ui.setIcon(tUserBase.sIconUrl);
		ui.setZdl(uf.tPlayerInfo.uZDL);
		// The whole profile is serialized into detail, so fields not mapped to columns can still
		// be recovered later.
		ui.setDetail(uf.toByteArray());
		ui.setUpdateTime(System.currentTimeMillis());
        ui.setAlias(tUserBase.sNameRemark);
		// Pinyin is built from getName() after the alias is set, so the alias may take part in
		// sorting by name.
		ui.setPinYin(HanziToPinyin.getPinYin(ui.getName()));
		// A null relation is skipped by ContentValuesWapper, so the relation column is not written
		// for it.
		ui.setRelation(relation);
		return ui;
	}

	public long insert(UserProfile entity, Integer relation){
		BoxUserInfo ui = toBoxUserInfo(entity, relation);
		if(ui == null){
			return -1;
		}
		return insert(ui);
	}
	
	public long insertOrReplace(UserProfile entity, Integer relation){
		BoxUserInfo ui = toBoxUserInfo(entity, relation);
		if(ui == null){
			return -1;
		}
		return insertOrReplace(ui);
	}

	/**
	 * A null relation returns -1 without touching the database. Otherwise only yyuid and relation
	 * are filled in for the update.
	 */
	public int setRelation(long yyuid, Integer relation){
		if(relation == null){
			return -1;
		}
		BoxUserInfo ui = new BoxUserInfo();
		ui.setYyuid(yyuid);
		ui.setRelation(relation);
		int ret = update(ui);
		return ret;
	}

	public List<BoxUserInfo> getFriends(){
		// A user counts as a friend only when both low bits of relation are set. For example
		// relation 3 or 7 matches, but 1 or 2 does not.
		String selection = "(" + COLUMN_RELATION + "&3) = 3";

		return load(selection, null, COLUMN_ZDL + " DESC");
	}

	public List<Long> getFriendIds(){
		String selection = "(" + COLUMN_RELATION + "&3) = 3";
		// Only the yyuid column is loaded, so the other fields of each returned entity stay unset.
		List<BoxUserInfo> infos = load(new String[]{COLUMN_YYUID}, selection, null, null, null);
		List<Long> ids = new ArrayList<Long>();
		for(BoxUserInfo i : infos){
			ids.add(i.getYyuid());
		}
		return ids;
	}

	public boolean isFriend(long yyuid){
		String selection = "(" + COLUMN_RELATION + "&3) = 3" + 
			" AND " + COLUMN_YYUID + "=?";
		String[] args = {yyuid+""};
		long c = count(selection, args);
		if(c <= 0){
			return false;
		}else{
			return true;
		}
	}

	public Integer getRelation(long yyuid){
		BoxUserInfo i = loadUnique(yyuid);
		if(i == null){
			return null;
		}
		return i.getRelation();
	}

	public int delete(List<Long> yyuids){
		if(yyuids == null
		|| yyuids.size() == 0
		){
			// An empty or null list returns -1 and deletes nothing, because "in ()" would not be
			// valid SQL.
			return -1;
		}

		StringBuilder sb = new StringBuilder();
		
		// The ids are appended straight into the SQL as numbers. For example [5, 9] gives "yyuid
		// in (5,9)".
		sb.append(COLUMN_YYUID).append(" in (");

		boolean first = true;
		for(long id : yyuids){
			if(first){
				sb.append(id);
				first = false;
			}else{
				sb.append(',').append(id);
			}
		}
		sb.append(')');

		String where = sb.toString();

		int ret = delete(where, null);

		return ret;
	}
	
	public String getAlias(long yyuid) {
	    BoxUserInfo ui = loadUnique(yyuid);
	    return ui == null ? null : ui.getAlias();
	}

	public boolean setAlias(long yyuid, String alias) {	    
	    BoxUserInfo ui = new BoxUserInfo();
	    ui.setYyuid(yyuid);
	    ui.setAlias(alias);
	    int ret = update(ui);
	    // Both 0 rows updated and -1 count as failure here.
	    return !(ret == 0 || ret == -1);
	}
	
}
