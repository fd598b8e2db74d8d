package com.duowan.imbox.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

/**
 * DAO for the greeting list, which holds one row per yyuid with the latest message and the unread
 * count.
 */
public class GreetRecentMessageDao extends AbstractDao<GreetRecentMessage> {

	public static final String TABLE_NAME = "GreetRecentMessage";

	public static final String COLUMN_YYUID = "yyuid";

	public static final String COLUMN_ICON = "icon";

	public static final String COLUMN_TITLE = "title";

	public static final String COLUMN_CONTENT = "content";

	public static final String COLUMN_STATE = "state";

	public static final String COLUMN_TIME = "time";

	/**
	 * 未读消息数
	 */
	public static final String COLUMN_UNREAD_COUNT = "unreadCount";
	/**
	 * 距离
	 */
	public static final String COLUMN_DISTANCE = "distance";
	/**
	 * 用户认证类型
	 */
	public static final String COLUMN_AUTH_TYPE = "authType";
	/**
	 *用户认证图标Url
	 */
	public static final String COLUMN_AUTH_ICON_URL = "authIconUrl";
	/**
	 * 用户等级
	 */
	public static final String COLUMN_LEVEL = "level";
	/**
	 * 头像框Url
	 */
	public static final String COLUMN_FRAME_ICON_URL = "frameIconUrl";

	public static final String[] ALL_COLUMN_NAMES = { COLUMN_YYUID, COLUMN_ICON, COLUMN_TITLE, COLUMN_CONTENT,
			COLUMN_STATE, COLUMN_TIME, COLUMN_UNREAD_COUNT, COLUMN_DISTANCE, COLUMN_AUTH_TYPE,
			COLUMN_AUTH_ICON_URL, COLUMN_LEVEL, COLUMN_FRAME_ICON_URL};

	/**
	 * A fresh install creates the table in its latest shape. It must stay in step with
	 * upgradeInDBVersion2 plus the ALTERs in versions 5 and 6.
	 */
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ('" + COLUMN_YYUID
				+ "' INTEGER PRIMARY KEY ,'" + COLUMN_ICON + "' TEXT,'" + COLUMN_TITLE
				+ "' TEXT,'" + COLUMN_CONTENT + "' TEXT,'" + COLUMN_STATE + "' INTEGER,'"
				+ COLUMN_TIME + "' INTEGER DEFAULT 0,'"
				+ COLUMN_UNREAD_COUNT + "' INTEGER DEFAULT 0,'" + COLUMN_DISTANCE + "' TEXT,'"
				+ COLUMN_AUTH_TYPE + "' INTEGER,'" + COLUMN_AUTH_ICON_URL +"' TEXT,'"
				+ COLUMN_LEVEL + "' INTEGER,'" + COLUMN_FRAME_ICON_URL + "' TEXT" +");");
	}

	/**
	 * This is the schema as of version 2, without the auth or level columns. Those columns are
	 * added by the later upgrade steps, so they must run in order.
	 */
	public static void upgradeInDBVersion2(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ('" + COLUMN_YYUID
				+ "' INTEGER PRIMARY KEY ,'" + COLUMN_ICON + "' TEXT,'" + COLUMN_TITLE
				+ "' TEXT,'" + COLUMN_CONTENT + "' TEXT,'" + COLUMN_STATE + "' INTEGER,'"
				+ COLUMN_TIME + "' INTEGER DEFAULT 0 ,'" + COLUMN_UNREAD_COUNT
				+ "' INTEGER DEFAULT 0,'" + COLUMN_DISTANCE + "' TEXT" + ");");
	}

	/**
	 * ALTER ADD COLUMN fails if the column already exists, so this must run only on tables that
	 * were built by the version 2 step.
	 */
	public static void upgradeInDBVersion5(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_AUTH_TYPE + "' INTEGER;");
		db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_AUTH_ICON_URL + "' TEXT;");
	}

	public static void upgradeInDBVersion6(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_LEVEL + "' INTEGER;");
		db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_FRAME_ICON_URL + "' TEXT;");
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String[] getColumnNames() {
		return ALL_COLUMN_NAMES;
	}

	public static final String[] PRIMARY_KEY = { COLUMN_YYUID };

	@Override
	protected String[] getPrimaryKeys() {
		return PRIMARY_KEY;
	}

	@Override
	protected SQLiteDatabase getDatabase() {
		return ImDBManager.getInstance().getImDatabase();
	}

	@Override
	protected GreetRecentMessage readEntity(Cursor cursor, Map<String, Integer> indexs) {
		GreetRecentMessage ret = new GreetRecentMessage();
		if (isActiveColumn(cursor, indexs, COLUMN_YYUID)) {
			ret.setYyuid(cursor.getLong(indexs.get(COLUMN_YYUID)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_ICON)) {
			ret.setIcon(cursor.getString(indexs.get(COLUMN_ICON)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_TITLE)) {
			ret.setTitle(cursor.getString(indexs.get(COLUMN_TITLE)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_CONTENT)) {
			ret.setContent(cursor.getString(indexs.get(COLUMN_CONTENT)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_STATE)) {
			ret.setState(cursor.getInt(indexs.get(COLUMN_STATE)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_TIME)) {
			ret.setTime(cursor.getLong(indexs.get(COLUMN_TIME)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_UNREAD_COUNT)) {
			ret.setUnreadCount(cursor.getInt(indexs.get(COLUMN_UNREAD_COUNT)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_DISTANCE)) {
			ret.setDistance(cursor.getString(indexs.get(COLUMN_DISTANCE)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_AUTH_TYPE)) {
			ret.setAuthType(cursor.getInt(indexs.get(COLUMN_AUTH_TYPE)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_AUTH_ICON_URL)) {
			ret.setAuthIconUrl(cursor.getString(indexs.get(COLUMN_AUTH_ICON_URL)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_LEVEL)) {
			ret.setLevel(cursor.getInt(indexs.get(COLUMN_LEVEL)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_FRAME_ICON_URL))  {
			ret.setFrameIconUrl(cursor.getString(indexs.get(COLUMN_FRAME_ICON_URL)));
		}
		return ret;
	}

	@Override
	protected ContentValuesWapper toContentValues(GreetRecentMessage entity) {
		if (entity == null) {
			return null;
		}
		ContentValuesWapper ret = new ContentValuesWapper();

		ret.put(COLUMN_YYUID, entity.getYyuid());

		ret.put(COLUMN_ICON, entity.getIcon());

		ret.put(COLUMN_TITLE, entity.getTitle());

		ret.put(COLUMN_CONTENT, entity.getContent());

		ret.put(COLUMN_STATE, entity.getState());

		ret.put(COLUMN_TIME, entity.getTime());

		ret.put(COLUMN_UNREAD_COUNT, entity.getUnreadCount());

		ret.put(COLUMN_DISTANCE, entity.getDistance());

		ret.put(COLUMN_AUTH_TYPE,entity.getAuthType());

		ret.put(COLUMN_AUTH_ICON_URL,entity.getAuthIconUrl());

		ret.put(COLUMN_LEVEL,entity.getLevel());

		ret.put(COLUMN_FRAME_ICON_URL,entity.getFrameIconUrl());

		return ret;
	}

	public List<GreetRecentMessage> loadMessages() {
		// Newest first, using the time column.
		return load(null, null, COLUMN_TIME + " DESC");
	}

	public int setUnreadCount(long yyuid, int unreadCount) {
		GreetRecentMessage entity = new GreetRecentMessage();
		entity.setYyuid(yyuid);
		entity.setUnreadCount(unreadCount);
		return update(entity);
	}

	public boolean incrementUnreadCount(long yyuid) {
		boolean ret = false;
		// Only the availability check uses assertDatabase(), and the SQL itself runs on
		// getDatabase().
		SQLiteDatabase db = assertDatabase();
		if (db != null) {
			try {
				StringBuffer sb = new StringBuffer();
				// The increment happens inside SQL, so concurrent increments are not lost the way
				// a read-then-write would lose them. If no row has this yyuid, nothing changes and
				// the method still returns true.
				sb.append("UPDATE ").append(TABLE_NAME).append(" SET ").append(COLUMN_UNREAD_COUNT).append("=");
				sb.append(COLUMN_UNREAD_COUNT).append("+1 WHERE ").append(COLUMN_YYUID).append("=?");
				getDatabase().execSQL(sb.toString(), new String[] { "" + yyuid });
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public int setAllReaded() {
		ContentValues values = new ContentValues();
		values.put(COLUMN_UNREAD_COUNT, 0);
		// The null where clause clears the unread count on every row.
		int ret = update(values, null, null);
		return ret;
	}
}
