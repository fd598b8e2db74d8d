package com.duowan.imbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * DAO for group chat messages. The local _id is autoincremented, while server and request ids are
 * unique so the same message is never stored twice.
 */
public class GroupMessageDao extends AbstractDao<GroupMessage> {

	public static final String TABLE_NAME = "GroupMessage";

	public static final String COLUMN_ID = "_id";

	public static final String COLUMN_SERVER_MSG_ID = "serverMsgId";

	public static final String COLUMN_REQUEST_ID = "requestId";

	public static final String COLUMN_GROUP_ID = "groupId";

	public static final String COLUMN_SENDER_ID = "senderId";

	public static final String COLUMN_SENDER_NAME = "senderName";	
	
	public static final String COLUMN_TYPE = "type";

	public static final String COLUMN_CONTENT = "content";

	public static final String COLUMN_EXTRA = "extra";

	public static final String COLUMN_ATTACHMENT = "attachment";

	public static final String COLUMN_STATE = "state";

	public static final String COLUMN_TIME = "time";

	public static final String[] ALL_COLUMN_NAMES = { COLUMN_ID, COLUMN_SERVER_MSG_ID, COLUMN_REQUEST_ID,
			COLUMN_GROUP_ID, COLUMN_SENDER_ID, COLUMN_SENDER_NAME, COLUMN_TYPE, COLUMN_CONTENT, COLUMN_EXTRA,
			COLUMN_ATTACHMENT, COLUMN_STATE, COLUMN_TIME };

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ("
				+ "'" + COLUMN_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT ," 
				+ "'" + COLUMN_SERVER_MSG_ID + "' INTEGER UNIQUE ," 
				+ "'" + COLUMN_REQUEST_ID + "' INTEGER UNIQUE ,"
				+ "'" + COLUMN_GROUP_ID + "' INTEGER," 
				+ "'" + COLUMN_SENDER_ID + "' INTEGER," 
				+ "'" + COLUMN_SENDER_NAME + "' TEXT,"
				+ "'" + COLUMN_TYPE + "' INTEGER," 
				+ "'" + COLUMN_CONTENT + "' TEXT," 
				+ "'" + COLUMN_EXTRA + "' BLOB,"
				+ "'" + COLUMN_ATTACHMENT + "' BLOB," 
				+ "'" + COLUMN_STATE + "' INTEGER," 
				+ "'" + COLUMN_TIME + "' INTEGER"
				+ ");");
		// Indexes support lookups by server id and time-ordered paging.
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_GroupMessage_serverMsgId ON " + TABLE_NAME + " ("
				+ COLUMN_SERVER_MSG_ID + ");");
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_GroupMessage_time ON " + TABLE_NAME + " (" + COLUMN_TIME + ");");
	}

	GroupMessageDao() {
		super();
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
	protected GroupMessage readEntity(Cursor cursor, Map<String, Integer> indexs) {
		GroupMessage ret = new GroupMessage();
		if (isActiveColumn(cursor, indexs, COLUMN_ID)) {
			ret.setId(cursor.getLong(indexs.get(COLUMN_ID)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_SERVER_MSG_ID) && !cursor.isNull(indexs.get(COLUMN_SERVER_MSG_ID))) {
			ret.setServerMsgId(cursor.getLong(indexs.get(COLUMN_SERVER_MSG_ID)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_REQUEST_ID) && !cursor.isNull(indexs.get(COLUMN_REQUEST_ID))) {
			ret.setRequestId(cursor.getLong(indexs.get(COLUMN_REQUEST_ID)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_GROUP_ID)) {
			ret.setGroupId(cursor.getLong(indexs.get(COLUMN_GROUP_ID)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_SENDER_ID)) {
			ret.setSenderId(cursor.getLong(indexs.get(COLUMN_SENDER_ID)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_TYPE)) {
			ret.setType(cursor.getInt(indexs.get(COLUMN_TYPE)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_CONTENT)) {
			ret.setContent(cursor.getString(indexs.get(COLUMN_CONTENT)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_EXTRA)) {
			ret.setExtra(cursor.getBlob(indexs.get(COLUMN_EXTRA)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_ATTACHMENT)) {
			ret.setAttachment(cursor.getBlob(indexs.get(COLUMN_ATTACHMENT)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_STATE)) {
			ret.setState(cursor.getInt(indexs.get(COLUMN_STATE)));
		}
		if (isActiveColumn(cursor, indexs, COLUMN_TIME)) {
			ret.setTime(cursor.getLong(indexs.get(COLUMN_TIME)));
		}
		return ret;
	}

	@Override
	protected ContentValuesWapper toContentValues(GroupMessage entity) {
		if (entity == null) {
			return null;
		}
		ContentValuesWapper ret = new ContentValuesWapper();

		// Put _id only when the entity carries one. A null id lets AUTOINCREMENT assign it.
		ret.put(COLUMN_ID, entity.getId());

		ret.put(COLUMN_SERVER_MSG_ID, entity.getServerMsgId());

		ret.put(COLUMN_REQUEST_ID, entity.getRequestId());

		ret.put(COLUMN_GROUP_ID, entity.getGroupId());

		ret.put(COLUMN_SENDER_ID, entity.getSenderId());

		// senderName is never written or read here, even though the column exists.
		ret.put(COLUMN_TYPE, entity.getType());

		ret.put(COLUMN_CONTENT, entity.getContent());

		ret.put(COLUMN_EXTRA, entity.getExtra());

		ret.put(COLUMN_ATTACHMENT, entity.getAttachment());

		ret.put(COLUMN_STATE, entity.getState());

		ret.put(COLUMN_TIME, entity.getTime());

		return ret;
	}

	@Override
	protected SQLiteDatabase getDatabase() {
		return ImDBManager.getInstance().getImDatabase();
	}

	public GroupMessage loadByRequestId(long requestId) {
		// This relies on requestId being UNIQUE, so at most one row can match.
		return loadUnique(COLUMN_REQUEST_ID + "=?", new String[] { requestId + "" });
	}

	public static final String[] PRIMARY_KEYS = { COLUMN_ID };

	@Override
	protected String[] getPrimaryKeys() {
		return PRIMARY_KEYS;
	}
}
