/*
 * Maps SingleMessage objects to and from the SingleMessage table of the IM database, giving
 * AbstractDao the table name, column list, key and row conversions. It adds lookups by request id
 * and server message id, plus a state update. createTable builds the full current schema, while
 * upgradeInDBVersion2 adds the relation and coordinate columns to a table made by the earlier
 * schema. Only the columns in ALL_COLUMN_NAMES are stored, so the vip level, level, frame icon and
 * auth fields of a SingleMessage are not kept across a save and load. Every operation runs against
 * the database returned by ImDBManager.
 */
package com.duowan.imbox.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class SingleMessageDao extends AbstractDao<SingleMessage> {
	 /** 表名 */
    public static final String TABLE_NAME = "SingleMessage";

    /** 主键 */
    public static final String COLUMN_ID = "_id";

    /** 服务器端消息id */
    public static final String COLUMN_SERVER_MSG_ID = "serverMsgId";

    /** 请求id */
    public static final String COLUMN_REQUEST_ID = "requestId";

    /** 远程id */
    public static final String COLUMN_REMOTE_ID = "remoteId";

    /** 远程名称 */
    public static final String COLUMN_REMOTE_NAME = "remoteName";

    /** 消息方向 */
    public static final String COLUMN_DIRECTION = "direction";

    /** 消息类型 */
    public static final String COLUMN_TYPE = "type";

    /** 消息文本内容 */
    public static final String COLUMN_CONTENT = "content";

    /** 消息扩展内容 */
    public static final String COLUMN_EXTRA = "extra";

    /** 消息附加内容 */
    public static final String COLUMN_ATTACHMENT = "attachment";

    /** 消息状态 */
    public static final String COLUMN_STATE = "state";

    /** 消息时间 */
    public static final String COLUMN_TIME = "time";
    
    /** 关系 */
    public static final String COLUMN_RELATION = "relation";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_LATITUDE = "latitude";

    /** 所有属性名称 */
    public static final String[] ALL_COLUMN_NAMES = { COLUMN_ID, COLUMN_SERVER_MSG_ID, COLUMN_REQUEST_ID,
            COLUMN_REMOTE_ID, COLUMN_REMOTE_NAME, COLUMN_DIRECTION, COLUMN_TYPE, COLUMN_CONTENT, COLUMN_EXTRA,
            COLUMN_ATTACHMENT, COLUMN_STATE, COLUMN_TIME, COLUMN_RELATION, COLUMN_LONGITUDE, COLUMN_LATITUDE};

    /** 主键名称 */
    public static final String[] PRIMARY_KEYS = { COLUMN_ID };

    /** 建表语句 */

    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        // serverMsgId and requestId are UNIQUE, so a second row with the same non-null value is
        // rejected, while SQLite still allows many rows where the value is NULL. IF NOT EXISTS
        // leaves an existing table as it is when this runs again.
        sqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS '"
                        + TABLE_NAME
                        + "' ("
                        + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",'serverMsgId' INTEGER UNIQUE "
                        + ",'requestId' INTEGER UNIQUE "
                        + ",'remoteId' INTEGER"
                        + ",'remoteName' TEXT"
                        + ",'direction' INTEGER"
                        + ",'type' INTEGER"
                        + ",'content' TEXT"
                        + ",'extra' BLOB"
                        + ",'attachment' BLOB"
                        + ",'state' INTEGER"
                        + ",'time' INTEGER"
                        + ",'relation' INTEGER"
                        + ",'longitude' INTEGER"
                        + ",'latitude' INTEGER"
                        + ");");
        // serverMsgId is the column that loadByServerMsgId and updateState filter on.
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IDX_" + TABLE_NAME + "_" + COLUMN_SERVER_MSG_ID + " ON "
                + TABLE_NAME + " (" + COLUMN_SERVER_MSG_ID + ");");
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IDX_" + TABLE_NAME + "_" + COLUMN_TIME + " ON " + TABLE_NAME
                + " (" + COLUMN_TIME + ");");
    }
    
    /**
     * For a table built by the earlier schema only. Each ALTER TABLE fails if its column already
     * exists, so this must run once per database and never on a table made by the current
     * createTable. Longitude and latitude get INTEGER affinity here as in createTable; SQLite
     * still keeps a fractional coordinate as REAL, which readEntity reads back with getDouble.
     */
    public static void upgradeInDBVersion2(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase
                .execSQL("ALTER TABLE '"
                        + TABLE_NAME
                        + "' ADD COLUMN '" + COLUMN_RELATION + "' INTEGER;");
        sqLiteDatabase
        .execSQL("ALTER TABLE '"
                + TABLE_NAME
                + "' ADD COLUMN '" + COLUMN_LONGITUDE + "' INTEGER;");
        sqLiteDatabase
        .execSQL("ALTER TABLE '"
                + TABLE_NAME
                + "' ADD COLUMN '" + COLUMN_LATITUDE + "' INTEGER");
    }

    /** 构造 */
    SingleMessageDao() {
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

    /**
     * Copies each column into a new SingleMessage, looking up its position in indexs. A field
     * whose column isActiveColumn rejects stays null.
     */
    @Override
    protected SingleMessage readEntity(Cursor cursor, Map<String, Integer> indexs) {
    	SingleMessage entity = new SingleMessage();
        if (isActiveColumn(cursor, indexs, COLUMN_ID)) {
            entity.setId(cursor.getLong(indexs.get(COLUMN_ID)));
        }
        // The two UNIQUE ids are checked for NULL, so a message without a server or request id
        // keeps a null field instead of a number read from an empty cell.
        if (isActiveColumn(cursor, indexs, COLUMN_SERVER_MSG_ID) && !cursor.isNull(indexs.get(COLUMN_SERVER_MSG_ID))) {
            entity.setServerMsgId(cursor.getLong(indexs.get(COLUMN_SERVER_MSG_ID)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_REQUEST_ID) && !cursor.isNull(indexs.get(COLUMN_REQUEST_ID))) {
            entity.setRequestId(cursor.getLong(indexs.get(COLUMN_REQUEST_ID)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_REMOTE_ID)) {
            entity.setRemoteId(cursor.getLong(indexs.get(COLUMN_REMOTE_ID)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_REMOTE_NAME)) {
            entity.setRemoteName(cursor.getString(indexs.get(COLUMN_REMOTE_NAME)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_DIRECTION)) {
            entity.setDirection(cursor.getInt(indexs.get(COLUMN_DIRECTION)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_TYPE)) {
            entity.setType(cursor.getInt(indexs.get(COLUMN_TYPE)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_CONTENT)) {
            entity.setContent(cursor.getString(indexs.get(COLUMN_CONTENT)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_EXTRA)) {
            entity.setExtra(cursor.getBlob(indexs.get(COLUMN_EXTRA)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_ATTACHMENT)) {
            entity.setAttachment(cursor.getBlob(indexs.get(COLUMN_ATTACHMENT)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_STATE)) {
            entity.setState(cursor.getInt(indexs.get(COLUMN_STATE)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_TIME)) {
            entity.setTime(cursor.getLong(indexs.get(COLUMN_TIME)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_RELATION)) {
            entity.setRelation(cursor.getInt(indexs.get(COLUMN_RELATION)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_LATITUDE)) {
            entity.setLatitude(cursor.getDouble(indexs.get(COLUMN_LATITUDE)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_LONGITUDE)) {
            entity.setLongitude(cursor.getDouble(indexs.get(COLUMN_LONGITUDE)));
        }
        return entity;
    }

    /**
     * Returns null for a null entity; otherwise it puts one value per column of ALL_COLUMN_NAMES
     * into the wrapper, null values included.
     */
    @Override
    protected ContentValuesWapper toContentValues(SingleMessage entity) {
        if (entity == null) {
            return null;
        }
    	ContentValuesWapper values = new ContentValuesWapper();
    	values.put(COLUMN_ID, entity.getId());
    	values.put(COLUMN_SERVER_MSG_ID, entity.getServerMsgId());
    	values.put(COLUMN_REQUEST_ID, entity.getRequestId());
    	values.put(COLUMN_REMOTE_ID, entity.getRemoteId());
    	values.put(COLUMN_REMOTE_NAME, entity.getRemoteName());
    	values.put(COLUMN_DIRECTION, entity.getDirection());
    	values.put(COLUMN_TYPE, entity.getType());
    	values.put(COLUMN_CONTENT, entity.getContent());
    	values.put(COLUMN_EXTRA, entity.getExtra());
    	values.put(COLUMN_ATTACHMENT, entity.getAttachment());
    	values.put(COLUMN_STATE, entity.getState());
    	values.put(COLUMN_TIME, entity.getTime());
        values.put(COLUMN_RELATION, entity.getRelation());
        values.put(COLUMN_LONGITUDE, entity.getLongitude());
        values.put(COLUMN_LATITUDE, entity.getLatitude());
        return values;
    }

	@Override
	protected SQLiteDatabase getDatabase() {
		return ImDBManager.getInstance().getImDatabase();
	}
	
    /**
     * Binds the id as decimal text, e.g. 42 becomes "42" for requestId=?; the column is UNIQUE,
     * which fits a single-result lookup.
     */
    public SingleMessage loadByRequestId(long requestId) {
        return loadUnique(COLUMN_REQUEST_ID + "=?", new String[]{requestId + ""});
    }
    public SingleMessage loadByServerMsgId(long serverMsgId) {
        return loadUnique(COLUMN_SERVER_MSG_ID + "=?", new String[]{serverMsgId + ""});
    }
	/**
	 * Changes only the state column of the row with this serverMsgId (at most one, since the
	 * column is UNIQUE) and returns the result of update.
	 */
	public int updateState(long serverMsgId, int state){
		ContentValues values = new ContentValues();
    	values.put(COLUMN_STATE, state);
    	return update(values, COLUMN_SERVER_MSG_ID + "=?", new String[]{serverMsgId + ""});
	}

}
