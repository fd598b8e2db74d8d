/*
 * Keeps rows of the boxMyFriend table, each linking an owner yyuid1 to another user yyuid2, with a
 * latestChatTime and a relation value stored in the column e1. toRecord and toContentValues
 * convert between cursor rows and BoxMyFriend entities. The public methods build selections keyed
 * on yyuid1, on the pair, or on the pair plus relation, and call the inherited find, getList, set,
 * update, delete and getCount. addFollow and addFollows build entities and route them through
 * setMyFollow, whose key includes the relation. All callers share one instance obtained through
 * getInstance.
 */
package com.duowan.lolbox.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.duowan.lolbox.db.BoxContentValues;
import com.duowan.lolbox.db.entity.BoxMyFriend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoxMyFriendDao extends BoxBaseDao<BoxMyFriend> {
	public static final String FIELD_YYUID1 = "yyuid1";
	public static final String FIELD_YYUID2 = "yyuid2";
	public static final String FIELD_LATEST_CHAT_TIME = "latestChatTime";
	/**
	 * The relation is stored in a column named e1, so any SQL must use this constant rather than
	 * the word "relation".
	 */
	public static final String FIELD_RELATION = "e1";
	private static final String TABLE_NAME = "boxMyFriend";
	/**
	 * Created lazily by a synchronized getInstance, so concurrent first calls still yield one
	 * instance.
	 */
	private static BoxMyFriendDao instance;

	private BoxMyFriendDao() {
	}

	public static synchronized BoxMyFriendDao getInstance() {
		if (instance == null)
			instance = new BoxMyFriendDao();
		return instance;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String[] getColumns() {
		return new String[] { FIELD_YYUID1, FIELD_YYUID2, FIELD_LATEST_CHAT_TIME, FIELD_RELATION };
		
	}

	@Override
	protected BoxMyFriend toRecord(Cursor c, Map<String, Integer> columnIndexMap) {
		BoxMyFriend entity = new BoxMyFriend();
		// A column without an index in the map leaves that field at the entity's default.
		if (columnIndexMap.get(FIELD_YYUID1) != null) {
			entity.setYyuid1(c.getLong(columnIndexMap.get(FIELD_YYUID1)));
		}
		if (columnIndexMap.get(FIELD_YYUID2) != null) {
			entity.setYyuid2(c.getLong(columnIndexMap.get(FIELD_YYUID2)));
		}
		if (columnIndexMap.get(FIELD_LATEST_CHAT_TIME) != null) {
			entity.setLatestChatTime(c.getLong(columnIndexMap.get(FIELD_LATEST_CHAT_TIME)));
		}
		if (columnIndexMap.get(FIELD_RELATION) != null) {
			entity.setRelation(c.getInt(columnIndexMap.get(FIELD_RELATION)));
		}
		return entity;
	}
	

	@Override
	protected ContentValues toContentValues(BoxMyFriend entity) {
		// Both user ids must be at least 1, or null is returned instead of column values.
		if (entity == null || entity.getYyuid1() < 1 || entity.getYyuid2() < 1) {
			return null;
		}

		BoxContentValues values = new BoxContentValues();
		values.put(FIELD_YYUID1, entity.getYyuid1());
		values.put(FIELD_YYUID2, entity.getYyuid2());
		// latestChatTime is written when it is 0 or more, and relation only when it is nonzero, so
		// a relation of 0 is never written by this conversion.
		if (entity.getLatestChatTime() >= 0) {
			values.put(FIELD_LATEST_CHAT_TIME, entity.getLatestChatTime());
		}
		if(entity.getRelation() != 0){
			values.put(FIELD_RELATION, entity.getRelation());
		}
		return values.getContentValues();
	}

	public BoxMyFriend getMyFriend(long yyuid1, long yyuid2) {
		// Matches the pair only, ignoring relation.
		String selection = FIELD_YYUID1 + "=? and " + FIELD_YYUID2 + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1),
				String.valueOf(yyuid2) };
		return find(selection, selectionArgs);
	}
	
	/**
	 * Returns -1 when no row exists for the pair. Because setMyFollow also matches on relation,
	 * one pair can hold rows with different relations, and this method reports the relation of
	 * whichever row find returns.
	 */
	public int getRelation(long yyuid1,long yyuid2){
		BoxMyFriend myFriend = getMyFriend( yyuid1, yyuid2);
		if(myFriend == null){
			return -1;
		}else{
			return myFriend.getRelation();
		}
	}
	/**
	 * 
	 * 获得我的关注、粉丝、相互关注列表
	 * @param yyuid1 你的id
	 */
	public List<Long>  getFollowOrFansList(long yyuid1, int type ){
		String[] returnColumn = new String[] { FIELD_YYUID2};
		// type is concatenated into the SQL as an int, while yyuid1 is bound through a
		// placeholder; only yyuid2 is projected.
		String selection = FIELD_YYUID1 + "=? and " + FIELD_RELATION + " = "+ type;
		String[] selectionArgs = new String[] { String.valueOf(yyuid1)};
		List<BoxMyFriend> result = getList(returnColumn, selection, selectionArgs, null, null);
		
		// The list stays null when getList returns null; otherwise it holds one yyuid2 per row, in
		// the order the rows came back.
		List<Long> myFollows = null;
		if(result != null){
			myFollows = new ArrayList<Long>();
			for(BoxMyFriend  r :result){
				myFollows.add(r.getYyuid2());
			}
		}
		return  myFollows;
	}
	

	public int addFollow(long yyuid1, long myFollowYyuid, int type){
		// Both ids must be at least 1; otherwise -1 is returned and nothing is written. The type
		// becomes the relation value.
		if(yyuid1 >= 1 && myFollowYyuid >= 1){
			BoxMyFriend bm = new BoxMyFriend();
			bm.setYyuid1(yyuid1);
			bm.setYyuid2(myFollowYyuid);
			bm.setRelation(type);
			return setMyFollow(bm);
		}
		return -1;
	}

	public void addFollows(long yyuid1, List<Long> myFollowYyuids) {
		// The list's size is read before anything else. Each id is then added with relation 1
		// through addFollow, and the per-id results are discarded.
		if(yyuid1 >= 1 && myFollowYyuids.size() >= 1){
			  for (Long yyuid : myFollowYyuids) {
				  addFollow(yyuid1, yyuid, 1);
			  }
		  }
		
	}
	public int setMyFollow(BoxMyFriend entity) {
		// Besides the id checks, a user cannot be linked to themselves: equal ids return -1.
		if (entity == null || entity.getYyuid1() < 1 || entity.getYyuid2() < 1 || entity.getYyuid1() == entity.getYyuid2()) {
			return -1;
		}

		// The key is the pair plus relation, so following with relation 1 and relation 2 targets
		// different rows.
		String selection = FIELD_YYUID1 + "=? and " + FIELD_YYUID2 + "=? and " + FIELD_RELATION + " =? ";
		String[] selectionArgs = new String[] { String.valueOf(entity.getYyuid1()),
				String.valueOf(entity.getYyuid2()), String.valueOf(entity.getRelation()) };
		return set(entity, selection, selectionArgs);
	}

	public List<BoxMyFriend> getMyFriend(long yyuid1) {
		String selection = FIELD_YYUID1 + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1) };
		return getList(selection, selectionArgs, null, null);
	}

	public int setMyFriend(BoxMyFriend entity) {
		// Same guard as setMyFollow, but keyed by the pair alone, so the write targets every row
		// for the pair whatever its relation.
		if (entity == null || entity.getYyuid1() < 1 || entity.getYyuid2() < 1 || entity.getYyuid1() == entity.getYyuid2()) {
			return -1;
		}

		String selection = FIELD_YYUID1 + "=? and " + FIELD_YYUID2 + "=?";
		String[] selectionArgs = new String[] { String.valueOf(entity.getYyuid1()),
				String.valueOf(entity.getYyuid2()) };
		return set(entity, selection, selectionArgs);
	}

	public boolean isMyFriend(long yyuid1, long yyuid2) {
		String selection = FIELD_YYUID1 + "=? and " + FIELD_YYUID2 + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1),
				String.valueOf(yyuid2) };
		return isExist(selection, selectionArgs);
	}

	public int delete(long yyuid1, long yyuid2) {
		String selection = FIELD_YYUID1 + "=? and " + FIELD_YYUID2 + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1),
				String.valueOf(yyuid2) };
		return delete(selection, selectionArgs);
	}

	public int delete(long yyuid1) {
		String selection = FIELD_YYUID1 + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1) };
		return delete(selection, selectionArgs);
	}

	public int getCount(long yyuid1) {
		String selection = FIELD_YYUID1 + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1) };
		return getCount(selection, selectionArgs);
	}

	public int setLatestChatTime(long yyuid1, long yyuid2, long time) {
		// Rejects ids below 1 and negative times with -1 before any update.
		if (yyuid1 < 1 || yyuid2 < 1 || time < 0) {
			return -1;
		}

		// Only latestChatTime is changed; the other columns of the matching row stay as they are.
		ContentValues values = new ContentValues();
		values.put(FIELD_LATEST_CHAT_TIME, time);

		String selection = FIELD_YYUID1 + "=? and " + FIELD_YYUID2 + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid1),
				String.valueOf(yyuid2) };
		return update(values, selection, selectionArgs);
	}

	/**
	 * Returns -1 when no row exists for the pair, which cannot be confused with a stored time
	 * because toContentValues writes only times of 0 or more.
	 */
	public long getLatestChatTime(long myYyuid, long yyuid) {
		BoxMyFriend entity = getMyFriend(myYyuid, yyuid);
		if (entity == null) {
			return -1;
		} else {
			return entity.getLatestChatTime();
		}
	}

	/**
	 * 获得最近聊天ID列表
	 */
	public List<Long> getRecentChatYyuid(long myYyuid, long intevalTime) {
		String[] returnColumns = new String[] { FIELD_YYUID2 };

		// The window covers now minus intevalTime through now, both ends included. For example,
		// with now 50000 and intevalTime 20000, rows from 30000 to 50000 match, newest first.
		String selection = FIELD_YYUID1 + "=? and " + FIELD_LATEST_CHAT_TIME
				+ ">=? and " + FIELD_LATEST_CHAT_TIME + "<=?";
		String[] selectionArgs = new String[] {
				String.valueOf(myYyuid),
				String.valueOf(System.currentTimeMillis() - intevalTime),
				String.valueOf(System.currentTimeMillis()) };
		String orderBy = FIELD_LATEST_CHAT_TIME + " DESC";

		List<BoxMyFriend> myFriends = getList(returnColumns, selection,
				selectionArgs, orderBy, null);
		// Always returns a list, empty when nothing matches.
		List<Long> list = new ArrayList<Long>();
		if (!isEmpty(myFriends)) {
			for (BoxMyFriend myFriend : myFriends) {
				list.add(myFriend.getYyuid2());
			}
		}
		return list;
	}
}
