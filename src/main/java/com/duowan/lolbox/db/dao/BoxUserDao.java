/*
 * Maps BoxUser objects to and from rows of the boxUser table, building on a generic base DAO that
 * supplies find, getList, set and delete. toContentValues flattens a user into column values,
 * leaving out most numeric fields when they are negative and packing VIP type and auth info into
 * one JSON string. toRecord reverses this, reading only the columns that appear in the index map
 * it is given. The public lookup, update and delete methods all select rows by yyuid. Callers
 * reach the DAO through one lazily created shared instance.
 */
package com.duowan.lolbox.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.duowan.lolbox.db.BoxContentValues;
import com.duowan.lolbox.db.entity.BoxUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BoxUserDao extends BoxBaseDao<BoxUser> {
	private static final String TABLE_NAME = "boxUser";

	public static final String FIELD_YYUID = "yyuid";
	public static final String FIELD_YYNUMBER = "yyNumber";
	public static final String FIELD_DW_USERNMAE = "dwUserName";
	public static final String FIELD_PHONE_NUMBER = "phoneNumber";
	public static final String FIELD_NICKNAME = "nickName";
	public static final String FIELD_ICON_URL = "iconUrl";
	public static final String FIELD_PICTURE_LIST = "pictureList";
	public static final String FIELD_CONSTELLATION = "constellation";
	public static final String FIELD_REMARK = "remark";

	public static final String FIELD_BIRTHDAY = "birthday";
	public static final String FIELD_GENDER = "gender";
	public static final String FIELD_AGE = "age";

	public static final String FIELD_ACCESS_TIME = "accessTime";

	public static final String FIELD_DISTANCE = "distance";

	public static final String FIELD_PLAYER_NAME = "playerName";
	public static final String FIELD_SERVER_NAME = "serverName";
	public static final String FIELD_SERVER_DISPLAY_NAME = "serverDisplayName";
	public static final String FIELD_ZDL = "zdl";
	public static final String FIELD_PLAYER_DETAIL_URL = "playerDetailUrl";

	public static final String FIELD_LNG = "lng";
	public static final String FIELD_LAT = "lat";

	// 擅长（数据库里以LONG存）
	public static final String FIELD_GOOD_AT = "e1";

	// VIP类型和认证信息
	public static final String FIELD_VIP = "e2";

	// 粉丝和关注数量
	public static final String FIELD_FANS_NUM = "e3";
	public static final String FIELD_FOLLOW_NUM = "e4";

	// 用户的认证类型和认证图片
	public static final String FIELD_AUTH_TYPE = "e5";
	public static final String FIELD_AUTH_ICON_URL = "e6";

	/**
	 * Assigned only inside getInstance, so a direct read of this public field gives null until
	 * getInstance has run once.
	 */
	public static BoxUserDao instance;

	private BoxUserDao() {
	}

	/**
	 * Synchronized on the class so two threads cannot both see null and each build their own DAO.
	 */
	public synchronized static BoxUserDao getInstance() {
		if (instance == null) {
			instance = new BoxUserDao();
		}
		return instance;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String[] getColumns() {
		// Every column name this DAO maps; toRecord looks up cursor positions by these same names.
		String[] columns = { FIELD_YYUID, FIELD_YYNUMBER, FIELD_DW_USERNMAE, FIELD_PHONE_NUMBER, FIELD_NICKNAME,
				FIELD_ICON_URL, FIELD_PICTURE_LIST, FIELD_CONSTELLATION, FIELD_REMARK, FIELD_BIRTHDAY, FIELD_GENDER,
				FIELD_AGE, FIELD_ACCESS_TIME, FIELD_DISTANCE, FIELD_PLAYER_NAME, FIELD_SERVER_NAME,
				FIELD_SERVER_DISPLAY_NAME, FIELD_ZDL, FIELD_PLAYER_DETAIL_URL, FIELD_LNG, FIELD_LAT, FIELD_GOOD_AT,
				FIELD_VIP, FIELD_FANS_NUM, FIELD_FOLLOW_NUM, FIELD_AUTH_TYPE, FIELD_AUTH_ICON_URL };
		return columns;
	}

	@Override
	protected BoxUser toRecord(Cursor cursor, Map<String, Integer> indexs) {
		BoxUser user = new BoxUser();
		if (indexs.get(FIELD_YYUID) != null) {
			user.setYyuid(cursor.getLong(indexs.get(FIELD_YYUID)));
		}
		if (indexs.get(FIELD_YYNUMBER) != null) {
			user.setYyNumber(cursor.getLong(indexs.get(FIELD_YYNUMBER)));
		}
		if (indexs.get(FIELD_DW_USERNMAE) != null) {
			user.setDwUserName(cursor.getString(indexs.get(FIELD_DW_USERNMAE)));
		}
		if (indexs.get(FIELD_PHONE_NUMBER) != null) {
			user.setPhoneNumber(cursor.getString(indexs.get(FIELD_PHONE_NUMBER)));
		}
		if (indexs.get(FIELD_NICKNAME) != null) {
			user.setNickName(cursor.getString(indexs.get(FIELD_NICKNAME)));
		}
		if (indexs.get(FIELD_ICON_URL) != null) {
			user.setIconUrl(cursor.getString(indexs.get(FIELD_ICON_URL)));
		}
		if (indexs.get(FIELD_PICTURE_LIST) != null) {
			user.setPictureList(cursor.getString(indexs.get(FIELD_PICTURE_LIST)));
		}
		if (indexs.get(FIELD_CONSTELLATION) != null) {
			user.setConstellation(cursor.getString(indexs.get(FIELD_CONSTELLATION)));
		}
		if (indexs.get(FIELD_REMARK) != null) {
			user.setRemark(cursor.getString(indexs.get(FIELD_REMARK)));
		}
		if (indexs.get(FIELD_BIRTHDAY) != null) {
			user.setBirthday(cursor.getInt(indexs.get(FIELD_BIRTHDAY)));
		}
		if (indexs.get(FIELD_GENDER) != null) {
			user.setGender(cursor.getInt(indexs.get(FIELD_GENDER)));
		}
		if (indexs.get(FIELD_AGE) != null) {
			user.setAge(cursor.getString(indexs.get(FIELD_AGE)));
		}
		if (indexs.get(FIELD_ACCESS_TIME) != null) {
			user.setAccessTime(cursor.getString(indexs.get(FIELD_ACCESS_TIME)));
		}
		if (indexs.get(FIELD_DISTANCE) != null) {
			user.setDistance(cursor.getString(indexs.get(FIELD_DISTANCE)));
		}
		if (indexs.get(FIELD_PLAYER_NAME) != null) {
			user.setPlayerName(cursor.getString(indexs.get(FIELD_PLAYER_NAME)));
		}
		if (indexs.get(FIELD_SERVER_NAME) != null) {
			user.setServerName(cursor.getString(indexs.get(FIELD_SERVER_NAME)));
		}
		if (indexs.get(FIELD_SERVER_DISPLAY_NAME) != null) {
			user.setServerDisplayName(cursor.getString(indexs.get(FIELD_SERVER_DISPLAY_NAME)));
		}
		if (indexs.get(FIELD_ZDL) != null) {
			user.setZdl(cursor.getLong(indexs.get(FIELD_ZDL)));
		}
		if (indexs.get(FIELD_PLAYER_DETAIL_URL) != null) {
			user.setPlayerDetailUrl(cursor.getString(indexs.get(FIELD_PLAYER_DETAIL_URL)));
		}
		if (indexs.get(FIELD_LNG) != null) {
			user.setLng(cursor.getDouble(indexs.get(FIELD_LNG)));
		}
		if (indexs.get(FIELD_LAT) != null) {
			user.setLat(cursor.getDouble(indexs.get(FIELD_LAT)));
		}
		if (indexs.get(FIELD_GOOD_AT) != null) {
			// A negative stored value leaves the user's default goodAt in place, which matches
			// toContentValues never writing a negative goodAt.
			Long goodAt = cursor.getLong(indexs.get(FIELD_GOOD_AT));
			if (goodAt != null && goodAt >= 0) {
				user.setGoodAt(goodAt);
			}
		}
		if (indexs.get(FIELD_VIP) != null) {
			// The e2 column holds a JSON object such as {"vipType":2,"authInfo":"x"}. A null or
			// malformed value, or a missing key, throws and is silently ignored. If vipType reads
			// but authInfo is absent, vipType stays set and authInfo does not.
			try {
				String vipInfo = cursor.getString(indexs.get(FIELD_VIP));
				JSONObject vipInfoJO = new JSONObject(vipInfo);
				user.setVipType(vipInfoJO.getInt("vipType"));
				user.setAuthInfo(vipInfoJO.getString("authInfo"));
			} catch (Exception e) {
			}
		}
		if (indexs.get(FIELD_FANS_NUM) != null) {
			// Negative counts stored in the column are ignored rather than copied onto the user.
			Integer fansNum = cursor.getInt(indexs.get(FIELD_FANS_NUM));
			if (fansNum != null && fansNum >= 0) {
				user.setFansNum(fansNum);
			}
		}
		if (indexs.get(FIELD_FOLLOW_NUM) != null) {
			Integer followNum = cursor.getInt(indexs.get(FIELD_FOLLOW_NUM));
			if (followNum != null && followNum >= 0) {
				user.setFollowNum(followNum);
			}
		}		
		if (indexs.get(FIELD_AUTH_TYPE) != null) {
			Integer authType = cursor.getInt(indexs.get(FIELD_AUTH_TYPE));
			if (authType != null && authType >= 0) {
				user.setAuthType(authType);
			}
		}
		if (indexs.get(FIELD_AUTH_ICON_URL) != null) {
			// A null column value leaves the user's auth icon unchanged.
			String authIconUri = cursor.getString(indexs.get(FIELD_AUTH_ICON_URL));
			if (authIconUri != null) {
				user.setAuthIconUri(authIconUri);
			}
		}
		return user;
	}

	@Override
	protected ContentValues toContentValues(BoxUser user) {
		ContentValues contentValues = null;
		BoxContentValues cv = new BoxContentValues();
		// Returns null for a null user or a yyuid below 1, such as 0, so no row can be written
		// without a valid key.
		if (user == null || user.getYyuid() < 1L)
			return contentValues;

		cv.put(FIELD_YYUID, user.getYyuid());
		// A yyNumber of zero or less is left out of the values entirely.
		if (user.getYyNumber() > 0) {
			cv.put(FIELD_YYNUMBER, user.getYyNumber());
		}
		// String fields are put without checks, including when they are null.
		cv.put(FIELD_DW_USERNMAE, user.getDwUserName());
		cv.put(FIELD_PHONE_NUMBER, user.getPhoneNumber());
		cv.put(FIELD_NICKNAME, user.getNickName());
		cv.put(FIELD_ICON_URL, user.getIconUrl());
		cv.put(FIELD_PICTURE_LIST, user.getPictureList());
		cv.put(FIELD_CONSTELLATION, user.getConstellation());
		cv.put(FIELD_REMARK, user.getRemark());
		// Birthday and gender are written only when they are zero or greater.
		if (user.getBirthday() >= 0) {
			cv.put(FIELD_BIRTHDAY, user.getBirthday());
		}
		if (user.getGender() >= 0) {
			cv.put(FIELD_GENDER, user.getGender());
		}
		cv.put(FIELD_AGE, user.getAge());

		cv.put(FIELD_ACCESS_TIME, user.getAccessTime());
		cv.put(FIELD_DISTANCE, user.getDistance());

		cv.put(FIELD_PLAYER_NAME, user.getPlayerName());
		cv.put(FIELD_SERVER_NAME, user.getServerName());
		cv.put(FIELD_SERVER_DISPLAY_NAME, user.getServerDisplayName());
		if (user.getZdl() >= 0) {
			cv.put(FIELD_ZDL, user.getZdl());
		}
		cv.put(FIELD_PLAYER_DETAIL_URL, user.getPlayerDetailUrl());

		// Negative coordinates are dropped: a longitude of -73.9 is never written, and neither is
		// a negative latitude.
		if (user.getLng() >= 0) {
			cv.put(FIELD_LNG, user.getLng());
		}
		if (user.getLat() >= 0) {
			cv.put(FIELD_LAT, user.getLat());
		}
		if (user.getGoodAt() >= 0) {
			cv.put(FIELD_GOOD_AT, user.getGoodAt());
		}
		// With vipType 2 and authInfo "x", e2 becomes {"vipType":2,"authInfo":"x"}. If authInfo is
		// null, JSONObject.put removes that key, and toRecord later sets vipType but then fails on
		// authInfo.
		if (user.getVipType() >= 0) {
			try {
				JSONObject vipInfoJO = new JSONObject();
				vipInfoJO.put("vipType", user.getVipType());
				vipInfoJO.put("authInfo", user.getAuthInfo());
				cv.put(FIELD_VIP, vipInfoJO.toString());
			} catch (Exception e) {
			}
		}
		// Fans, follow and auth type counts follow the same rule: negative values are omitted.
		if (user.getFansNum() >= 0) {
			cv.put(FIELD_FANS_NUM, user.getFansNum());
		}
		if (user.getFollowNum() >= 0) {
			cv.put(FIELD_FOLLOW_NUM, user.getFollowNum());
		}
		if (user.getAuthType() >= 0) {
			cv.put(FIELD_AUTH_TYPE, user.getAuthType());
		}
		// The auth icon is written only when non-null, unlike the earlier string fields.
		if (user.getAuthIconUri() != null) {
			cv.put(FIELD_AUTH_ICON_URL, user.getAuthIconUri());
		}

		contentValues = cv.getContentValues();
		return contentValues;
	}

	public BoxUser getUser(long yyuid) {
		// Binds the id as a selection argument and returns whatever the base find yields for it.
		String selection = FIELD_YYUID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(yyuid) };
		return find(selection, selectionArgs);
	}

	public List<BoxUser> getUser(List<Long> yyuids) {
		// An empty list returns a new empty list without running a query.
		if (isEmpty(yyuids)) {
			return new ArrayList<BoxUser>();
		}

		// Joins the ids into text, so [5, 9] becomes " 5, 9" and the selection reads "yyuid in( 5,
		// 9)". The values are concatenated into the SQL rather than bound, and a null element
		// appears as the text null.
		StringBuilder sb = new StringBuilder();
		int index = 0;
		int len = yyuids.size();
		for (Long yyuid : yyuids) {
			sb.append(" ").append(yyuid);
			if (++index != len) {
				sb.append(",");
			}
		}
		String selection = FIELD_YYUID + " in(" + sb.toString() + ")";
		// Results come back sorted by ascending yyuid, not in the order of the input list.
		String orderBy = FIELD_YYUID + " ASC";
		return getList(selection, null, orderBy);
	}

	/**
	 * Returns -1 without touching the database for a null user or a yyuid below 1. Otherwise it
	 * returns the result of the base set for the row matching that yyuid.
	 */
	public int setUser(BoxUser user) {
		int affect = -1;
		if (user == null || user.getYyuid() < 1L) {
			return affect;
		}

		String whereClause = FIELD_YYUID + "=?";
		String[] whereArgs = new String[] { String.valueOf(user.getYyuid()) };
		return set(user, whereClause, whereArgs);
	}

	/**
	 * Removes the row with the given yyuid through the base class's delete(whereClause, whereArgs)
	 * and returns its result.
	 */
	public int delete(long yyuid) {
		String whereClause = FIELD_YYUID + "=?";
		String[] whereArgs = new String[] { String.valueOf(yyuid) };
		return delete(whereClause, whereArgs);
	}
}
